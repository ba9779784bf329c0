/*
 * Confirmable dialog for unpacking a folder. The positive button logs a folder event and then
 * defers to CallbackTipDialog, which runs the confirm action and suppresses the dismiss callback.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;

public final class UnpackFolderTipDialog extends CallbackTipDialog {

    /**
     * Held only to attach the folder to the logged event.
     */
    private FolderInfo folder;

    @Override
    public CharSequence getTitle() {
        return getResources().getString(R.string.t4);
    }

    @Override
    public CharSequence getDescription() {
        return getResources().getString(R.string.t2);
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    public UnpackFolderTipDialog(Context context, FolderInfo folder, Runnable onConfirm, Runnable onDismissCallback) {
        super(context, onConfirm, onDismissCallback);

        this.folder = folder;
    }

    @Override
    protected int getPositiveButtonTextRes() {
        return R.string.t3;
    }

    @Override
    public void onPositiveClick(View view) {
        // Logged before super, so the event is recorded before the confirm action runs.
        SharedFolder.logFolderEvent("Desktop_Folder_Release_Dialog_OK_Clicked", folder);

        super.onPositiveClick(view);
    }
}
