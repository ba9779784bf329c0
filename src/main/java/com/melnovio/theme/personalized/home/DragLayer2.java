package com.melnovio.theme.personalized.home;

import android.graphics.PointF;
import android.graphics.Rect;

/** A place a dragged item can be dropped on: a drop-target button, the workspace, a folder. */
public interface DragLayer2 {

    boolean isDropEnabled();

    boolean acceptDrop(DragObject d);

    /** The item is flung onto the target, with the fling's velocity. */
    void onDrop(DragObject d, PointF point);

    void onDragEnter(DragObject d);

    /** The item moves over the target. */
    void onDragHoverStart(DragObject d);

    void onDragExit(DragObject d);

    /**
     * The item is let go over the target, which accepted it: a button target flies the drag view
     * into itself and completes its action; the workspace places the item.
     */
    void animateBack(DragObject d);

    void getHitRectRelativeToDragLayer(Rect outRect);

    /** The drag in progress: what is dragged, from where, and its floating view. */
    final class DragObject {
        public int x;
        public int y;
        public DragSource dragSource;
        public Object dragInfo;
        public DragView dragView;
        /** Whether the drop target took the item. */
        public boolean accepted;
        /** Set once the finger is lifted: the drop's onDragExit is no leaving of the target. */
        public boolean dragComplete;
        /** Set while the drop's animation owns the drag view; cleared to remove it at once. */
        public boolean deferCleanup;
        /** Run once the drop animation is over. */
        public Runnable postAnimationRunnable;
    }
}
