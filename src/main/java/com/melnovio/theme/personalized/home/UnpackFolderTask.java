/*
 * Confirm action of the unpack-folder dialog: run removes the folder's icon view through the
 * listener's launcher, dissolves the folder, then logs the UNPACK action.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class UnpackFolderTask implements Runnable {

    private final ShortcutClickListener listener;

    private final FolderInfo           folderInfo;

    private final View                 view;

    UnpackFolderTask(ShortcutClickListener listener, FolderInfo folderInfo , View view) {
        this.listener   = listener;
        this.folderInfo = folderInfo;
        this.view       = view;
    }

    @Override
    public final void run() {
        ShortcutClickListener listener = this.listener;
        FolderInfo            fi       = this.folderInfo;
        View                  view     = this.view;
        // The icon is removed before the folder info is dissolved; the analytics event is logged
        // only after both calls return.
        listener.launcher.removeFolderIcon(fi, view);
        listener.launcher.dissolveFolder(fi);
        Analytics.logEvent("AppManage_ActionSheet_Action_Clicked", true, "Action", "UNPACK");
    }
}
