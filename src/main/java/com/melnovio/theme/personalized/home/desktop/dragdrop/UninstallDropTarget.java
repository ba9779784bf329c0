/*
 * Drop target that starts uninstalling an app dragged onto it. isDropAccepted refuses the drop
 * when user restrictions forbid app control or uninstalling. Otherwise it accepts only items that
 * getComponentAndFlags can reduce to a component whose lowest flag bit is set. On drop,
 * onDropComplete asks the launcher to start the uninstall and queues a later check of whether the
 * package still has activities. The outcome is reported to the drag source through
 * notifyVisibility, which saves and restores the workspace's drag info around the listener call.
 */
package com.melnovio.theme.personalized.home.desktop.dragdrop;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.UserManager;
import android.util.AttributeSet;
import android.util.Pair;

import com.melnovio.theme.personalized.home.AppEntry2;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.DragLayer2;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.HideAppsPrefs;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.LauncherAppsHelper;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.VisibilityListener;

public class UninstallDropTarget extends ButtonDropTarget {

    public UninstallDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UninstallDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        color = getResources().getColor(R.color.gg);
        setDrawable(R.drawable.ic_uninstall_launcher);
    }

    @Override
    protected final boolean isDropAccepted(DragSource source, Object info) {
        final Context context = getContext();
        // Restrictions are consulted only when FeatureFlags6 reports them available; otherwise
        // acceptance depends on the item test alone.
        if (FeatureFlags6.USER_RESTRICTIONS_AVAILABLE) {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            // Without a UserManager the restriction state is unknown, so the drop is refused.
            if (userManager == null) {
                return false;
            }
            final Bundle bundle = userManager.getUserRestrictions();
            // Either restriction alone is enough to refuse, and a missing key reads as false.
            if (bundle.getBoolean(UserManager.DISALLOW_APPS_CONTROL, false)
                    || bundle.getBoolean(UserManager.DISALLOW_UNINSTALL_APPS, false)) {
                return false;
            }
        }
        // Example: an AppInfo with flags 3 has bit 1 set and is accepted; flags 2 gives 0 and is
        // refused, as is any info for which getComponentAndFlags returns null.
        Pair<ComponentName, Integer> componentFlags = getComponentAndFlags(info);
        return componentFlags != null &&
                (componentFlags.second & 1) != 0;
    }

    /**
     * Reduces the dragged object to a component and flag pair. An AppInfo is taken as is; an
     * AppInfo2 only when itemType is 0 and it has a target component. Anything else, including
     * null, yields null.
     */
    private static Pair<ComponentName, Integer> getComponentAndFlags(Object info) {
        if (info instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) info;
            return Pair.create(appInfo.componentName, appInfo.flags);
        } else if (info instanceof AppInfo2) {
            AppInfo2 appInfo = (AppInfo2) info;
            final ComponentName componentName = appInfo.getTargetComponent();
            if (appInfo.itemType == 0 && componentName != null) {
                return Pair.create(componentName, appInfo.flags);
            }
        }

        return null;
    }

    @Override
    public final void animateBack(DragLayer2.DragObject dragObject) {
        // A source that listens for visibility is told the item was hidden, any other source gets
        // the base class's onDropComplete, and both then go through the shared animateBack.
        if (dragObject.dragSource instanceof VisibilityListener) {
            ((VisibilityListener) dragObject.dragSource).onHidden();
        } else {
            super.onDropComplete(dragObject);
        }
        super.animateBack(dragObject);
    }

    @Override
    public final void onDropComplete(DragLayer2.DragObject d) {
        Pair<ComponentName, Integer> componentFlags = getComponentAndFlags(d.dragInfo);
        // The cast requires dragInfo to be an ItemInfo2, and the user is captured here so the
        // deferred check queries the same profile.
        final AppEntry2 user = ((ItemInfo2) d.dragInfo).user;

        // The result of startUninstall picks the path: true defers the outcome to the launcher's
        // post-resume queue, false reports the item as not visible at once.
        if (launcher.startUninstall(getComponentAndFlags(d.dragInfo).first, getComponentAndFlags(d.dragInfo).second, ((ItemInfo2) d.dragInfo).user)) {
            Runnable onAnimationEndRunnable = new Runnable() {
                public void run() {
                    final String packageName = componentFlags.first.getPackageName();
                    Context context = getContext();
                    final AppEntry2 user2 = user;
                    // If the package still lists any activity for the user, the source gets false;
                    // if none remain it gets true and HideAppsPrefs forgets the component.
                    final boolean stillInstalled = (LauncherAppsHelper.getInstance(context).getActivityList(packageName, user2).size() > 0);
                    notifyVisibility(d.dragSource, !stillInstalled);
                    if (!stillInstalled) {
                        // Keyed by the short flattened component name, the same form the
                        // hidden-apps list is compared against in AddShortcutsToFolderView.
                        HideAppsPrefs.onAppUninstalled(componentFlags.first.flattenToShortString());
                    }
                }
            };
            launcher.mPostResumeRunnables.add(onAnimationEndRunnable);
        } else {
            notifyVisibility(d.dragSource, false);
        }
    }

    /**
     * Only VisibilityListener sources are notified. The workspace's drag info is stashed in
     * cellLayoutTarget before the callback and written back after it, so changes the listener
     * makes to it are undone, and the field is cleared so it holds nothing between calls.
     */
    final void notifyVisibility(DragSource source, boolean visible) {
        if ((source instanceof VisibilityListener)) {
            cellLayoutTarget = launcher.workspace.getDragInfo();
            ((VisibilityListener) source).onVisibilityChanged(visible);
            launcher.workspace.setDragInfo(cellLayoutTarget);
            cellLayoutTarget = null;
        }
    }
}
