/*
 * Looks up the four icon column positions of a cursor once so rows can be read by index;
 * getColumnIndexOrThrow throws IllegalArgumentException if any column is missing.
 */
package com.melnovio.theme.personalized.home;

import android.database.Cursor;

public final class IconColumnIndices {
    public final int iconTypeIndex;
    public final int iconIndex;
    public final int iconPackageIndex;
    public final int iconResourceIndex;

    public IconColumnIndices(Cursor cursor) {
        this.iconTypeIndex = cursor.getColumnIndexOrThrow("iconType");
        this.iconIndex = cursor.getColumnIndexOrThrow("icon");
        this.iconPackageIndex = cursor.getColumnIndexOrThrow("iconPackage");
        this.iconResourceIndex = cursor.getColumnIndexOrThrow("iconResource");
    }
}
