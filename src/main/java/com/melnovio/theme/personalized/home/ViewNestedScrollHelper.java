/*
 * Tracks a view's nested-scroll parent and forwards the view's scroll and fling events up the
 * hierarchy through NestedScrollCompat. startNestedScroll walks the ancestors until one accepts
 * and remembers it in a slot per scroll type. The dispatch methods forward only while
 * nestedScrollingEnabled is set and a parent is remembered for that type, so they do nothing until
 * start has succeeded. stopNestedScroll notifies that parent and clears its slot.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.view.ViewParent;

/**
 * A helper class for view nested scroll support
 */
public final class ViewNestedScrollHelper {

    public boolean nestedScrollingEnabled;
    private final View view;
    /**
     * One remembered parent per scroll type, set by startNestedScroll and cleared by
     * stopNestedScroll.
     */
    private ViewParent nonTouchParent, touchParent;
    /**
     * Reused as the consumed array when a pre-scroll caller passes null, so no array is allocated
     * per event.
     */
    private int[] scratchOffset;

    public ViewNestedScrollHelper(View view) {
        this.view = view;
    }

    public final void setNestedScrollingEnabled(boolean enabled) {
        // Any running nested scroll is stopped whenever scrolling was enabled, even if it stays
        // enabled; the flag changes only afterwards.
        if (nestedScrollingEnabled) {
            ViewUtils3.stopNestedScroll(view);
        }
        this.nestedScrollingEnabled = enabled;
    }

    /**
     * True while a parent is remembered for the type; a type other than 0 or 1 always gives false.
     */
    public final boolean hasNestedScrollingParent(int type) {
        return getParentForType(type) != null;
    }

    public final boolean startNestedScroll(int axes, int type) {
        // A parent already found for this type is kept; no new search starts and that parent is
        // not notified again.
        if (hasNestedScrollingParent(type)) {
            return true;
        }

        if (nestedScrollingEnabled) {
            ViewParent parent = view.getParent();
            View child = view;
            while (parent != null) {
                if (NestedScrollCompat.acceptStartScroll(parent, child, view, axes, type)) {
                    setParentForType(type, parent);
                    NestedScrollCompat.notifyScrollAccepted(parent, child, view, axes, type);
                    return true;
                }

                // child tracks the direct child of parent on the path up from the view, while view
                // stays the scroll target; a parent that is not a View leaves child unchanged.
                if (parent instanceof View) {
                    child = (View) parent;
                }

                parent = parent.getParent();
            }
        }

        // Reached when scrolling is disabled or no ancestor accepts.
        return false;
    }

    public final void stopNestedScroll(int type) {
        ViewParent parent = getParentForType(type);
        if (parent != null) {
            NestedScrollCompat.notifyScrollStopped(parent, view, type);
            setParentForType(type, null);
        }
    }

    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                              int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScrollWithType(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, 0);
    }

    public final boolean dispatchNestedScrollWithType(int dxConsumed, int dyConsumed,
                                                      int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        if (nestedScrollingEnabled) {
            final ViewParent child = getParentForType(type);
            if (child == null) {
                return false;
            }

            // When all four values are zero the parent is not called, offsetInWindow is zeroed and
            // the method returns false.
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {

                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                NestedScrollCompat.reportScroll(child, view, dxConsumed, dyConsumed,
                        dxUnconsumed, dyUnconsumed, type);

                // The offset is how far the view moved in the window while the parent handled the
                // scroll; for example, moving from y 300 to 250 gives offsetInWindow[1] of -50.
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }

                return true;
            } else if (offsetInWindow != null) {

                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScrollWithType(dx, dy, consumed, offsetInWindow, 0);
    }

    public final boolean dispatchNestedPreScrollWithType(int dx, int dy, int[] consumed,
                                                         int[] offsetInWindow, int type) {
        if (nestedScrollingEnabled) {
            final ViewParent child = getParentForType(type);
            if (child == null) {
                return false;
            }

            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                if (consumed == null) {
                    if (scratchOffset == null) {
                        scratchOffset = new int[2];
                    }
                    consumed = scratchOffset;
                }
                // Cleared first so the result reflects only what the parent consumes in this call;
                // true means the parent took some of dx or dy.
                consumed[0] = 0;
                consumed[1] = 0;
                NestedScrollCompat.preScroll(child, view, dx, dy, consumed, type);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (nestedScrollingEnabled) {
            // Flings always use the type 0 slot, so a parent found only for type 1 never receives
            // them.
            final ViewParent parent = getParentForType(0);
            if (parent != null) {
                return NestedScrollCompat.reportFling(parent, view, velocityX, velocityY, consumed);
            }
        }
        return false;
    }

    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (nestedScrollingEnabled) {
            final ViewParent parent = getParentForType(0);
            if (parent != null) {
                return NestedScrollCompat.preFling(parent, view, velocityX, velocityY);
            }
        }
        return false;
    }

    // Type 0 is touch scrolling, type 1 is non-touch scrolling
    private ViewParent getParentForType(int type) {
        switch (type) {
            case 0:
                return touchParent;
            case 1:
                return nonTouchParent;
        }
        return null;
    }

    private void setParentForType(int type, ViewParent p) {
        switch (type) {
            case 0:
                touchParent = p;
                break;
            case 1:
                nonTouchParent = p;
                break;
        }
    }
}
