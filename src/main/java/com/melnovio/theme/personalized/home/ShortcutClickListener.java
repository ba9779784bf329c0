/*
 * Handles taps on action-sheet entries, where each tapped view's tag carries the chosen
 * ShortcutItem and the desktop view it targets. onClick dispatches on the action key to remove,
 * uninstall, show app info or unpack. Folder removal and unpacking go through confirmation dialogs
 * whose confirm tasks call back into this listener's launcher. Every path ends by dismissing the
 * action sheet and clearing the drag info captured at construction.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.melnovio.theme.personalized.home.actionsheet.ActionSheetContainer;
import com.melnovio.theme.personalized.home.boost.animation.AnimatedBubbleTextView;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.folder.FolderIcon;

public final class ShortcutClickListener implements View.OnClickListener {
    /**
     * Package-private so the posted and dialog tasks can reach the launcher through this listener.
     */
    DesktopLauncher launcher;
    /**
     * Captured once from the workspace when the listener is built and set to null after the first
     * click, so later clicks pass null to clearDragInfo.
     */
    private CellLayout.DragInfo dragInfo;

    public ShortcutClickListener(Context context) {
        this.launcher = DesktopLauncher.getLauncher(context);
        this.dragInfo = this.launcher.workspace.getDragInfo();
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an ActionSheetContainer.ShortcutEntry; any other tag throws
        // ClassCastException at the casts below.
        ItemInfo2 tag = (ItemInfo2) view.getTag();
        ShortcutItem item = ((ActionSheetContainer.ShortcutEntry) tag).item;
        View targetView = ((ActionSheetContainer.ShortcutEntry) tag).view;
        String action = item.action.action;
        ShortcutAction sc = item.action;
        switch (action) {
            case "REMOVE":
                if (targetView instanceof FolderIcon) {
                    FolderIcon folderIcon = ((FolderIcon) targetView);
                    RemoveFolderTask removeTask = new RemoveFolderTask(this, folderIcon, targetView);
                    Runnable cancelTask = NoOpRunnable.INSTANCE;
                    // The sheet is dismissed right after the dialog is shown, so the folder is
                    // removed only if the dialog's confirm task runs; cancel does nothing.
                    new RemoveFolderTipDialog(this.launcher, removeTask, cancelTask).show();
                } else {
                    // Checked before the BubbleTextView cast; here the sheet entry itself, not a
                    // shortcut info, is passed to onDropItem and the feature is logged as Boost.
                    if (targetView instanceof AnimatedBubbleTextView) {
                        launcher.onDropItem(tag, targetView);
                        Analytics.logEvent("AppManage_ActionSheet_Action_Clicked", true, "Action", "REMOVE");
                        Analytics.logEvent("Desktop_Feature_Removed", true, "type", "Boost");
                        Analytics.logEvent("AppManage_IconRemovedFrom", true, "type", "Desktop");
                    } else {
                        // Any other target must be a BubbleTextView or the cast throws.
                        final BubbleTextView btv = ((BubbleTextView) targetView);
                        launcher.onDropItem(btv.getShortcutInfo(), targetView);
                        // Type 0 logs an app removal; type 6 logs the feature's type name only
                        // when the info is a FeatureInfo; other types log nothing.
                        switch (btv.getShortcutInfo().itemType) {
                            case 0:
                                Analytics.logEvent("AppManage_ActionSheet_Action_Clicked", true, "Action", "REMOVE");
                                Analytics.logEvent("AppManage_IconRemovedFrom", true, "type", "Desktop");
                                break;
                            case 6:
                                Analytics.logEvent("AppManage_ActionSheet_Action_Clicked", true, "Action", "REMOVE");
                                if (btv.getShortcutInfo() instanceof FeatureInfo) {
                                    String type = FeatureInfo.typeName(((FeatureInfo) btv.getShortcutInfo()).featureId);
                                    Analytics.logEvent("Desktop_Feature_Removed", true, "type", type);
                                    Analytics.logEvent("AppManage_IconRemovedFrom", true, "type", "Desktop");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                this.launcher.dismissActionSheet();
                this.launcher.workspace.clearDragInfo(this.dragInfo);
                this.dragInfo = null;
                break;
            case "UNINSTALL":
                this.launcher.startUninstall(sc.component, 1, tag.user);
                Analytics.logEvent("AppManage_ActionSheet_Action_Clicked", true, "Action", "UNINSTALL");
                this.launcher.dismissActionSheet();
                this.launcher.workspace.clearDragInfo(this.dragInfo);
                this.dragInfo = null;
                break;
            case "APP_INFO":
                Handler h = new Handler();
                // The details screen opens 150 ms later on this thread's looper, after the sheet
                // dismissal below has already run.
                h.postDelayed(new AppInfoTask2(this, sc, tag), 150L);
                Analytics.logEvent("AppManage_ActionSheet_Action_Clicked", true, "Action", "APPINFO");
                this.launcher.dismissActionSheet();
                this.launcher.workspace.clearDragInfo(this.dragInfo);
                this.dragInfo = null;
                break;
            case "UNPACK":
                // A non-folder target gets no dialog and only the cleanup below.
                if (targetView instanceof FolderIcon) {
                    FolderIcon folderIcon = ((FolderIcon) targetView);
                    final FolderInfo folderInfo = folderIcon.getFolderInfo();
                    UnpackFolderTask unpackTask = new UnpackFolderTask(this, folderInfo, targetView);
                    Runnable cancelTask = EmptyRunnable.INSTANCE;
                    new DualActionTipDialog(this.launcher, unpackTask, cancelTask).show();
                }
                this.launcher.dismissActionSheet();
                this.launcher.workspace.clearDragInfo(this.dragInfo);
                this.dragInfo = null;
                break;
            // Unknown action keys do only the shared cleanup.
            default:
                this.launcher.dismissActionSheet();
                this.launcher.workspace.clearDragInfo(this.dragInfo);
                this.dragInfo = null;

        }
    }
}
