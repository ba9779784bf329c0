/*
 * Draws and animates a badge over a host view: a bitmap from a drawable resource, a circle or pill
 * holding short text, or a plain dot. The setters update badgeInfo, mirror it into owner.badgeInfo
 * when an owner is attached, and invalidate the view. The host's draw pass then calls
 * draw(canvas), which may only run while hasBadge() is true. Showing or hiding text starts one
 * shared 300 ms animator that scales and fades the badge. A hide queued by clear() empties
 * badgeInfo only when that animation ends.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

import java.util.regex.Pattern;

public final class BadgeDrawer {
    private static final int BORDER_PX    = DisplayUtils2.dpToPx(3);
    private        Paint     bitmapPaint;
    /**
     * Cached rendering of badgeInfo.res; setBadgeType nulls it so the next getBadgeBitmap call
     * renders the new resource.
     */
    private Bitmap  badgeBitmap;
    /**
     * When true, setBadgeType plays the show animation for a newly set resource badge.
     */
    public boolean dirty;
    private Paint            textPaint;
    private Path             bubblePath;
    public View             view;
    /**
     * Animation progress from 0 to 1, shared by scale and alpha; draw multiplies sizes by scale
     * and resetPaint uses alpha for the text, and both go back to 1 when the animation ends.
     */
    private float            scale        = 1f;
    private float            alpha        = 1f;
    /**
     * draw uses this to center the badge horizontally and, for style 2, as its vertical center.
     */
    public int              badgeSize;
    private RectF            rect;
    /**
     * Direction of the current animation: true grows and fades in, false shrinks and fades out.
     */
    private boolean          showing;
    public BadgeInfo        badgeInfo;
    private ValueAnimator    animator;
    /**
     * Set by clear() so badgeInfo is emptied only after the hide animation finishes; setBadgeType
     * resets it so a new badge is not wiped by an old hide.
     */
    private boolean          pendingHide;
    public AppInfo2     owner;
    public BubbleTextView.IconSize badgeStyle   = BubbleTextView.IconSize.MEDIUM;
    public boolean                 scaleEnabled = true;

    public BadgeDrawer(View view) {
        this.view = view;
    }

    public boolean hasBadge() {
        // A badge counts only when type is positive, which is the same test draw enforces by
        // throwing.
        return badgeInfo != null && badgeInfo.type > 0;
    }

    /**
     * Renders the resource drawable once at its intrinsic size into an ARGB_4444 bitmap and reuses
     * it until setBadgeType resets the cache; badgeInfo must be non-null with res set.
     */
    private Bitmap getBadgeBitmap() {
        if (badgeBitmap == null) {
            Drawable   drawable = DrawableCache.getInstance().load(view.getContext(), badgeInfo.res, false);
            Bitmap     bitmap   = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
            Canvas     canvas   = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            badgeBitmap = bitmap;
        }
        return badgeBitmap;
    }

    public void setText(CharSequence text) {
        // Animates in only on the change from no text to text, and out only on the change from
        // text to none; replacing one text with another just redraws.
        if (!hasText() && !TextUtils.isEmpty(text)) {
            show();
        } else if (hasText() && TextUtils.isEmpty(text)) {
            hide();
        }
        badgeInfo = BadgeInfo.withText(badgeInfo, text);
        if (owner != null) {
            owner.badgeInfo = badgeInfo;
        }
        view.invalidate();
    }

    private boolean hasText() {
        return badgeInfo != null && !TextUtils.isEmpty(badgeInfo.text);
    }

    /**
     * Returns a copy of the info as it was before clearing. With a badge present, the hide
     * animation starts and pendingHide defers emptying this drawer's badgeInfo until the animation
     * ends. If the owner holds that same object, it first gets its own copy, so clearing the
     * owner's info does not empty the drawer's info before the animation finishes. owner.badgeInfo
     * must be non-null whenever an owner is set.
     */
    public BadgeInfo clear() {
        boolean   hasBadge = hasBadge();
        BadgeInfo bi       = BadgeInfo.copyOf(badgeInfo);
        if (hasBadge) {
            view.invalidate();
            hide();
            pendingHide = true;
        }
        if (owner != null) {
            if (hasBadge && owner.badgeInfo == badgeInfo) {
                owner.badgeInfo = BadgeInfo.copyOf(badgeInfo);
            }
            owner.badgeInfo.clear();
        }
        return bi;
    }

    public void setBadgeInfo(BadgeInfo bi) {
        badgeInfo = bi;
        if (owner != null) {
            owner.badgeInfo = bi;
        }
        view.invalidate();
    }

    public void setCount(int count) {
        // 1 to 99 show as digits, 100 or more as "99+", and zero or below clears the badge; for
        // example 150 becomes "99+".
        if (count > 0 && count < 100) {
            setText(String.valueOf(count));
        } else if (count >= 100) {
            setText("99+");
        } else if (count <= 0) {
            clear();
        }
    }

    public void setBubbleEnabled(boolean bubble) {
        // With no badgeInfo yet, the flag is dropped.
        if (badgeInfo != null) {
            badgeInfo.bold = bubble;
        }
    }

    public void setBadgeType(int resId) {
        // 0 clears the badge, and a res equal to the current one changes nothing; any other id
        // replaces the info, cancels a pending hide and re-renders the bitmap at once.
        if (resId == 0) {
            clear();
        } else if (badgeInfo == null || badgeInfo.res != resId) {
            pendingHide = false;
            badgeInfo = BadgeInfo.fromResId(resId);
            badgeBitmap = null;
            badgeBitmap = getBadgeBitmap();
            if (owner != null) {
                owner.badgeInfo = badgeInfo;
            }
            if (dirty) {
                show();
            }
            view.invalidate();
        }
    }

    private void show() {
        showing = true;
        startAnimation();
    }

    private void hide() {
        showing = false;
        startAnimation();
    }

    private void startAnimation() {
        // One animator is created lazily and reused for both directions; the listeners read
        // showing on every frame, so a running animation is cancelled and started again from 0 in
        // the new direction.
        if (animator == null) {
            animator = ViewAnimations.createValueAnimator(0.0f, 1.0f);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = animation.getAnimatedFraction();
                    if (showing) {
                        scale = progress;
                        alpha = progress;
                    } else {
                        scale = 1 - progress;
                        alpha = 1 - progress;
                    }
                    view.invalidate();
                }
            });
            animator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restores full size and opacity after either direction; when clear() queued a
                    // hide, badgeInfo is emptied here, so the badge does not snap back to full
                    // size.
                    scale = 1f;
                    alpha = 1f;
                    if (pendingHide) {
                        badgeInfo.clear();
                        pendingHide = false;
                    }
                    view.invalidate();
                }
            });
        } else if (animator.isRunning()) {
            animator.cancel();
        }
        animator.start();
    }

    public void draw(Canvas canvas) {
        if (badgeInfo == null || badgeInfo.type <= 0) {
            throw new IllegalArgumentException("Badge Info invalid:" + badgeInfo);
        }
        // Paint, path and rect are created on the first draw and reused afterwards.
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));
            bubblePath = new Path();
            rect = new RectF();
        }
        String text     = badgeInfo.text;
        int    resId    = badgeInfo.res;
        float  widthPx  = DisplayUtils2.dpToPx(5);
        float  heightPx = widthPx;
        // Local scale hides the field: a style-dependent factor, times scaleRatio when positive,
        // times the animation progress; for example 1.2 × 1 × 0.5 gives 0.6.
        float  scale    = 1.0F;
        if (this.scaleEnabled) {
            switch (this.badgeStyle) {
                case SMALL:
                case MEDIUM:
                    scale = ColorUtils.getWidthScale();
                    break;
                case LARGE:
                    scale = ColorUtils.getTextScale();
                    break;
            }
        }
        scale *= badgeInfo.scaleRatio > 0 ? badgeInfo.scaleRatio : 1.0f;
        scale *= this.scale;
        // cx is the badge center's inset from the right edge, turned into an x coordinate by
        // computeX. With width 100, badgeSize 60 and 5 dp = 15 px at scale 1, cx is 35.
        float cx     = (view.getWidth() - badgeSize) / 2.f + widthPx * scale;
        // Style 2 puts the vertical center at badgeSize; other styles put it below the top padding
        // by 5 dp scaled.
        float miniCy = badgeInfo.style == 2 ? badgeSize : (view.getPaddingTop() + heightPx * scale);
        int   color  = badgeInfo.color;
        // A color of 0 means the fixed default fill is used.
        textPaint.setColor(color == 0 ? 0xFFEA2424 : color);
        // one character, or two characters when the badge asks for a round shape
        boolean circle = text.length() < 3 && (text.length() <= 1 || badgeInfo.style == 1);
        // Text that counts as numeric gets the larger size.
        textPaint.setTextSize((textHasDigit(text) ? ColorUtils.GAP_LARGE  : ColorUtils.GAP_MEDIUM) * scale);
        float textWidth  = textPaint.measureText(text, 0, text.length());
        // Shapes are drawn with radiusSize times this.scale, so animation progress applies again
        // on top of the progress already in scale.
        float radiusSize = scale * ColorUtils.GAP_SMALL;
        float ascent     = -textPaint.ascent();
        float textHeight = ascent + textPaint.descent();
        canvas.save();
        // Shifting by the scroll offset keeps the badge fixed in the visible part of a scrolled
        // view.
        canvas.translate(view.getScrollX(), view.getScrollY());
        if (resId != 0) {
            if (bitmapPaint == null) {
                bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                bitmapPaint.setFilterBitmap(true);
                bitmapPaint.setDither(true);
            }
            badgeBitmap = getBadgeBitmap();
            // fixSize scales the bitmap so its longer side matches the diameter; a 40×20 bitmap
            // with a 20 px diameter becomes 20×10. top is clamped at 0 so the bitmap never starts
            // above the view.
            float fixSize   = this.scale * radiusSize * 2f / Math.max(badgeBitmap.getHeight(), badgeBitmap.getWidth());
            float drawWidth = badgeBitmap.getWidth() * fixSize;
            int   height    = (int) (badgeBitmap.getHeight() * fixSize);
            float left      = computeX(cx, drawWidth) - drawWidth / 2f;
            int   top       = (int) Math.max(miniCy - height / 2f, 0);
            rect.set(left, top, left + drawWidth, top + height);
            canvas.drawBitmap(badgeBitmap, null, rect, bitmapPaint);
        } else if (circle && text.length() > 0) {
            // A nonzero maxNumber serves as an outline color: the circle gets a hair-width stroke
            // in that color, and the extra width is added to the radius used for placement.
            boolean bold      = badgeInfo.maxNumber != 0;
            float   gapRadius = radiusSize + (bold ? ColorUtils.HAIR_WIDTH : 0);
            cx = computeX(cx, gapRadius * 2);
            float cy = Math.max(gapRadius, miniCy);
            canvas.drawCircle(cx, cy, this.scale * radiusSize, textPaint);
            if (bold) {
                textPaint.setColor(badgeInfo.maxNumber);
                textPaint.setStrokeWidth(ColorUtils.HAIR_WIDTH);
                textPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, this.scale * radiusSize, textPaint);
                textPaint.setStyle(Paint.Style.FILL);
            }
            // Text switches to white with the animated alpha and is centered on cx and cy.
            resetPaint();
            canvas.drawText(text, 0, text.length(), cx - textWidth / 2, cy + textHeight / 2 - textPaint.descent(), textPaint);
        } else if (text.length() > 1) { // 绘制气泡并显示角标
            // The straight section is the text width minus one average character; 3 characters
            // over 30 px give 20 px between the two semicircles.
            float gapWidth     = (text.length() - 1) * textWidth / text.length();
            boolean  bold      = badgeInfo.maxNumber != 0;
            int      stroke    = bold ? ColorUtils.HAIR_WIDTH : 0;
            float    gapRadius = radiusSize + stroke;
            cx = computeX(cx, gapRadius * 2 + gapWidth);
            float cy     = Math.max(gapRadius, miniCy);
            float top    = cy - this.scale * radiusSize;
            float bottom = cy * 2 - top;
            rect.set(cx - this.scale * (gapWidth / 2f + radiusSize), top, cx - this.scale * (gapWidth / 2f - radiusSize), bottom);
            bubblePath.rewind();
            // The outline runs from the left semicircle over the top, along the top edge, around
            // the right semicircle, and back along the bottom edge.
            bubblePath.arcTo(rect, 90, 180);
            bubblePath.lineTo(this.scale * (gapWidth / 2f) + cx, top);
            rect.set(this.scale * (gapWidth / 2f - radiusSize) + cx, top, this.scale * (gapWidth / 2f + radiusSize) + cx, bottom);
            bubblePath.arcTo(rect, -90, 180);
            bubblePath.lineTo(cx - this.scale * (gapWidth / 2f), bottom);
            canvas.drawPath(bubblePath, textPaint);
            if (bold) {
                textPaint.getStyle();
                textPaint.setColor(badgeInfo.maxNumber);
                textPaint.setStrokeWidth(ColorUtils.HAIR_WIDTH);
                textPaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(bubblePath, textPaint);
                textPaint.setStyle(Paint.Style.FILL);
            }
            resetPaint();
            // With an outline, the baseline moves down by the stroke width.
            canvas.drawText(text, 0, text.length(), cx - textWidth / 2, stroke + (cy + textHeight / 2 - textPaint.descent()), textPaint);
        } else if (badgeInfo.type == 3) {
            // A type 3 badge with no text is a plain dot, shrunk to 0.75 of the radius unless a
            // scaleRatio is set.
            if (badgeInfo.scaleRatio > 0) {
                radiusSize *= 1.0f;
            } else {
                radiusSize *= 0.75f;
            }
            cx = computeX(cx, radiusSize * 2);
            float cy = Math.max(miniCy, radiusSize);
            canvas.drawCircle(cx, cy, radiusSize, textPaint);
        }
        canvas.restore();
    }

    private float computeX(float cx, float width) {
        // Keeps at least half the shape inside the right edge: width 100, cx 10 and shape width 40
        // give 100 − 20 = 80.
        float nx = view.getWidth() - Math.max(cx, width / 2.f);
        return nx;
    }

    private boolean textHasDigit(String text) {
        String s = text;
        // Removing '+' first lets "99+" count as numeric; text of two characters or fewer also
        // counts when it holds any digit, so "a1" is numeric but "abc1" is not.
        if (TextUtils.isDigitsOnly(s.replace("+", ""))) {
            return true;
        }
        if (s.length() <= 2) {
            return Pattern.compile("[0-9]").matcher(s).find();
        }
        return false;
    }

    private void resetPaint() {
        // White text at the animated opacity: alpha 0.5 gives 127.
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAlpha((int) (0xff * alpha));
    }
}
