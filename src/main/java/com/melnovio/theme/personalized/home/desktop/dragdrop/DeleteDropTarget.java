/*
 * Removes the dragged item. Deletable desktop items, folder items and folders are removed from the
 * launcher, folders only after a confirmation tip; apps dragged from the app drawer are taken out
 * of its list and recorded in preferences. onDrop animates the drag view into the button's icon
 * with a DropAnimator and, when that finishes, calls onDropComplete and tells the drag controller.
 * animateBack takes the base animation path and saves the workspace drag info, which
 * onDropComplete restores for every source.
 */
package com.melnovio.theme.personalized.home.desktop.dragdrop;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.AppWidgetInfo;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.ActiveSession$14;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.DropAnimator;
import com.melnovio.theme.personalized.home.FeatureInfo;
import com.melnovio.theme.personalized.home.FolderInfo;
import com.melnovio.theme.personalized.home.GuideManager;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.VisibilityListener;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;

import java.util.ArrayList;
import java.util.List;

public class DeleteDropTarget extends ButtonDropTarget {
    public DeleteDropTarget(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        color = getResources().getColor(R.color.gg);
        setDrawable(R.drawable.ic_remove_launcher);
    }

    /**
     * Accepts every AppInfo2 except a FeatureInfo whose featureId is 19, plus widgets, folders
     * and shortcuts.
     */
    public static boolean isDeletable(final Object o) {
        // Null or any other type yields false, since each test is an instanceof check.
        return (o instanceof AppInfo2 && (!(o instanceof FeatureInfo) || ((FeatureInfo) o).featureId != 19))
                || o instanceof AppWidgetInfo || o instanceof FolderInfo;
    }

    @Override
    protected final boolean isDropAccepted(final DragSource dragSource, final Object info) {
        // Both the source's permission and the item's type must pass.
        return dragSource.isDragAllowed() && isDeletable(info);
    }

    @Override
    public final void animateBack(final DragObject dragObject) {
        super.animateBack(dragObject);
        // Saved for onDropComplete, which passes it to restoreDragInfo and then clears it.
        cellLayoutTarget = launcher.workspace.getDragInfo();
        // A folder dragged from a VisibilityListener source has that source told it is hidden.
        if (dragObject.dragSource instanceof VisibilityListener && dragObject.dragInfo instanceof FolderInfo) {
            ((VisibilityListener) dragObject.dragSource).onHidden();
        }
    }

    @Override
    public final void onDropComplete(final DragObject dragObject) {
        super.onDropComplete(dragObject);
        final ItemInfo2 info = (ItemInfo2) dragObject.dragInfo;

        final HideAppsFeatureView hideAppsView = launcher.hideAppsView;
        if (hideAppsView != null) {
            // Cleared for every source, undoing the marker that the base animateBack may have set.
            hideAppsView.setIsDeletingItemInfo(null);
        }

        if (dragObject.dragSource instanceof Workspace || dragObject.dragSource instanceof SharedFolder) {
            // Folder items also clear the deleting marker in the shared folder.
            if (info.isFolderItem()) {
                launcher.sharedFolder.setIsDeletingItemInfo(null);
            }

            if (info instanceof FolderInfo) {
                // Folder removal waits for the REMOVE_FOLDER_TIP guide: accepting locks the source
                // through setDragSourceLocked and then removes and logs the folder, while
                // cancelling unlocks the source.
                final Runnable removeFolder = new Runnable() {
                    @Override
                    public void run() {
                        setDragSourceLocked(dragObject.dragSource, true);
                        launcher.onDropItem(info, (View) null);
                        SharedFolder.logFolderEvent("Desktop_Folder_Removed", (FolderInfo) info);
                        SharedFolder.logFlaggedFolderEvent("Desktop_Folder_Removed_Dialog_OK_Clicked", true, (FolderInfo) info);
                    }
                };
                final Runnable cancel = new Runnable() {
                    @Override
                    public void run() {
                        setDragSourceLocked(dragObject.dragSource, false);
                    }
                };
                GuideManager.getInstance().show(launcher, GuideManager.GuideType.REMOVE_FOLDER_TIP, info, removeFolder, cancel);
            } else {
                // Other items are removed at once and logged with the source they came from.
                launcher.onDropItem(info, null);
                if (dragObject.dragSource instanceof Workspace) {
                    Analytics.logFlaggedEvent("AppManage_IconRemovedFrom", true, new String[]{"type", "Desktop"});
                }
                if (dragObject.dragSource instanceof SharedFolder) {
                    Analytics.logFlaggedEvent("AppManage_IconRemovedFrom", true, new String[]{"type", "Folder"});

                }
            }

            // Feature items also log their feature name, whichever of the two branches above
            // removed them.
            if (info instanceof FeatureInfo) {
                Analytics.logFlaggedEvent("Desktop_Feature_Removed", true, new String[]{"type", FeatureInfo.featureName(((FeatureInfo) info).featureId)});
            }
        } else if (dragObject.dragSource instanceof AllAppsContainerView && info instanceof AppInfo) {
            // Drawer removal applies only to AppInfo items: the app is removed from the all apps
            // list, an ActiveSession$14 task is run through ThreadUtils, and the component's short
            // flattened name is stored under removed.feature.component.
            final AppInfo appInfo = (AppInfo) info;
            final List<AppInfo> removedApps = new ArrayList<>(1);
            removedApps.add(appInfo);
            launcher.allAppsView.removeApps(removedApps);
            ThreadUtils.execute(new ActiveSession$14(launcher, appInfo));

            PrefsManager.getInstance(AppContext.instance).putString("removed.feature.component", appInfo.componentName.flattenToShortString());
            Analytics.logEvent("AppDrawer_Feature_Removed", new String[]{"type", "" + info.itemType});
        }

        // Runs for every source, handing the drag info captured in animateBack back to the
        // workspace; clearing the field keeps it from being reused on the next drag.
        launcher.workspace.restoreDragInfo(cellLayoutTarget);
        cellLayoutTarget = null;
    }

    /**
     * Only VisibilityListener sources are told the lock state; other sources are ignored.
     */
    static void setDragSourceLocked(DragSource dragSource, boolean locked) {
        if (dragSource instanceof VisibilityListener) {
            ((VisibilityListener) dragSource).onVisibilityChanged(locked);
        }
    }

    @Override
    public final void onDrop(final DragObject dragObject, final PointF point) {
        // Folders dragged from a VisibilityListener source are hidden first.
        if (dragObject.dragSource instanceof VisibilityListener && dragObject.dragInfo instanceof FolderInfo) {
            ((VisibilityListener) dragObject.dragSource).onHidden();
        }
        // The tint is cleared, and the current scale is recorded as the starting scale for the
        // DropAnimator.
        dragObject.dragView.setColor(0);
        dragObject.dragView.initialScale = dragObject.dragView.getScaleX();
        final DragLayer dragLayer = launcher.dragLayer;
        // The animator moves the view from the drop point into the icon rect given by getDragRect.
        final DropAnimator interpolator = new DropAnimator(dragObject, point,
                getDragRect(dragObject.dragView.getMeasuredWidth(),
                        dragObject.dragView.getMeasuredHeight(), icon.getIntrinsicWidth(), icon.getIntrinsicHeight()), dragLayer);
        final int duration = interpolator.getDuration();
        final long startTime = AnimationUtils.currentAnimationTimeMillis();
        final TimeInterpolator timeInterpolator = new TimeInterpolator() {
            // -1 means no call yet, 0 means one call made, 1 means progress is fixed.
            private int state = -1;
            private float progress = 0;

            @Override
            public float getInterpolation(float input) {

                // The first call returns input unchanged. The second measures how much of the
                // duration has already passed since startTime, capped at 0.5, and that offset is
                // then added to every later input. With a duration of 400 and 100 elapsed,
                // progress is 0.25, so input 0.5 returns 0.75 and input 0.8 returns 1.
                if (state < 0) {
                    state++;
                } else if (state == 0) {
                    final long now = AnimationUtils.currentAnimationTimeMillis();
                    progress = Math.min(0.5f, (now - startTime) / (float) duration);
                    state++;
                }
                return Math.min(1, progress + input);
            }
        };
        final Runnable onAnimationEndRunnable = new Runnable() {
            @Override
            public void run() {
                // In order: reopen all apps in spring-loaded mode, perform the removal, then
                // report completion to the drag controller.
                launcher.openAllAppsSpringLoaded();
                onDropComplete(dragObject);
                launcher.dragController.notifyDropComplete(dragObject);
            }
        };
        dragLayer.animateDragViewWithUpdater(dragObject.dragView, interpolator, duration, timeInterpolator, onAnimationEndRunnable, 0, null);
    }
}
