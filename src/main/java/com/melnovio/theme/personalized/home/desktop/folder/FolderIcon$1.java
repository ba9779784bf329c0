/*
 * Runnable that finishes a drop onto a folder icon. It first runs the drag object's
 * postAnimationRunnable, when one is set. It then has the launcher's workspace complete the drop
 * with the held drag info, and only after that report that the drop animation finished.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import com.melnovio.theme.personalized.home.DragLayer2;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.Workspace;

public final class FolderIcon$1 implements Runnable {
    final FolderIcon val$icon;
    final DragLayer2.DragObject val$dragObject;
    final CellLayout.DragInfo val$dragInfo;

    public FolderIcon$1(FolderIcon folderIcon, DragLayer2.DragObject dragObject,
                        CellLayout.DragInfo dragInfo) {
        val$icon = folderIcon;
        val$dragObject = dragObject;
        val$dragInfo = dragInfo;
    }

    @Override
    public final void run() {
        if (val$dragObject.postAnimationRunnable != null) {
            val$dragObject.postAnimationRunnable.run();
        }

        Workspace workspace = val$icon.mLauncher.workspace;
        workspace.completeDrop(val$dragInfo);
        workspace.onDropAnimationFinished();
    }
}
