/*
 * Draws a row of four sample app icons with labels so the icon settings screen can preview size
 * and label changes, plus a container that paints the current wallpaper behind it.
 * IconSettingsActivity sets currentIconSize and textPaint directly and runs the two animators
 * stored here, which call invalidate on each frame; onDraw reads those fields on every pass.
 * iconSizeFor and labelSizeFor turn an IconSize level into pixels, for both the initial preview
 * state and the activity's animation targets. Container loads a wallpaper bitmap once after
 * inflation and crops it to its own aspect ratio on every draw.
 */
package com.melnovio.theme.personalized.home.settings.icon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.BitmapConverter;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.GridProfile;
import com.melnovio.theme.personalized.home.ColorUtils;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WallpaperCache;
import com.melnovio.theme.personalized.home.WallpaperPreview;

public class IconSizePreviewLayout extends View {
    /**
     * Icons and labels are paired by index: onDraw loops over ICON_RES_IDS.length and reads
     * LABEL_RES_IDS with the same index, so the two arrays must keep the same length.
     */
    private static final int[] ICON_RES_IDS = new int[]{
            R.drawable.ic_facebook,
            R.drawable.ic_instagram,
            R.drawable.ic_messenger,
            R.drawable.ic_whatsapp
    };
    private static final int[] LABEL_RES_IDS = new int[]{
            R.string.c47,
            R.string.c48,
            R.string.uy,
            R.string.c49,
    };

    /**
     * Y coordinate of the icon centre line; icons of any size are centred vertically on it.
     */
    private static final int ICON_SIZE = DisplayUtils2.dpToPx(40);
    private static final int LABEL_GAP = DisplayUtils2.dpToPx(10);

    /**
     * Decoded bitmaps keyed by drawable id. They are filled lazily in onDraw, and a resource is
     * not decoded again once a bitmap is stored for it.
     */
    private SparseArray<Bitmap> bitmapCache = new SparseArray<>(ICON_RES_IDS.length);

    private RectF iconBounds = new RectF();

    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    Paint textPaint;

    /**
     * Icon edge length in pixels. It is written by the activity and by its animator, and read in
     * onDraw.
     */
    float currentIconSize;
    ValueAnimator iconSizeAnimator;
    ValueAnimator labelSizeAnimator;
    /**
     * Set once from the layout direction at construction; it reverses the order in which onDraw
     * places the icons.
     */
    private boolean mirrored;

    public IconSizePreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int s = ContextCompat.getColor(getContext(), R.color.lw);
        textPaint.setShadowLayer(DisplayUtils2.dpToPx(2), DisplayUtils2.dpToPx(0.7f), DisplayUtils2.dpToPx(1), s);
        mirrored = DisplayUtils2.isRtl();
    }

    /**
     * Scales GridProfile.baseCellSize (in dp) by a factor per level and converts the result to
     * pixels. For example, a base of 50 gives 35dp at SMALLEST, 50dp at NORMAL and 65dp at
     * LARGEST.
     */
    static float iconSizeFor(ColorUtils.IconSize size) {
        float sizeInDp = GridProfile.baseCellSize;
        switch (size) {
            case SMALLEST:
                return DisplayUtils2.dpToPx(sizeInDp * 0.7f);
            case ULTRA_SMALL:
                return DisplayUtils2.dpToPx(sizeInDp * 0.7f);
            case VERY_SMALL:
                return DisplayUtils2.dpToPx(sizeInDp * 0.8f);
            case SMALL:
                return DisplayUtils2.dpToPx(sizeInDp * 0.9f);
            case NORMAL:
                return DisplayUtils2.dpToPx(sizeInDp * 1.0f);
            case LARGE:
                return DisplayUtils2.dpToPx(sizeInDp * 1.075f);
            case VERY_LARGE:
                return DisplayUtils2.dpToPx(sizeInDp * 1.15f);
            case ULTRA_LARGE:
                return DisplayUtils2.dpToPx(sizeInDp * 1.225f);
            case LARGEST:
                return DisplayUtils2.dpToPx(sizeInDp * 1.3f);
            default:
                return 0;
        }
    }

    /**
     * Uses fixed sp sizes centred on 13sp for NORMAL, stepping 0.975sp per level below it and
     * 1.3sp per level above, converted with the current display metrics. It is an instance method
     * because it needs the context's resources.
     */
    final float labelSizeFor(ColorUtils.IconSize size) {
        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (size) {
            case SMALLEST:
                return DisplayUtils.spToPx(9.099999f, dm);
            case ULTRA_SMALL:
                return DisplayUtils.spToPx(10.075f, dm);
            case VERY_SMALL:
                return DisplayUtils.spToPx(11.05f, dm);
            case SMALL:
                return DisplayUtils.spToPx(12.025001f, dm);
            case NORMAL:
                return DisplayUtils.spToPx(13.0f, dm);
            case LARGE:
                return DisplayUtils.spToPx(14.3f, dm);
            case VERY_LARGE:
                return DisplayUtils.spToPx(15.6f, dm);
            case ULTRA_LARGE:
                return DisplayUtils.spToPx(16.9f, dm);
            case LARGEST:
                return DisplayUtils.spToPx(18.199999f, dm);
            default:
                return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        for (int i = 0; i < ICON_RES_IDS.length; i++) {
            // Centres of four equal quarter-width columns. At width 800 the pivots are 100, 300,
            // 500 and 700, taken from right to left when mirrored.
            float pivotX = (mirrored ? 0.875f - 0.25f * i : 0.125f + 0.25f * i) * width;
            // The icon square is centred on pivotX horizontally and on ICON_SIZE vertically, so a
            // larger icon grows in every direction.
            iconBounds.set(pivotX - currentIconSize / 2, ICON_SIZE - currentIconSize / 2,
                    pivotX + currentIconSize / 2, ICON_SIZE + currentIconSize / 2);
            int resId = ICON_RES_IDS[i];
            Bitmap bm = bitmapCache.get(resId);
            // Decoded on first use. A failed decode is replaced with a fallback bitmap, which is
            // cached as well so the decode is not retried every frame.
            if (bm == null) {
                bm = BitmapFactory.decodeResource(getContext().getResources(), resId);
                if (bm == null) {
                    bm = BitmapConverter.fallbackBitmap();
                }
                bitmapCache.put(resId, bm);
            }
            canvas.drawBitmap(bm, null, iconBounds, bitmapPaint);
            int labelId = LABEL_RES_IDS[i];
            boolean truncated = false;
            String label = getContext().getString(labelId);
            float w = textPaint.measureText(label);
            int maxW = getWidth() / 4;
            // Shorten the label until it fits in a quarter of the width, with room for an ellipsis
            while (w > maxW && label.length() > 0) {
                // After the first cut, the width is measured with the ellipsis attached, so the
                // final w already includes it and the centring below stays correct.
                label = label.substring(0, label.length() - 1);
                w = textPaint.measureText(label + "...");
                truncated = true;
            }
            float hw = w / 2;
            if (truncated) {
                label += "...";
            }
            // The baseline sits below the icon's bottom edge plus LABEL_GAP, pushed down by about
            // two thirds of the text size so the glyphs clear the gap.
            canvas.drawText(label, pivotX - hw, ICON_SIZE + currentIconSize / 2 + LABEL_GAP + textPaint.getTextSize() * 0.67f, textPaint);
        }
    }

    /**
     * Frame that paints a cropped wallpaper before drawing its children, so the icon preview
     * appears over the home screen background.
     */
    public static class Container extends FrameLayout {
        private WallpaperPreview backgroundDrawer;
        private Paint paint;

        public Container(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            // Skipped in the layout editor, which leaves backgroundDrawer null; dispatchDraw
            // checks for that before drawing.
            if (!isInEditMode()) {
                paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
                backgroundDrawer = new WallpaperPreview(getContext());
                if (backgroundDrawer.bitmap == null) {
                    // The cached wallpaper's bitmap is preferred. loadBitmap is used instead when
                    // the cache has no drawable, or its bitmap is null, recycled or has a zero
                    // dimension.
                    BitmapDrawable wallpaperDrawable = WallpaperCache.getInstance().getWallpaperDrawable();
                    if (wallpaperDrawable != null) {
                        backgroundDrawer.bitmap = wallpaperDrawable.getBitmap();
                        if (backgroundDrawer.bitmap == null || backgroundDrawer.bitmap.isRecycled() ||
                                backgroundDrawer.bitmap.getWidth() == 0 || backgroundDrawer.bitmap.getHeight() == 0) {
                            backgroundDrawer.loadBitmap();
                        }
                    } else {
                        backgroundDrawer.loadBitmap();
                    }
                }
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (backgroundDrawer != null) {
                WallpaperPreview drawer = backgroundDrawer;
                Paint paint = this.paint;
                if (drawer.bitmap != null && !drawer.bitmap.isRecycled()) {
                    // The destination is the whole view; the source rectangle is computed below.
                    drawer.previewBounds.set(0, 0, getWidth(), getHeight());
                    float bitmapWidth = drawer.bitmap.getWidth();
                    float bitmapHeight = drawer.bitmap.getHeight();
                    float viewRatio = (float) getWidth() / getHeight();
                    // Crop the wallpaper to the view's aspect ratio: bottom part if too tall, centre part if too wide
                    if (bitmapWidth / bitmapHeight <= viewRatio) {
                        // Keeps the full width and takes the bottom rows. For a 1080x1920 bitmap
                        // in a 1000x500 view the ratio is 2, so rows 1380 to 1920 are used.
                        drawer.bounds.set(0, (int) (bitmapHeight - bitmapWidth / viewRatio), (int) bitmapWidth, (int) bitmapHeight);
                    } else {
                        // Keeps the full height and a centred strip. For a 2000x1000 bitmap in a
                        // 500x1000 view the ratio is 0.5, giving cropWidth 500 and columns 750 to
                        // 1250.
                        float cropWidth = bitmapHeight * viewRatio;
                        float centerX = bitmapWidth / 2.0F;
                        drawer.bounds.set((int) (centerX - cropWidth / 2.0F), 0, (int) (centerX + cropWidth / 2.0F), (int) bitmapHeight);
                    }
                    canvas.drawBitmap(drawer.bitmap, drawer.bounds, drawer.previewBounds, paint);
                }
            }
            // Children are drawn after the wallpaper so they appear on top of it.
            super.dispatchDraw(canvas);
        }
    }
}
