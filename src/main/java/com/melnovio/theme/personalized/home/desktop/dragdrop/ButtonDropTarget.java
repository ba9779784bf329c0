/*
 * Base for the buttons in the drop target bar during a drag: each subclass sets its color and icon
 * in onFinishInflate and decides in isDropAccepted which sources and items it takes. onDragStart
 * records that decision and shows or hides the parent container, isDropEnabled and acceptDrop gate
 * the drop, and onDragEnter and onDragExit tint the drag view and drive the ripple kept in
 * ButtonDropTargetContainer. animateBack shrinks the dragged view onto the button's icon and, when
 * it ends, hides the bar and calls onDropComplete, which subclasses extend to carry out their
 * action.
 */
package com.melnovio.theme.personalized.home.desktop.dragdrop;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.CustomTextView;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DragController;
import com.melnovio.theme.personalized.home.DragLayer2;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.DragView;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ViewAnimations;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.desktop.AlternativeDropTargetBar;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.DragLayer;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolder;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideAppsFeatureView;

public abstract class ButtonDropTarget extends CustomTextView implements DragController.DragListener, DragLayer2 {
    /**
     * Set through setLauncher before any drag, since isDropEnabled, animateBack and
     * getHitRectRelativeToDragLayer dereference it directly.
     */
    protected DesktopLauncher launcher;
    protected AlternativeDropTargetBar dropTargetBar;
    protected ColorStateList textColors;
    protected Drawable icon;
    /**
     * Tint for the drag view and ripple; it stays 0 until a subclass assigns it in
     * onFinishInflate, and 0 is also the value onDragExit uses to clear the tint.
     */
    protected int color = 0;
    private static int animationDuration = 285;

    /**
     * Workspace drag info that subclasses capture from launcher.workspace.getDragInfo();
     * DeleteDropTarget hands it back to restoreDragInfo and then clears it.
     */
    protected CellLayout.DragInfo cellLayoutTarget;

    /**
     * Extra height (in pixels) added below this button's hit rect.
     */
    private int extraHitHeight;

    /**
     * Result of isDropAccepted for the current drag, set in onDragStart and cleared by
     * resetDropState; isDropEnabled refuses every drop while it is false.
     */
    private boolean active;
    private AnimatorSet hoverAnimator;

    public ButtonDropTarget(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        extraHitHeight = getResources().getDimensionPixelSize(R.dimen.iz);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Captured here so onDragStart can put the original colors back at the start of each drag.
        textColors = getTextColors();
        // Compact device profiles show the icon only.
        if (DesktopLauncher.getLauncher(getContext()).deviceProfile.isCompact()) {
            setText("");
        }
    }

    @TargetApi(17)
    protected void setDrawable(int id) {
        // The icon is kept because getDragRect and animateBack use its intrinsic size and
        // onDragStart clears its color filter, so a subclass must call this before the first drag.
        icon = getResources().getDrawable(id);
        // Relative drawables put the icon on the start side, which follows layout direction; the
        // plain call puts it on the left.
        if (FeatureFlags6.useRelativeDrawables) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    public void setLauncher(final DesktopLauncher launcher) {
        this.launcher = launcher;
    }

    public void setDropTargetBar(final AlternativeDropTargetBar dropTargetBar) {
        this.dropTargetBar = dropTargetBar;
    }

    public ButtonDropTargetContainer getContainer() {
        // The parent must be a ButtonDropTargetContainer or the cast fails; the ripple state lives
        // there.
        return (ButtonDropTargetContainer) getParent();
    }

    @Override
    public void onDrop(final DragObject dragObject, final PointF point) {
    }

    @Override
    public final void onDragEnter(final DragObject dragObject) {
        dragObject.dragView.setColor(color);
        if (!FeatureFlags6.hardwareColorFilter) {
            if (colorMatrix == null) {
                colorMatrix = new ColorMatrix();
            }
            DragView.applyColorMatrix(color, colorMatrix);
        }
        getContainer().setRippleColor(color);
        final ButtonDropTargetContainer container = getContainer();
        // The ripple's limit is the container's diagonal: for 300 by 400 px, maxRadius is 500. The
        // container stops growing the circle once twice its radius exceeds this, which is when the
        // circle reaches the corners.
        container.maxRadius = (int) Math.ceil(Math.hypot(container.getWidth(), container.getHeight()));
        // Speed grows with the square root of the size, so large containers do not take
        // proportionally longer: if dpToPx returned its argument, 500 px gives sqrt(500 / 400) *
        // 18, about 20.1, truncated to 20 px per frame.
        container.rippleSpeed = (int) ((float) Math.sqrt((float) container.maxRadius / DisplayUtils2.dpToPx(400.0f)) * DisplayUtils2.dpToPx(18.0f));
        container.rippleState = ButtonDropTargetContainer.RippleState.EXPANDING;
        // Resetting the frame clock keeps the first dispatchDraw from counting the idle time since
        // the last ripple as animation frames.
        container.lastFrameTime = SystemClock.uptimeMillis();
        container.invalidate();
    }

    @Override
    public void onDragHoverStart(final DragObject dragObject) {
    }

    protected abstract boolean isDropAccepted(DragSource dragSource, Object info);

    @Override
    public void onDragExit(final DragObject dragObject) {

        // An accepted drop keeps the tint; otherwise the drag view goes back to untinted.
        if (!dragObject.accepted) {
            dragObject.dragView.setColor(0);
        } else {
            dragObject.dragView.setColor(color);

        }
        final ButtonDropTargetContainer container = getContainer();
        container.rippleState = ButtonDropTargetContainer.RippleState.COLLAPSING;
        container.lastFrameTime = SystemClock.uptimeMillis();
        container.invalidate();
    }

    @Override
    public final void onDragStart(final DragSource source, final Object info) {
        // Evaluated once per drag, so isDropEnabled does not rerun the subclass check.
        active = isDropAccepted(source, info);
        icon.setColorFilter(null);
        if (hoverAnimator != null) {
            hoverAnimator.cancel();
            hoverAnimator = null;
        }
        // Buttons that reject the item hide their whole container, which then takes no space in
        // the bar.
        setTextColor(textColors);
        ((ViewGroup) getParent()).setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean acceptDrop(final DragObject dragObject) {
        // Unlike isDropEnabled, this asks the subclass directly about the drag object's source and
        // info.
        return isDropAccepted(dragObject.dragSource, dragObject.dragInfo);
    }

    @Override
    public final boolean isDropEnabled() {
        final HideAppsFeatureView hideAppsView = launcher.hideAppsView;
        // Drops are refused while the shared folder is opening, and while the hide-apps view
        // exists but is collapsed.
        return active && !launcher.sharedFolder.isOpening() &&
                (hideAppsView == null || !hideAppsView.isCollapsed());
    }

    @Override
    public final void resetDropState() {
        active = false;
    }

    ColorMatrix colorMatrix;

    @Override
    public void animateBack(final DragObject dragObject) {
        final DragLayer dragLayer = launcher.dragLayer;
        final Rect from = new Rect();
        dragLayer.getDescendantRect(dragObject.dragView, from);

        final int width = icon.getIntrinsicWidth();
        final int height = icon.getIntrinsicHeight();
        final Rect to = getDragRect(dragObject.dragView.getMeasuredWidth(),
                dragObject.dragView.getMeasuredHeight(), width, height);
        // getDragRect keeps the icon's size, so the scale is icon width over drag view width: a 96
        // px view landing on a 48 px icon gives 0.5.
        final float scale = (float) to.width() / from.width();
        // The flag is set before the animation starts; the end runnable then hides the bar itself.
        dropTargetBar.skipNextHide = true;
        final Runnable onAnimationEndRunnable = new Runnable() {
            @Override
            public void run() {
                // A launcher destroyed during the animation skips the hide, the spring-loaded
                // reopen and onDropComplete.
                if (launcher.isDestroyed()) {
                    return;
                }
                dropTargetBar.hide();
                launcher.postSpringLoadedOpen(true, 0);
                onDropComplete(dragObject);
            }
        };
        // For deletions, the open folder or expanded hide-apps view is told which item is leaving
        // before the animation starts; onDropComplete clears that state afterwards.
        if (this instanceof DeleteDropTarget) {
            final SharedFolder folder = launcher.sharedFolder;
            if (folder.isOpen() && dragObject.dragInfo instanceof ItemInfo2) {
                folder.setIsDeletingItemInfo((ItemInfo2) dragObject.dragInfo);
            }
            final HideAppsFeatureView hideAppsView = launcher.hideAppsView;
            if (hideAppsView != null && hideAppsView.isExpanded() && dragObject.dragInfo instanceof ItemInfo2) {
                hideAppsView.setIsDeletingItemInfo((ItemInfo2) dragObject.dragInfo);
            }
        }

        dragLayer.animateDragView(dragObject.dragView, from, to, scale, 0.1f, 0.1f,
                animationDuration, ViewAnimations.accelerateInterpolator,
                ViewAnimations.linearInterpolator, onAnimationEndRunnable, 0, null);
    }

    /**
     * Clears drag state in the open folder and the expanded hide-apps view, only for ItemInfo2
     * items; subclasses call this first and then perform their own action.
     */
    public void onDropComplete(final DragObject dragObject) {
        final SharedFolder folder = launcher.sharedFolder;
        if (folder.isOpen() && dragObject.dragInfo instanceof ItemInfo2) {
            folder.clearDragState();
        }
        final HideAppsFeatureView hideAppsView = launcher.hideAppsView;
        if (hideAppsView != null && hideAppsView.isExpanded() && dragObject.dragInfo instanceof ItemInfo2) {
            hideAppsView.resetDragState();
        }
    }

    @Override
    public final void getHitRectRelativeToDragLayer(final Rect outRect) {
        super.getHitRect(outRect);
        // Extends the touch area downward only; the top edge is unchanged.
        outRect.bottom += extraHitHeight;
        int[] coords = new int[2];
        launcher.dragLayer.getLocationInDragLayer(this, coords);
        // offsetTo moves the rect without resizing it: a 200 by 100 hit rect with 20 extra becomes
        // 200 by 120, and at drag layer location (300, 50) it ends as (300, 50, 500, 170).
        outRect.offsetTo(coords[0], coords[1]);
    }

    /**
     * Returns an icon-sized rect in drag layer coordinates that tells a dragged outline where to
     * land so it sits centered on this button's icon.
     */
    protected final Rect getDragRect(final int outlineWidth, final int outlineHeight, final int width, final int height) {
        final DragLayer dragLayer = launcher.dragLayer;
        final Rect from = new Rect();
        dragLayer.getDescendantRect(this, from);
        int left, right;
        // In RTL the icon sits at the right padding edge, otherwise at the left padding edge;
        // vertically it is centered in the measured height.
        if (DisplayUtils2.isRtl()) {
            right = from.right - getPaddingRight();
            left = right - width;
        } else {
            left = from.left + getPaddingLeft();
            right = left + width;
        }
        final int top = from.top + (getMeasuredHeight() - height) / 2;
        final int bottom = top + height;
        from.set(left, top, right, bottom);

        // Shifting up and left by half the size difference gives the top-left of an outline-sized
        // box centered on the icon: a 48 px icon at (100, 20) with a 96 px outline yields (76, -4,
        // 124, 44).
        from.offset(-(outlineWidth - width) / 2, -(outlineHeight - height) / 2);
        return from;
    }

    public int getTextColor() {
        // Default color of the current text color state list, ignoring pressed or other states.
        return getTextColors().getDefaultColor();
    }
}
