package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;

/**
 * An item of the home screen: where it stands (container, page, cell and span) and for whom.
 * Containers: -100 the desktop, -101 the hotseat, a folder's id for its contents. Item types: 0, 1,
 * 6, 7 shortcuts, 2 folder, 4, 5 widgets, 19 feature.
 */
public class ItemInfo2 {

    public static final int NO_ID = -1;

    public long id = NO_ID;
    public int itemType;
    public long container = NO_ID;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    public int rank = 0;
    /** Bits of the item's kind and state, tested with hasFlag. */
    public int flags;
    public CharSequence title;
    public CharSequence contentDescription;
    public AppEntry2 user;
    /** Where on the page the item was dropped, if it was dropped; read when it is placed. */
    public int[] dropPos = null;

    public ItemInfo2() {
        user = AppEntry2.myUserHandle();
    }

    public ItemInfo2(ItemInfo2 info) {
        copyFrom(info);
    }

    public void copyFrom(ItemInfo2 info) {
        id = info.id;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        rank = info.rank;
        screenId = info.screenId;
        itemType = info.itemType;
        container = info.container;
        user = info.user;
        contentDescription = info.contentDescription;
        flags = info.flags;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void setFlag(int flag, boolean on) {
        if (on) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }

    public Intent getIntent() {
        return null;
    }

    public ComponentName getTargetComponent() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getComponent();
    }

    public String getPackageName() {
        ComponentName component = getTargetComponent();
        if (component != null) {
            return component.getPackageName();
        }
        Intent intent = getIntent();
        return intent == null ? null : intent.getPackage();
    }

    public boolean isInFolder() {
        return container > 0;
    }

    /** In a folder (all folders are pages of the one shared folder). */
    public boolean isFolderItem() {
        return container > 0;
    }

    public boolean isFolder() {
        return container > 0;
    }

    public boolean isShared() {
        return container > 0;
    }

    /** The columns of this item's favorites row (LauncherProvider). */
    public void onAddToDatabase(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screenId);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        values.put("rank", rank);
        values.put("options", flags);
        if (title != null) {
            values.put("title", title.toString());
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screenId + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX
                + " spanY=" + spanY + " user=" + user + ")";
    }
}
