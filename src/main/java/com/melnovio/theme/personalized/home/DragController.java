package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.Workspace;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Runs a drag: a picture of the item follows the finger over the drag layer; the drop target
 * under it (a drop-target button, else the workspace) is told when the finger enters, leaves and
 * lets go; the drag listeners are told when the drag starts and ends.
 */
public class DragController {

    /** How long the item rests at an edge before the pages scroll, and between scrolls while it stays (ms). */
    static final int SCROLL_DELAY = 500;
    static final int RESCROLL_DELAY = 750;
    /** The edges' width that scrolls the pages (dp). */
    static final int SCROLL_ZONE = 20;

    final DesktopLauncher launcher;
    private final ArrayList<DragListener> listeners = new ArrayList<>();
    private final ArrayList<DragLayer2> dropTargets = new ArrayList<>();
    /** The target that takes a drop no button took (the workspace). */
    public DragLayer2 dropTarget;
    /** The pages that scroll when the item is held at an edge. */
    public Workspace scrollTarget;
    public DragLayer dragLayerTarget;
    /** The action sheet's Remove target of the current drag. */
    public DragLayer2 deleteDropTarget;
    public boolean deleteEnabled = true;
    /** The container a dissolved folder's items go back to; -1 places them anew. */
    public long dropContainer = -1L;
    public boolean isAnimatingDrop;
    /** When the last drag started (uptime ms). */
    public long startTime;
    private DragLayer2.DragObject dragObject;
    private DragLayer2 lastTarget;
    private int touchOffsetX;
    private int touchOffsetY;
    private int downX;
    private int downY;
    /** The way the pages scroll when the wait at an edge is over: -1 back, 1 on, 0 not at an edge. */
    private int scrollDirection;
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            int page = scrollTarget.getNextPage() + scrollDirection;
            // the clean center's page in front takes no drop
            if (page >= scrollTarget.getCustomPageCount() && page < scrollTarget.getPageCount()) {
                scrollTarget.snapToPage(page);
            }
            launcher.dragLayer.postDelayed(this, RESCROLL_DELAY);
        }
    };

    public DragController(DesktopLauncher launcher) {
        this.launcher = launcher;
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    public void addDragListener(DragListener listener) {
        listeners.add(listener);
    }

    public void removeDragListener(DragListener listener) {
        listeners.remove(listener);
    }

    public void addDropTarget(DragLayer2 target) {
        dropTargets.add(target);
    }

    public void removeDropTarget(DragLayer2 target) {
        dropTargets.remove(target);
    }

    public void removeDragLayer(DragLayer2 target) {
        removeDropTarget(target);
    }

    /** Starts dragging view's picture; the view's top-left is at (x, y) in the drag layer. */
    public void startDrag(View view, int x, int y, DragSource source, Object dragInfo, DragOptions options) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        DragView dragView = new DragView(launcher, bitmap, 1f);
        dragObject = new DragLayer2.DragObject();
        dragObject.dragSource = source;
        dragObject.dragInfo = dragInfo;
        dragObject.dragView = dragView;
        dragObject.x = x;
        dragObject.y = y;
        touchOffsetX = downX - x;
        touchOffsetY = downY - y;
        deleteDropTarget = options == null ? null : options.deleteDropTarget;
        if (deleteDropTarget != null) {
            dropTargets.add(deleteDropTarget);
            // the drag starts over the icon, inside the action sheet's area
            lastTarget = deleteDropTarget;
        }
        launcher.dragLayer.addView(dragView);
        dragView.setTranslationX(x);
        dragView.setTranslationY(y);
        startTime = SystemClock.uptimeMillis();
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragStart(source, dragInfo);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // the finger's place on the item: a drag started by a long press keeps it under the finger
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            if (dragObject != null) {
                touchOffsetX = downX - dragObject.x;
                touchOffsetY = downY - dragObject.y;
            }
        }
        return isDragging();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (dragObject == null) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                moveTo(x, y);
                drop(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    void moveTo(int x, int y) {
        dragObject.x = x - touchOffsetX;
        dragObject.y = y - touchOffsetY;
        dragObject.dragView.setTranslationX(dragObject.x);
        dragObject.dragView.setTranslationY(dragObject.y);
        DragLayer2 target = findTarget(x, y);
        if (target != lastTarget) {
            if (lastTarget != null) {
                lastTarget.onDragExit(dragObject);
            }
            if (target != null) {
                target.onDragEnter(dragObject);
            }
            lastTarget = target;
        }
        if (target != null) {
            target.onDragHoverStart(dragObject);
        }
        checkScrollState(x);
    }

    /** Held at the left or right edge, the pages (scrollTarget) scroll that way after a wait. */
    void checkScrollState(int x) {
        int zone = (int) (SCROLL_ZONE * launcher.getResources().getDisplayMetrics().density);
        int direction = x < zone ? -1 : x > launcher.dragLayer.getWidth() - zone ? 1 : 0;
        if (direction == scrollDirection || scrollTarget == null) {
            return;
        }
        launcher.dragLayer.removeCallbacks(scrollRunnable);
        scrollDirection = direction;
        if (direction != 0) {
            launcher.dragLayer.postDelayed(scrollRunnable, SCROLL_DELAY);
        }
    }

    /** The enabled drop target under the point: a button first, else the workspace. */
    DragLayer2 findTarget(int x, int y) {
        Rect r = new Rect();
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DragLayer2 target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            target.getHitRectRelativeToDragLayer(r);
            if (r.contains(x, y)) {
                return target;
            }
        }
        return dropTarget != null && dropTarget.isDropEnabled() ? dropTarget : null;
    }

    void drop(int x, int y) {
        DragLayer2.DragObject d = dragObject;
        // let go while the pages still scroll from an edge: the item lands on the page they go to, shown at once
        if (scrollTarget != null) {
            scrollTarget.stopScroll(true);
        }
        DragLayer2 target = findTarget(x, y);
        boolean accepted = false;
        d.dragComplete = true;
        if (target != null) {
            target.onDragExit(d);
            if (target.acceptDrop(d)) {
                d.accepted = true;
                accepted = true;
                target.animateBack(d);
            }
        }
        d.dragSource.onDropCompleted(target instanceof View ? (View) target : null, d, accepted, accepted);
        if (!d.deferCleanup) {
            endDrag();
        }
    }

    /** A drop's animation is over: the drag view goes. */
    public void notifyDropComplete(DragLayer2.DragObject d) {
        isAnimatingDrop = false;
        endDrag();
    }

    public void cancelDrag() {
        if (dragObject != null) {
            if (lastTarget != null) {
                lastTarget.onDragExit(dragObject);
            }
            dragObject.dragSource.onDropCompleted(null, dragObject, false, false);
            endDrag();
        }
    }

    void endDrag() {
        if (dragObject == null) {
            return;
        }
        if (dragObject.dragView.getParent() != null) {
            launcher.dragLayer.removeView(dragObject.dragView);
        }
        if (deleteDropTarget != null) {
            dropTargets.remove(deleteDropTarget);
            deleteDropTarget = null;
        }
        launcher.dragLayer.removeCallbacks(scrollRunnable);
        scrollDirection = 0;
        dragObject = null;
        lastTarget = null;
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.resetDropState();
        }
    }

    /** A drag of an app that was just uninstalled ends at once. */
    public void onAppsRemoved(ArrayList<String> packageNames, HashSet<ComponentName> components) {
        if (dragObject != null && dragObject.dragInfo instanceof ItemInfo2) {
            ItemInfo2 info = (ItemInfo2) dragObject.dragInfo;
            ComponentName cn = info.getTargetComponent();
            if (cn != null && (components.contains(cn) || packageNames.contains(cn.getPackageName()))) {
                cancelDrag();
            }
        }
    }

    /** Told when a drag starts and when it is over. */
    public interface DragListener {
        void onDragStart(DragSource source, Object info);

        void resetDropState();
    }
}
