/*
 * Confirm action of the remove-folder dialog: run drops the folder's info and view through the
 * listener's launcher. It then logs the sheet action and a folder-removed event that carries the
 * same folder info.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;

final class RemoveFolderTask implements Runnable {

    private final ShortcutClickListener listener;

    private final FolderIcon           icon;

    private final View                view;

    RemoveFolderTask(ShortcutClickListener listener, FolderIcon icon, View view){
        this.listener = listener;
        this.icon     = icon;
        this.view     = view;
    }

    @Override
    public final void run() {
        ShortcutClickListener listener = this.listener;
        FolderIcon          icon     = this.icon;
        View               view     = this.view;
        // Removal happens before the two analytics calls, which read the folder info again from
        // the icon.
        listener.launcher.onDropItem(icon.getFolderInfo(), view);
        Analytics.logEvent("AppManage_ActionSheet_Action_Clicked", true, "Action", "REMOVE");
        SharedFolder.logFolderEvent("Desktop_Folder_Removed", true, icon.getFolderInfo());
    }

}
