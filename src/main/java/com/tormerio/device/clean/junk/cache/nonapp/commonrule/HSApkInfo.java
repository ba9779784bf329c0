package com.tormerio.device.clean.junk.cache.nonapp.commonrule;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melnovio.theme.personalized.home.AppContext;

import java.io.File;

/**
 * What an .apk file holds: package, label, version name and code; whether that package is
 * installed, and then the installed version code and name.
 */
public class HSApkInfo {
    public String packageName = "";
    public String label = "";
    public String versionName = "";
    public int versionCode;
    public boolean installed;
    public int installedVersionCode;
    public String installedVersionName = "";

    public HSApkInfo(final File file) {
        final PackageManager pm = AppContext.getAppContext().getPackageManager();
        final PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (archive == null) {
            label = file.getName();
            return;
        }
        packageName = archive.packageName;
        versionName = archive.versionName == null ? "" : archive.versionName;
        versionCode = archive.versionCode;
        if (archive.applicationInfo != null) {
            archive.applicationInfo.sourceDir = file.getAbsolutePath();
            archive.applicationInfo.publicSourceDir = file.getAbsolutePath();
            final CharSequence appLabel = archive.applicationInfo.loadLabel(pm);
            label = appLabel == null ? packageName : appLabel.toString();
        } else {
            label = packageName;
        }
        try {
            final PackageInfo installedInfo = pm.getPackageInfo(packageName, 0);
            installed = true;
            installedVersionCode = installedInfo.versionCode;
            installedVersionName = installedInfo.versionName == null ? "" : installedInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
    }
}
