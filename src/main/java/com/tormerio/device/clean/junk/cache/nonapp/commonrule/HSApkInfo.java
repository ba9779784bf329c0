package com.tormerio.device.clean.junk.cache.nonapp.commonrule;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melnovio.theme.personalized.home.AppContext;

import java.io.File;

/**
 * What an .apk file holds: package (Y), label (yU), version name (h) and code (M); when that
 * package is installed (c), the installed version code (l) and name (T).
 */
public class HSApkInfo {
    public String Y = "";
    public String yU = "";
    public String h = "";
    public int M;
    public boolean c;
    public int l;
    public String T = "";

    public HSApkInfo(final File file) {
        final PackageManager pm = AppContext.getAppContext().getPackageManager();
        final PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (archive == null) {
            yU = file.getName();
            return;
        }
        Y = archive.packageName;
        h = archive.versionName == null ? "" : archive.versionName;
        M = archive.versionCode;
        if (archive.applicationInfo != null) {
            archive.applicationInfo.sourceDir = file.getAbsolutePath();
            archive.applicationInfo.publicSourceDir = file.getAbsolutePath();
            final CharSequence label = archive.applicationInfo.loadLabel(pm);
            yU = label == null ? Y : label.toString();
        } else {
            yU = Y;
        }
        try {
            final PackageInfo installed = pm.getPackageInfo(Y, 0);
            c = true;
            l = installed.versionCode;
            T = installed.versionName == null ? "" : installed.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            c = false;
        }
    }
}
