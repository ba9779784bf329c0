/*
 * Draws and drives a fast-scroll thumb on a FastScrollHost: a thumb with a curved left edge, a
 * translucent full-height track column and a section-label popup. handleTouch turns a touch that
 * starts on the thumb into a drag once it passes the touch slop. During the drag it clamps the
 * thumb between the host's top and bottom padding, asks the host for the section name at that
 * fraction, and places and measures the popup. Starting or ending a drag runs animateToState,
 * which animates thumbWidth and trackWidth through their setters and, optionally, the thumb color.
 * Every geometry change invalidates the union of the old and new bounds on the host.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.melnovio.theme.personalized.home.AbstractThumbnail;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.FastScrollHost;
import com.melnovio.theme.personalized.home.R;

public class DefaultFastScroller
        extends AbstractThumbnail
{
    /**
     * Top-left of the thumb in host pixels; it stays at (-1, -1) until onSizeChanged places it,
     * and draw paints nothing while either coordinate is negative.
     */
    Point thumbPosition;
    FastScrollHost host;

    private boolean disabled;
    private boolean dragging;
    /**
     * Distance between the touch and the thumb top, subtracted from the touch y so the thumb keeps
     * its grip point instead of jumping under the finger.
     */
    private int touchOffset;
    /**
     * Latched during a gesture and reset only on up or cancel.
     */
    private boolean pastSlop;
    private AnimatorSet animatorSet;
    /**
     * Clamped thumb top of the current drag, returned by getProgress and reset to 0 when the
     * gesture ends.
     */
    private float currentPosition;
    private DefaultFastScrollerPopup popup;
    private Path thumbPath;
    private Rect dirtyRect;
    private Rect touchRect;
    /**
     * Set when a drag starts in section mode, cleared by update() and reported by isVisible.
     */
    private boolean pinned;
    /**
     * Set by prepare(); while true, starting a drag also sets pinned.
     */
    private boolean sectionMode;
    Paint thumbPaint;
    private Paint trackPaint;
    int thumbWidth;
    private int baseWidth;
    private int expandedWidth;
    int thumbHeight;
    private int touchInset;
    private int activeColor;
    private int inactiveColor;
    /**
     * How far the curved edge bulges left of thumbPosition.x, recomputed as expandedWidth minus
     * thumbWidth in updateThumbPath. For example, a base of 8 px and an expanded width of 24 px
     * give 16 at rest and 0 when fully expanded.
     */
    private int expansionDelta;
    /**
     * Animated together with thumbWidth; setTrackWidth invalidates the whole column height.
     */
    private int trackWidth;

    public DefaultFastScroller(FastScrollHost host, Resources resources)
    {
        this.thumbPosition = new Point(-1, -1);
        this.thumbPath = new Path();
        this.dirtyRect = new Rect();
        this.touchRect = new Rect();
        this.host = host;
        this.popup = new DefaultFastScrollerPopup(host, resources);
        this.trackPaint = new Paint();
        this.trackPaint.setColor(host.getFastScrollerTrackColor());
        // setAlpha comes after setColor, so whatever alpha the host's track color had is replaced
        // by 30 of 255.
        this.trackPaint.setAlpha(30);
        this.activeColor = FastScrollHost.adjustColor(resources.getColor(R.color.fl));
        this.inactiveColor = resources.getColor(R.color.fk);
        this.thumbPaint = new Paint();
        this.thumbPaint.setAntiAlias(true);
        this.thumbPaint.setColor(this.activeColor);
        this.thumbPaint.setStyle(Paint.Style.FILL);
        this.baseWidth = resources.getDimensionPixelSize(R.dimen.fu);
        this.thumbWidth = this.baseWidth;
        this.expandedWidth = resources.getDimensionPixelSize(R.dimen.ft);
        this.thumbHeight = resources.getDimensionPixelSize(R.dimen.fr);
        // Initial bulge for the resting width; updateThumbPath keeps it in step with later width
        // changes.
        this.expansionDelta = (this.expandedWidth - this.baseWidth);
        this.touchInset = resources.getDimensionPixelSize(R.dimen.fv);
    }

    @Override
    public final void prepare()
    {
        this.sectionMode = true;
    }

    @Override
    public final void update()
    {
        this.pinned = false;
    }

    @Override
    public final void onSizeChanged(int x, int y)
    {
        // Moves the thumb to (x, y); a call with the current position returns without invalidating
        // anything. The old bounds, widened left by expansionDelta to cover the curve, are unioned
        // with the new bounds after updateThumbPath, so one invalidate both erases the old thumb
        // and paints the new one.
        if ((this.thumbPosition.x == x) && (this.thumbPosition.y == y)) {
            return;
        }
        this.dirtyRect.set(this.thumbPosition.x - this.expansionDelta, this.thumbPosition.y, this.thumbPosition.x + this.thumbWidth, this.thumbPosition.y + this.thumbHeight);
        this.thumbPosition.set(x, y);
        updateThumbPath();
        this.dirtyRect.union(this.thumbPosition.x - this.expansionDelta, this.thumbPosition.y, this.thumbPosition.x + this.thumbWidth, this.thumbPosition.y + this.thumbHeight);
        this.host.invalidate(this.dirtyRect);
    }

    @Override
    public final Point getThumbSize()
    {
        // Returns the live Point rather than a copy, so changing it moves the thumb without any
        // invalidation.
        return this.thumbPosition;
    }

    @Override
    public final boolean isAnimating()
    {
        // True from the start of a drag until up or cancel.
        return this.dragging;
    }

    @Override
    public final boolean isVisible()
    {
        return this.pinned;
    }

    @Override
    public final int getColumnCount()
    {
        return this.thumbHeight;
    }

    @Override
    public final int getItemCount()
    {
        return this.expandedWidth;
    }

    @Override
    public final float getProgress()
    {
        return this.currentPosition;
    }

    /**
     * Called each frame by the thumbWidth animator; the old-plus-new dirty union repaints the edge
     * as it grows or shrinks.
     */
    public void setThumbWidth(int width)
    {
        this.dirtyRect.set(this.thumbPosition.x - this.expansionDelta, this.thumbPosition.y, this.thumbPosition.x + this.thumbWidth, this.thumbPosition.y + this.thumbHeight);
        this.thumbWidth = width;
        updateThumbPath();
        this.dirtyRect.union(this.thumbPosition.x - this.expansionDelta, this.thumbPosition.y, this.thumbPosition.x + this.thumbWidth, this.thumbPosition.y + this.thumbHeight);
        this.host.invalidate(this.dirtyRect);
    }

    @Override
    public int getThumbWidth()
    {
        return this.thumbWidth;
    }

    public void setTrackWidth(int width)
    {
        // The dirty area spans the host's full height because the track runs from top to bottom.
        this.dirtyRect.set(this.thumbPosition.x - this.expansionDelta, 0, this.thumbPosition.x + this.thumbWidth, this.host.getHeight());
        this.trackWidth = width;
        updateThumbPath();
        this.dirtyRect.union(this.thumbPosition.x - this.expansionDelta, 0, this.thumbPosition.x + this.thumbWidth, this.host.getHeight());
        this.host.invalidate(this.dirtyRect);
    }

    public int getTrackWidth()
    {
        return this.trackWidth;
    }

    @Override
    public final void handleTouch(MotionEvent event, int translationX, int scrollY, int x)
    {
        if (!this.disabled) {
            ViewConfiguration configuration = ViewConfiguration.get(this.host.getContext());
            int action = event.getAction();
            int y = (int)event.getY();
            switch (action)
            {
                // MotionEvent action 0 is ACTION_DOWN: only a touch inside the inset thumb area
                // records an offset.
                case 0:
                    if (isInTouchArea(translationX, scrollY)) {
                        this.touchOffset = (scrollY - this.thumbPosition.y);
                    }
                    break;
                // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL. Gesture state is always reset,
                // but the popup is hidden and the width and color animate back only if a drag was
                // active.
                case 1:
                case 3:
                    this.touchOffset = 0;
                    this.currentPosition = 0.0F;
                    this.pastSlop = false;
                    if (this.dragging)
                    {
                        this.dragging = false;
                        this.popup.setVisible(false);
                        animateToState(false);
                    }
                    break;
                // Action 2 is ACTION_MOVE.
                case 2:
                    boolean wasPastSlop = this.pastSlop;
                    int touchSlop = configuration.getScaledPagingTouchSlop();
                    // Once the distance between y and scrollY exceeds the paging slop, pastSlop
                    // stays true and no drag can start in this gesture. So a drag starts only on a
                    // move that is past the touch slop but not yet past the paging slop. For
                    // example, with a touch slop of 8 and a paging slop of 16, a move 12 px away
                    // starts it, but a first move 20 px away never will.
                    this.pastSlop = ((wasPastSlop | Math.abs(y - scrollY) > touchSlop));
                    if ((!this.dragging) && (!this.pastSlop) && (isInTouchArea(translationX, x)) && (Math.abs(y - scrollY) > configuration.getScaledTouchSlop()))
                    {
                        // Keeps parent views from intercepting the rest of the gesture once the
                        // scroller has taken it.
                        this.host.getParent().requestDisallowInterceptTouchEvent(true);
                        this.dragging = true;
                        if (this.sectionMode) {
                            this.pinned = true;
                        }
                        this.touchOffset += x - scrollY;
                        this.popup.setVisible(true);
                        animateToState(true);
                    }
                    if (this.dragging)
                    {
                        int top = this.host.getBackgroundPadding().top;
                        int maxTop = this.host.getHeight() - this.host.getBackgroundPadding().bottom - this.thumbHeight;
                        // The thumb top is clamped between the top padding and the lowest position
                        // where the thumb still fits above the bottom padding. With a top padding
                        // of 10, a height of 1000, a bottom padding of 10 and a thumbHeight of 80,
                        // the range is 10 to 910, so y minus touchOffset of 950 becomes 910.
                        float position = Math.max(top, Math.min(maxTop, y - this.touchOffset));
                        // The fraction runs from 0 at the top to 1 at the bottom; 910 in that
                        // example gives (910 - 10) / 900 = 1.
                        String sectionName = this.host.getSectionName((position - top) / (maxTop - top));
                        DefaultFastScrollerPopup popup = this.popup;

                        // Text is measured only when the label changes. The right edge is widened
                        // to the measured advance, so centering in draw uses the full text width
                        // rather than the tight glyph bounds.
                        if (!sectionName.equals(popup.label))
                        {
                            popup.label = sectionName;
                            popup.textPaint.getTextBounds(sectionName, 0, sectionName.length(), popup.textBounds);
                            Rect textBounds = popup.textBounds;
                            float left = popup.textBounds.left;
                            textBounds.right = (int)(popup.textPaint.measureText(sectionName) + left);
                        }

                        // An empty section name hides the popup.
                        this.popup.setVisible(!sectionName.isEmpty());

                        // Place the popup beside the scrollbar, following the touch position.
                        FastScrollHost host = this.host;
                        // dirtyBounds starts as the old popup rect and is unioned with the new
                        // one, so the previous position is cleared as well.
                        popup.dirtyBounds.set(popup.popupBounds);
                        if (popup.isShowing())
                        {
                            int maxScrollbarWidth = host.getMaxScrollbarWidth();
                            // verticalInset is the gap above and below the text inside a square of
                            // side size, reused as horizontal padding; width is never less than
                            // size. For example, size 60 with text 20 tall and 50 wide gives an
                            // inset of 20 and a width of max(60, 90) = 90.
                            int verticalInset = (popup.size - popup.textBounds.height()) / 2;
                            int size = popup.size;
                            int width = Math.max(popup.size, verticalInset * 2 + popup.textBounds.width());
                            if (DisplayUtils2.isRtl())
                            {
                                popup.popupBounds.left = (host.getBackgroundPadding().left + host.getMaxScrollbarWidth() * 2);
                                popup.popupBounds.right = (width + popup.popupBounds.left);
                            }
                            else
                            {
                                popup.popupBounds.right = (host.getWidth() - host.getBackgroundPadding().right - host.getMaxScrollbarWidth() * 2);
                                popup.popupBounds.left = (popup.popupBounds.right - width);
                            }
                            // The top starts 1.5 popup heights above x, then is clamped to stay
                            // maxScrollbarWidth from both host edges. For example, x 100 and size
                            // 60 give 10, which a maxScrollbarWidth of 20 raises to 20.
                            popup.popupBounds.top = (x - (int)(1.5F * size));
                            popup.popupBounds.top = Math.max(maxScrollbarWidth, Math.min(popup.popupBounds.top, host.getHeight() - maxScrollbarWidth - size));
                            popup.popupBounds.bottom = (popup.popupBounds.top + size);
                        }
                        else
                        {
                            // A faded-out or unlabeled popup gets an empty rect, so only its old
                            // area is invalidated.
                            popup.popupBounds.setEmpty();
                        }
                        popup.dirtyBounds.union(popup.popupBounds);
                        host.invalidate(popup.dirtyBounds);
                        this.currentPosition = position;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // Nothing is drawn while disabled or before the thumb has a position.
        if ((!this.disabled) && (this.thumbPosition.x >= 0) && (this.thumbPosition.y >= 0))
        {
            if (this.trackPaint.getAlpha() > 0) {
                canvas.drawRect(this.thumbPosition.x, 0.0F, this.thumbPosition.x + this.thumbWidth, this.host.getHeight(), this.trackPaint);
            }
            canvas.drawPath(this.thumbPath, this.thumbPaint);
            DefaultFastScrollerPopup popup = this.popup;
            if (popup.isShowing())
            {
                int saveCount = canvas.save();
                // The canvas is moved to the popup's corner so the background can use drawBounds,
                // the popup size at the origin; restoreToCount undoes the move.
                canvas.translate(popup.popupBounds.left, popup.popupBounds.top);

                popup.drawBounds.set(popup.popupBounds);

                popup.drawBounds.offsetTo(0, 0);
                popup.background.setBounds(popup.drawBounds);

                // Background and text share the fade alpha, scaled from 0 to 1 into 0 to 255.
                popup.background.setAlpha((int)(popup.alpha * 255.0F));
                popup.background.draw(canvas);
                popup.textPaint.setAlpha((int)(popup.alpha * 255.0F));
                // x centers the text width. y puts the baseline at the bottom of the vertically
                // centered text box; for example, a popup 60 tall with text 20 tall gives a
                // baseline at 40.
                canvas.drawText(popup.label, (popup.popupBounds.width() - popup.textBounds.width()) / 2,
                        popup.popupBounds.height() - (popup.popupBounds.height() - popup.textBounds.height()) / 2, popup.textPaint);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    private void animateToState(boolean dragging)
    {
        // Any running set is cancelled first, so a quick end-then-start does not leave two sets
        // driving the same properties.
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }

        this.animatorSet = new AnimatorSet();
        // Only a target is given, so each animator reads its start from getTrackWidth or
        // getThumbWidth. The property names must keep matching those getter and setter pairs.
        ObjectAnimator trackAnimator = ObjectAnimator.ofInt(this, "trackWidth", new int[] { dragging ? this.expandedWidth : this.baseWidth });
        ObjectAnimator thumbAnimator = ObjectAnimator.ofInt(this, "thumbWidth", new int[] { dragging ? this.expandedWidth : this.baseWidth });
        this.animatorSet.playTogether(trackAnimator, thumbAnimator);
        // The color animates only when the two colors differ: from the current paint color toward
        // inactiveColor while dragging and back to activeColor afterwards. It invalidates the
        // thumb each frame because no setter does so.
        if (this.inactiveColor != this.activeColor)
        {
            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[] { Integer.valueOf(this.thumbPaint.getColor()), Integer.valueOf(dragging ? this.inactiveColor : this.activeColor) });
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator)
                {
                    DefaultFastScroller.this.thumbPaint.setColor(((Integer)valueAnimator.getAnimatedValue()).intValue());
                    DefaultFastScroller.this.host.invalidate(DefaultFastScroller.this.thumbPosition.x, DefaultFastScroller.this.thumbPosition.y, DefaultFastScroller.this.thumbPosition.x + DefaultFastScroller.this.thumbWidth, DefaultFastScroller.this.thumbPosition.y + DefaultFastScroller.this.thumbHeight);
                }
            });
            this.animatorSet.play(colorAnimator);
        }
        // All animators in the set last 150 ms.
        this.animatorSet.setDuration(150L);
        this.animatorSet.start();
    }

    private void updateThumbPath()
    {
        // expansionDelta is recomputed first so the curve uses the current width: the bulge
        // shrinks to zero as the thumb widens to expandedWidth. The outline runs down the straight
        // right edge and along the bottom, then a cubic returns to the top-left whose second
        // control point bulges expansionDelta to the left at half height.
        this.expansionDelta = (this.expandedWidth - this.thumbWidth);
        this.thumbPath.reset();
        this.thumbPath.moveTo(this.thumbPosition.x + this.thumbWidth, this.thumbPosition.y);
        this.thumbPath.lineTo(this.thumbPosition.x + this.thumbWidth, this.thumbPosition.y + this.thumbHeight);
        this.thumbPath.lineTo(this.thumbPosition.x, this.thumbPosition.y + this.thumbHeight);
        this.thumbPath.cubicTo(this.thumbPosition.x, this.thumbPosition.y + this.thumbHeight, this.thumbPosition.x - this.expansionDelta, this.thumbPosition.y + this.thumbHeight / 2, this.thumbPosition.x, this.thumbPosition.y);
        this.thumbPath.close();
    }

    private boolean isInTouchArea(int x, int y)
    {
        // The thumb rect is shrunk by touchInset on every side, so a positive inset makes the grab
        // area smaller than the drawn thumb and a negative one makes it larger.
        this.touchRect.set(this.thumbPosition.x, this.thumbPosition.y, this.thumbPosition.x + this.thumbWidth, this.thumbPosition.y + this.thumbHeight);
        this.touchRect.inset(this.touchInset, this.touchInset);
        return this.touchRect.contains(x, y);
    }

    public static abstract interface FocusListener
    {
        public abstract void setFastScrollFocused(boolean focused);
    }
}
