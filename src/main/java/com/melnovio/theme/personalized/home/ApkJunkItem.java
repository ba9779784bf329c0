/*
 * Wraps a scanned file cache as an apk junk item. Size comes from the cache, and the package and
 * app names come from its apk info, which is set only for files with an apk suffix. For an
 * installed apk, the constructor compares the installed and apk versions by name and by code. It
 * clears selected when the installed app is newer on either count or when the versions can't be
 * compared; otherwise selected keeps its inherited value. isInstalled asks the PackageManager
 * directly instead of reading the installed flag in apk info.
 */
package com.melnovio.theme.personalized.home;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSApkInfo;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

/**
 * APK垃圾数据单元
 *
 */
public final class ApkJunkItem extends JunkItem {

    public HSCommonFileCache fileCache;
    /**
     * Stays null for non-apk files, and then the name getters return empty strings and isInstalled
     * returns false.
     */
    public HSApkInfo apkInfo = null;

    /**
     * fileCache must not be null, since it is read right away. apkInfo stays null unless
     * fileCache.hasSuffix("apk") returns true, and then every apk check below is skipped.
     */
    public ApkJunkItem(final HSCommonFileCache fileCache) {
        this.fileCache = fileCache;
        if (fileCache.hasSuffix("apk")) {
            apkInfo = fileCache.apkInfo;
        }

        boolean oldVer = false;
        if (apkInfo != null && apkInfo.installed) {
            int oldVerCode = apkInfo.installedVersionCode;
            int newVerCode = apkInfo.versionCode;
            String apkVer = apkInfo.versionName;

            // compare version names and version codes
            int compareVerNameResult = VersionComparator.compareVersions(
                    apkInfo.installedVersionName, apkVer);
            int compareVerCodeResult;
            // version codes too far apart are treated as incompatible
            if (Math.max(oldVerCode, newVerCode) - Math.min(oldVerCode, newVerCode) > 500) {
                compareVerCodeResult = VersionComparator.CompareResult.INCOMPATIBLE;
            } else if (oldVerCode > newVerCode) {
                compareVerCodeResult = VersionComparator.CompareResult.NEWER;
            } else if (oldVerCode < newVerCode) {
                compareVerCodeResult = VersionComparator.CompareResult.OLDER;
            } else {
                compareVerCodeResult = VersionComparator.CompareResult.EQUAL;
            }

            // Both comparisons put the installed app on the left, so NEWER means the installed
            // copy is ahead. The apk stays unmarked only when both results are OLDER or EQUAL; any
            // INCOMPATIBLE or NEWER marks it old.
            if ((compareVerNameResult == VersionComparator.CompareResult.INCOMPATIBLE
                    || compareVerCodeResult == VersionComparator.CompareResult.INCOMPATIBLE) ?
                    true : (!(compareVerNameResult == VersionComparator.CompareResult.OLDER
                            || compareVerNameResult == VersionComparator.CompareResult.EQUAL)
                            || !(compareVerCodeResult == VersionComparator.CompareResult.OLDER
                            || compareVerCodeResult == VersionComparator.CompareResult.EQUAL))) {
                oldVer = true;
            }
        }
        // This can only turn selection off; an apk not marked old keeps the inherited default of
        // true.
        selected = oldVer ? false : selected;
    }

    @Override
    public String getPackageName2() {
        return apkInfo != null ? apkInfo.packageName : "";
    }

    @Override
    public String getAppName2() {
        return apkInfo != null ? apkInfo.label : "";
    }

    @Override
    public String getType() {
        return "APK_JUNK";
    }

    @Override
    public long getSize() {
        return fileCache.size;
    }

    public boolean isInstalled() {
        boolean installed = false;
        try {
            // check if it's still installed with PackageManager
            if (!TextUtils.isEmpty(getPackageName2())) {
                PackageInfo pi = AppContext.getAppContext().getPackageManager().getPackageInfo(
                        getPackageName2(), 0);
                if (pi != null) {
                    installed = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {}
        return installed;
    }
}
