/*
 * Item holding a package name plus an optional icon bitmap and icon path. Its toString prints the
 * inherited title, id, type, position, span, drop position and user fields.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

import java.util.Arrays;

public final class PackageItemInfo extends ItemInfo2 {

    public Bitmap icon;
    public String iconPath;
    public String packageName;
    public boolean usesCustomIcon;

    /**
     * Only the package name is set here. icon, iconPath and usesCustomIcon keep their defaults
     * (null, null, false) until they are assigned.
     */
    public PackageItemInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final String toString() {
        // The package name and icon fields are not included in this output.
        return "PackageItemInfo(title=" + this.title
                + " id=" + this.id
                + " type=" + this.itemType
                + " container=" + this.container
                + " screen=" + this.screenId
                + " cellX=" + this.cellX
                + " cellY=" + this.cellY
                + " spanX=" + this.spanX
                + " spanY=" + this.spanY
                + " dropPos=" + Arrays.toString(this.dropPos)
                + " user=" + this.user
                + ")";
    }
}
