package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A shortcut on the home screen, in the hotseat or in a folder: the intent it starts, its icon and
 * its flags.
 */
public class AppInfo2 extends ItemInfo2 {

    public Intent intent;
    public ComponentName componentName;
    public Bitmap iconBitmap;
    /** Bits of the install/restore state, tested with hasStatusFlag. */
    public int status;
    /** The unread count or mark shown on the icon. */
    /** Bits telling why the app can't start now (1: suspended, else disabled). */
    public int disabledFlags;
    /** The icon came with the shortcut (not from the app). */
    public boolean customIcon;
    public Intent.ShortcutIconResource iconResource;
    /** No icon could be had: the default icon stands. */
    public boolean usingFallbackIcon;
    /** An item that shows this shortcut's icon too, updated with it. */
    public ItemInfo2 linkedItem;
    /** The unread badge on the icon (BadgeDrawer keeps it in step, and clears it); empty when none. */
    public BadgeInfo badgeInfo = BadgeInfo.create();

    public AppInfo2() {
        itemType = 1;
    }

    public AppInfo2(AppInfo2 info) {
        super(info);
        title = info.title;
        intent = info.intent == null ? null : new Intent(info.intent);
        componentName = info.componentName;
        iconBitmap = info.iconBitmap;
        status = info.status;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public ComponentName getComponentName() {
        return getTargetComponent();
    }

    public ComponentName getComponentName2() {
        return getTargetComponent();
    }

    @Override
    public ComponentName getTargetComponent() {
        return componentName != null ? componentName : super.getTargetComponent();
    }

    /** A desktop shortcut for an app's launchable activity, with its label and icon. */
    public static AppInfo2 fromActivityInfo(ActivityEntry activity, android.content.Context context) {
        AppInfo2 info = new AppInfo2();
        info.user = AppEntry2.myUserHandle();
        info.componentName = activity.getComponentName();
        info.intent = Utilities.makeLaunchIntent(info.componentName);
        info.title = activity.getLabel();
        info.contentDescription = info.title;
        info.update(AppEnvironment.getInstance().labelLoader);
        return info;
    }

    public Intent getLaunchIntent() {
        return intent;
    }

    public CharSequence getTitle() {
        return title;
    }

    /** The key of an item that has no component: its intent in URI form. */
    public String getKey() {
        return intent == null ? null : intent.toUri(0);
    }

    public Bitmap getIcon(AppLabelLoader loader) {
        if (iconBitmap == null) {
            loadIcon(loader);
        }
        return iconBitmap;
    }

    public void loadIcon(AppLabelLoader loader) {
        loader.loadIcon(this, getTargetComponent(), user);
    }

    /** Takes the app's current title and icon from the cache. */
    public void update(AppLabelLoader loader) {
        loader.updateItem(this, null, user);
    }

    public void setUser(AppEntry2 user) {
        this.user = user;
    }

    public boolean hasStatusFlag(int flag) {
        return (status & flag) != 0;
    }

    /** In a smart folder (a folder with flag 8). */
    public boolean isFromSmartFolder() {
        FolderInfo folder = container > 0 ? ComponentUid.findFolderById(container) : null;
        return folder != null && folder.hasFlag(8);
    }

    /** A shortcut still waiting for its app (an install or restore in progress). */
    public boolean isPlaceholder() {
        return status != 0;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("intent", intent == null ? null : intent.toUri(0));
        values.put("restored", status);
    }
}
