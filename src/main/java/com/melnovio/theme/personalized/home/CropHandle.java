/*
 * Moves one edge, one corner or the centre of a crop rectangle during a drag, keeping it inside an
 * image rectangle, within size limits and, when an aspect ratio is given, in line with that ratio.
 * The constructor records which part was grabbed, copies the crop window's minimum and maximum
 * sizes, and stores in offset the gap between the grabbed coordinate and the touch point. Each of
 * the four adjust methods sets a single edge of the crop RectF and may also change offset to damp
 * drags beyond the view or the image. The static helpers reshape a rectangle to a ratio or shift
 * it to stay inside another.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public final class CropHandle {
    private static final Matrix scratchMatrix = new Matrix();

    public final int handleType;
    /**
     * Grabbed coordinate minus touch point, per axis: crop.left 100 touched at x 110 gives
     * offset.x -10. Any axis the handle does not move stays 0.
     */
    public final PointF offset = new PointF();
    /**
     * The limits are copied once here, so later changes to the crop window's limits are not seen
     * by this handle.
     */
    private final float minWidth;
    private final float minHeight;
    private final float maxWidth;
    private final float maxHeight;

    public CropHandle(int handleType, CropWindow crop, float x, float y) {
        this.handleType = handleType;
        minWidth = crop.getMinWidth();
        minHeight = crop.getMinHeight();
        maxWidth = crop.getMaxWidth();
        maxHeight = crop.getMaxHeight();

        RectF cropRect = crop.getRect();
        float xOffset = 0.0f;
        float yOffset = 0.0f;
        // An unknown handleType leaves both offsets at 0.
        switch (handleType) {
            case HandleType.TOP_LEFT:
                xOffset = cropRect.left - x;
                yOffset = cropRect.top - y;
                break;
            case HandleType.TOP_RIGHT:
                xOffset = cropRect.right - x;
                yOffset = cropRect.top - y;
                break;
            case HandleType.BOTTOM_LEFT:
                xOffset = cropRect.left - x;
                yOffset = cropRect.bottom - y;
                break;
            case HandleType.BOTTOM_RIGHT:
                xOffset = cropRect.right - x;
                yOffset = cropRect.bottom - y;
                break;
            case HandleType.LEFT:
                xOffset = cropRect.left - x;
                break;
            case HandleType.TOP:
                yOffset = cropRect.top - y;
                break;
            case HandleType.RIGHT:
                xOffset = cropRect.right - x;
                break;
            case HandleType.BOTTOM:
                yOffset = cropRect.bottom - y;
                break;
            case HandleType.CENTER:
                xOffset = cropRect.centerX() - x;
                yOffset = cropRect.centerY() - y;
                break;
        }
        offset.x = xOffset;
        offset.y = yOffset;
    }

    /**
     * Shifts outer, without resizing it, onto any edge of inner that it comes within margin of or
     * crosses: with inner.left 0 and margin 10, an outer.left of 5 moves to 0. Left is checked
     * before right and top before bottom, so when outer is larger than inner, its right and bottom
     * edges are the ones that end up aligned.
     */
    public static void clampInside(RectF outer, RectF inner, float margin) {
        if (outer.left < inner.left + margin)  outer.offset(inner.left - outer.left, 0);
        if (outer.top < inner.top + margin)    outer.offset(0, inner.top - outer.top);
        if (outer.right > inner.right - margin)  outer.offset(inner.right - outer.right, 0);
        if (outer.bottom > inner.bottom - margin) outer.offset(0, inner.bottom - outer.bottom);
    }

    /**
     * aspectRatio is width over height, and 0 or less turns ratio handling off. Only crop.left is
     * written; the height the ratio implies is not applied here.
     */
    public final void adjustLeft(RectF crop, float newLeft, RectF imageRect, float margin, float aspectRatio, boolean fixedBottom, boolean fixedTop) {
        float left = newLeft;

        // dampen drags past the view edge
        if (left < 0) {
            // Divides the overshoot by 1.05 and moves offset.x the other way by the result over
            // 1.1: a newLeft of -21 becomes -20 and offset.x rises by about 18.2.
            offset.x -= (left /= 1.05f) / 1.1f;
        }
        if (left < imageRect.left) {
            // Past the image edge, offset.x also takes up half of the remaining overshoot.
            offset.x -= (left - imageRect.left) / 2.0f;
        }
        // Snaps to the image edge when within margin of it or beyond it, so at this point left is
        // never left of imageRect.left.
        if (left - imageRect.left < margin) {
            left = imageRect.left;
        }

        // The size limits are measured from the fixed right edge and can push left outward again,
        // which is why the snap is repeated after them.
        if (crop.right - left < minWidth) {
            left = crop.right - minWidth;
        }
        if (crop.right - left > maxWidth) {
            left = crop.right - maxWidth;
        }

        if (left - imageRect.left < margin) {
            left = imageRect.left;
        }

        // Example: ratio 2, crop.right 300 and left 100 give width 200 and height 100; with
        // minHeight 120, left moves to max(imageRect.left, 60) and the height becomes 120.
        if (aspectRatio > 0.0f) {
            float newHeight = (crop.right - left) / aspectRatio;
            if (newHeight < minHeight) {
                left = Math.max(imageRect.left, crop.right - minHeight * aspectRatio);
                newHeight = (crop.right - left) / aspectRatio;
            }
            if (newHeight > maxHeight) {
                left = Math.max(imageRect.left, crop.right - maxHeight * aspectRatio);
                newHeight = (crop.right - left) / aspectRatio;
            }
            // With both flags set, the height may span the whole image, so the width is capped at
            // imageRect.height() times the ratio.
            if (fixedBottom && fixedTop) {
                left = Math.max(left, Math.max(imageRect.left, crop.right - imageRect.height() * aspectRatio));
            } else {
                // With fixedBottom the height is measured up from crop.bottom and must not cross
                // imageRect.top; with fixedTop it is measured down from crop.top and must not
                // cross imageRect.bottom.
                if (fixedBottom && crop.bottom - newHeight < imageRect.top) {
                    left = Math.max(imageRect.left, crop.right - (crop.bottom - imageRect.top) * aspectRatio);
                    newHeight = (crop.right - left) / aspectRatio;
                }
                if (fixedTop && crop.top + newHeight > imageRect.bottom) {
                    left = Math.max(left, Math.max(imageRect.left, crop.right - (imageRect.bottom - crop.top) * aspectRatio));
                }
            }
        }
        crop.left = left;
    }

    /**
     * Mirrors adjustLeft for the right edge, with screenWidth in place of 0 as the line that
     * triggers damping.
     */
    public final void adjustRight(RectF crop, float newRight, RectF imageRect, int screenWidth, float margin, float aspectRatio, boolean fixedBottom, boolean fixedTop) {
        float right = newRight;

        // dampen drags past the view edge
        if (right > screenWidth) {
            // With screenWidth 1080 and newRight 1101, right becomes 1100 and offset.x drops by
            // about 18.2.
            right = screenWidth + (right - screenWidth) / 1.05f;
            offset.x -= (right - screenWidth) / 1.1f;
        }
        if (right > imageRect.right) {
            offset.x -= (right - imageRect.right) / 2.0f;
        }
        // Snapping and limits work as in adjustLeft but are measured from crop.left; the min and
        // max checks may pull right back inside, so the snap is repeated.
        if (imageRect.right - right < margin) {
            right = imageRect.right;
        }

        if (right - crop.left < minWidth) {
            right = crop.left + minWidth;
        }
        if (right - crop.left > maxWidth) {
            right = crop.left + maxWidth;
        }

        if (imageRect.right - right < margin) {
            right = imageRect.right;
        }

        // The ratio checks use Math.min, so they never let right pass imageRect.right.
        if (aspectRatio > 0.0f) {
            float newHeight = (right - crop.left) / aspectRatio;
            if (newHeight < minHeight) {
                right = Math.min(imageRect.right, crop.left + minHeight * aspectRatio);
                newHeight = (right - crop.left) / aspectRatio;
            }
            if (newHeight > maxHeight) {
                right = Math.min(imageRect.right, crop.left + maxHeight * aspectRatio);
                newHeight = (right - crop.left) / aspectRatio;
            }
            if (fixedBottom && fixedTop) {
                right = Math.min(right, Math.min(imageRect.right, crop.left + imageRect.height() * aspectRatio));
            } else {
                if (fixedBottom && crop.bottom - newHeight < imageRect.top) {
                    right = Math.min(imageRect.right, crop.left + (crop.bottom - imageRect.top) * aspectRatio);
                    newHeight = (right - crop.left) / aspectRatio;
                }
                if (fixedTop && crop.top + newHeight > imageRect.bottom) {
                    right = Math.min(right, Math.min(imageRect.right, crop.left + (imageRect.bottom - crop.top) * aspectRatio));
                }
            }
        }
        crop.right = right;
    }

    /**
     * adjustLeft turned to the vertical axis: the width is derived as height times the ratio and
     * checked against minWidth and maxWidth, and fixedRight and fixedLeft decide which side of the
     * image bounds it.
     */
    public final void adjustTop(RectF crop, float newTop, RectF imageRect, float margin, float aspectRatio, boolean fixedRight, boolean fixedLeft) {
        float top = newTop;

        // dampen drags past the view edge
        if (top < 0) {
            // Uses the same damping as adjustLeft, applied to offset.y.
            offset.y -= (top /= 1.05f) / 1.1f;
        }
        if (top < imageRect.top) {
            offset.y -= (top - imageRect.top) / 2.0f;
        }
        if (top - imageRect.top < margin) {
            top = imageRect.top;
        }

        if (crop.bottom - top < minHeight) {
            top = crop.bottom - minHeight;
        }
        if (crop.bottom - top > maxHeight) {
            top = crop.bottom - maxHeight;
        }

        if (top - imageRect.top < margin) {
            top = imageRect.top;
        }

        if (aspectRatio > 0.0f) {
            // Example: ratio 0.5, crop.bottom 400 and top 200 give width 100; with maxWidth 80,
            // top moves to max(imageRect.top, 240) and the width becomes 80.
            float newWidth = (crop.bottom - top) * aspectRatio;
            if (newWidth < minWidth) {
                top = Math.max(imageRect.top, crop.bottom - minWidth / aspectRatio);
                newWidth = (crop.bottom - top) * aspectRatio;
            }
            if (newWidth > maxWidth) {
                top = Math.max(imageRect.top, crop.bottom - maxWidth / aspectRatio);
                newWidth = (crop.bottom - top) * aspectRatio;
            }
            if (fixedRight && fixedLeft) {
                top = Math.max(top, Math.max(imageRect.top, crop.bottom - imageRect.width() / aspectRatio));
            } else {
                if (fixedRight && crop.right - newWidth < imageRect.left) {
                    top = Math.max(imageRect.top, crop.bottom - (crop.right - imageRect.left) / aspectRatio);
                    newWidth = (crop.bottom - top) * aspectRatio;
                }
                if (fixedLeft && crop.left + newWidth > imageRect.right) {
                    top = Math.max(top, Math.max(imageRect.top, crop.bottom - (imageRect.right - crop.left) / aspectRatio));
                }
            }
        }
        crop.top = top;
    }

    /**
     * Vertical counterpart of adjustRight, with screenHeight triggering the damping.
     */
    public final void adjustBottom(RectF crop, float newBottom, RectF imageRect, int screenHeight, float margin, float aspectRatio, boolean fixedRight, boolean fixedLeft) {
        float bottom = newBottom;

        // dampen drags past the view edge
        if (newBottom > screenHeight) {
            // With screenHeight 2000 and newBottom 2021, bottom becomes 2020 and offset.y drops by
            // about 18.2.
            bottom = screenHeight + (newBottom - screenHeight) / 1.05f;
            offset.y -= (bottom - screenHeight) / 1.1f;
        }
        if (bottom > imageRect.bottom) {
            offset.y -= (bottom - imageRect.bottom) / 2.0f;
        }
        if (imageRect.bottom - bottom < margin) {
            bottom = imageRect.bottom;
        }

        if (bottom - crop.top < minHeight) {
            bottom = crop.top + minHeight;
        }
        if (bottom - crop.top > maxHeight) {
            bottom = crop.top + maxHeight;
        }

        if (imageRect.bottom - bottom < margin) {
            bottom = imageRect.bottom;
        }

        if (aspectRatio > 0.0f) {
            float newWidth = (bottom - crop.top) * aspectRatio;
            if (newWidth < minWidth) {
                bottom = Math.min(imageRect.bottom, crop.top + minWidth / aspectRatio);
                newWidth = (bottom - crop.top) * aspectRatio;
            }
            if (newWidth > maxWidth) {
                bottom = Math.min(imageRect.bottom, crop.top + maxWidth / aspectRatio);
                newWidth = (bottom - crop.top) * aspectRatio;
            }
            // With both flags set, the width may cover the whole image, so the height is capped at
            // imageRect.width() divided by the ratio.
            if (fixedRight && fixedLeft) {
                bottom = Math.min(bottom, Math.min(imageRect.bottom, crop.top + imageRect.width() / aspectRatio));
            } else {
                if (fixedRight && crop.right - newWidth < imageRect.left) {
                    bottom = Math.min(imageRect.bottom, crop.top + (crop.right - imageRect.left) / aspectRatio);
                    newWidth = (bottom - crop.top) * aspectRatio;
                }
                if (fixedLeft && crop.left + newWidth > imageRect.right) {
                    bottom = Math.min(bottom, Math.min(imageRect.bottom, crop.top + (imageRect.right - crop.left) / aspectRatio));
                }
            }
        }
        crop.bottom = bottom;
    }

    /**
     * Keeps right and the height and moves left so the width equals height times the ratio: height
     * 100 at ratio 1.5 puts left 150 to the left of right.
     */
    public static void alignLeftToRatio(RectF crop, float aspectRatio) {
        crop.left = crop.right - crop.height() * aspectRatio;
    }

    /**
     * Keeps bottom and the width and moves top so the height equals width divided by the ratio.
     */
    public static void alignTopToRatio(RectF crop, float aspectRatio) {
        crop.top = crop.bottom - crop.width() / aspectRatio;
    }

    /**
     * Keeps left and moves right; the width becomes height times the ratio.
     */
    public static void alignRightToRatio(RectF crop, float aspectRatio) {
        crop.right = crop.left + crop.height() * aspectRatio;
    }

    /**
     * Keeps top and moves bottom; the height becomes width divided by the ratio.
     */
    public static void alignBottomToRatio(RectF crop, float aspectRatio) {
        crop.bottom = crop.top + crop.width() / aspectRatio;
    }

    /**
     * Insets both sides by half the excess width so the centre stays put, then shifts the
     * rectangle back inside the image horizontally. Width 300, height 100 and ratio 2 give an
     * excess of 100, so each side moves in by 50; a negative excess widens the rectangle.
     */
    public static void fitWidthToRatio(RectF crop, RectF imageRect, float aspectRatio) {
        float widthDiff = crop.width() - crop.height() * aspectRatio;
        crop.inset(widthDiff / 2.0f, 0);
        if (crop.left < imageRect.left) {
            crop.offset(imageRect.left - crop.left, 0);
        }
        if (crop.right > imageRect.right) {
            crop.offset(imageRect.right - crop.right, 0);
        }
    }

    /**
     * Works like fitWidthToRatio on the vertical axis, with the height becoming width divided by
     * the ratio.
     */
    public static void fitHeightToRatio(RectF crop, RectF imageRect, float aspectRatio) {
        float heightDiff = crop.height() - crop.width() / aspectRatio;
        crop.inset(0, heightDiff / 2.0f);
        if (crop.top < imageRect.top) {
            crop.offset(0, imageRect.top - crop.top);
        }
        if (crop.bottom > imageRect.bottom) {
            crop.offset(0, imageRect.bottom - crop.bottom);
        }
    }

    /**
     * Returns the change in x per unit change in y between the two points; equal y values give an
     * infinite or NaN float rather than an exception.
     */
    public static float slope(float startX, float startY, float slopeX, float slopeY) {
        return (slopeX - startX) / (slopeY - startY);
    }

    /**
     * Handle identifiers 1 to 9, matched by the constructor's switch.
     */
    public static final class HandleType {
        public static final int TOP_LEFT = 1;
        public static final int TOP_RIGHT = 2;
        public static final int BOTTOM_LEFT = 3;
        public static final int BOTTOM_RIGHT = 4;
        public static final int LEFT = 5;
        public static final int TOP = 6;
        public static final int RIGHT = 7;
        public static final int BOTTOM = 8;
        public static final int CENTER = 9;

        private static final int[] VALUES = {TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER};

        protected HandleType() {
        }

        /**
         * Returns a copy, so callers cannot change VALUES.
         */
        public static int[] values() {
            return VALUES.clone();
        }
    }
}
