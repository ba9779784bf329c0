/*
 * Accepts apps being dragged, and when the drag hovers on the button for a short delay, lets the
 * open folder or expanded hide-apps view take the item. A DelayedTask runs hoverListener once
 * scheduled from onDragHoverStart, using the drag object stored then; onDragExit marks it no
 * longer pending. A drop here does not animate back: animateBack passes the drop to the folder or
 * hide-apps view it came from, and onDropComplete does nothing.
 */
package com.melnovio.theme.personalized.home.desktop.dragdrop;

import android.content.Context;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.FinishCallback;
import com.melnovio.theme.personalized.home.DelayedTask;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;

public class DesktopDropTarget extends ButtonDropTarget {
    public DesktopDropTarget(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesktopDropTarget(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        color = getResources().getColor(R.color.j_);
        setDrawable(R.drawable.ic_desktop_launcher);
        // The callback must be attached before any hover schedules the task.
        hoverHelper.callback = hoverListener;
    }

    @Override
    protected final boolean isDropAccepted(DragSource dragSource, Object info) {
        return dragSource.isDragAllowed() && info instanceof AppInfo2;
    }

    @Override
    public final void onDragHoverStart(final DragObject dragObject) {
        super.onDragHoverStart(dragObject);
        // Only one delay is scheduled while one is pending, so repeated hover starts keep the
        // first drag object.
        if (!hoverHelper.pending) {
            lastDragObject = dragObject;
            hoverHelper.schedule(120L);
        }
    }

    @Override
    public final void onDragExit(final DragObject dragObject) {
        super.onDragExit(dragObject);
        // Clears the pending flag so the next hover start can schedule again.
        hoverHelper.pending = false;
    }

    @Override
    public final void animateBack(final DragObject dragObject) {
        // The base animateBack is not called, so the drag view does not fly to this button and the
        // base end actions do not run.
        if (dragObject.dragSource instanceof SharedFolder) {
            launcher.sharedFolder.onDrop(dragObject);
        }
        if (dragObject.dragSource instanceof HideAppsFeatureView) {
            final HideAppsFeatureView hideAppsView = launcher.hideAppsView;
            if (hideAppsView != null) {
                hideAppsView.onDrop(dragObject);
            }
        }
    }

    @Override
    public final void onDropComplete(DragObject dragObject) {
    }

    private DragObject lastDragObject;

    private final DelayedTask hoverHelper = new DelayedTask();

    private final FinishCallback hoverListener = new FinishCallback() {
        @Override
        public void invoke() {
            // With a folder open the item goes into it; otherwise an expanded hide-apps view is
            // told a drag began; if neither applies, nothing happens.
            if (lastDragObject != null) {
                final SharedFolder folder = launcher.sharedFolder;
                if (folder.isOpen()) {
                    folder.onDropInFolder(lastDragObject);
                } else {
                    final HideAppsFeatureView hideAppsView = launcher.hideAppsView;
                    if (hideAppsView != null && hideAppsView.isExpanded()) {
                        hideAppsView.onDragBegin();
                    }
                }
            }
        }
    };
}
