package com.melnovio.theme.personalized.home.desktop.wallpaper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.DragController;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.WallpaperOffsetTask;
import com.melnovio.theme.personalized.home.desktop.Workspace;

/**
 * The wallpaper behind the pages: the system wallpaper drawn in one of two image views (the other
 * takes a wallpaper being previewed), scrolled with the pages unless scrolling is off; a live
 * wallpaper is moved through the wallpaper manager's offsets instead. The views are made when the
 * first bitmap arrives (WallpaperOffsetTask loads it in the background). While the drawer, a menu
 * or a panel covers the desktop, the overlay (the wallpaper blurred) fades in over it; a drag or
 * the screen manager dims it.
 */
public class WallpaperLayout extends FrameLayout implements DragController.DragListener {

    public final ImageView[] wallpaperViews = new ImageView[2];
    public int currentIndex;
    public boolean offsetApplied;
    public Workspace workspace;
    /** The wallpaper blurred (WallpaperBitmapHelper), made from the first bitmap shown. */
    public Drawable overlay;
    private int overlayAlpha;
    /** null follows the system setting (scrolling); true and false force it. */
    private Boolean scrollable;
    private float offset;

    public WallpaperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void createWallpaperView(int index, int visibility) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setVisibility(visibility);
        wallpaperViews[index] = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setWallpaperBitmap(Bitmap bitmap, int index) {
        wallpaperViews[index].setImageBitmap(bitmap);
        applyOffset();
    }

    public static boolean isLiveWallpaper() {
        return WallpaperManager.getInstance(AppContext.getContext()).getWallpaperInfo() != null;
    }

    /** The layout draws the wallpaper itself only for a static wallpaper. */
    public static boolean isSupported() {
        return !isLiveWallpaper();
    }

    /** A bitmap loaded for the layout is not shown over a live wallpaper. */
    public static boolean shouldSkipUpdate() {
        return isLiveWallpaper();
    }

    public void setup(Workspace workspace) {
        this.workspace = workspace;
    }

    public void setScrollable(Boolean scrollable) {
        this.scrollable = scrollable;
        applyOffset();
    }

    boolean isScrollable() {
        return scrollable == null || scrollable;
    }

    /** The wallpaper offset (0 to 1) for a page and the progress towards the next one. */
    public float computeOffset(int page, float progress) {
        int pages = workspace == null ? 1 : Math.max(1, workspace.getChildCount() - 1);
        return Math.max(0f, Math.min(1f, (page + progress) / pages));
    }

    public void setLiveWallpaperOffset(float offset) {
        this.offset = offset;
        if (getWindowToken() != null) {
            WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(), offset, 0.5f);
        }
    }

    public void onScrollBegin(int page) {
        offsetApplied = false;
    }

    public void onPageScrolled(int page, float progress) {
        offset = computeOffset(page, progress);
        applyOffset();
    }

    public void onScrollEnd() {
        offsetApplied = true;
        updateWallpaper();
    }

    /** Moves the drawn wallpaper (or the live wallpaper) to the current offset. */
    public void updateWallpaper() {
        applyOffset();
    }

    void applyOffset() {
        if (isLiveWallpaper()) {
            setLiveWallpaperOffset(isScrollable() ? offset : 0.5f);
            return;
        }
        ImageView view = wallpaperViews[currentIndex];
        Drawable d = view == null ? null : view.getDrawable();
        if (d == null || getWidth() == 0) {
            return;
        }
        float scale = Math.max(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        float extra = d.getIntrinsicWidth() * scale - getWidth();
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setScale(scale, scale);
        m.postTranslate(-extra * (isScrollable() ? offset : 0.5f), 0);
        view.setImageMatrix(m);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    /** The overlay is drawn over the wallpaper, on the same scale and offset, while it shows. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ImageView view = wallpaperViews[currentIndex];
        Drawable d = view == null ? null : view.getDrawable();
        if (overlay == null || overlayAlpha == 0 || d == null) {
            return;
        }
        canvas.save();
        canvas.concat(view.getImageMatrix());
        overlay.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        overlay.setAlpha(overlayAlpha);
        overlay.draw(canvas);
        canvas.restore();
    }

    /** Draws the wallpaper again (it may have changed), loaded in the background. */
    public void reloadWallpaper() {
        if (!isSupported()) {
            return;
        }
        ThreadUtils.execute(new WallpaperOffsetTask(this));
    }

    public void refresh() {
        reloadWallpaper();
    }

    /** Shows a wallpaper before it is applied, fading it in over the current one. */
    public void preview(Bitmap bitmap, final Runnable onShown) {
        final int next = 1 - currentIndex;
        if (wallpaperViews[next] == null) {
            createWallpaperView(next, INVISIBLE);
        }
        final ImageView view = wallpaperViews[next];
        view.setImageBitmap(bitmap);
        view.setAlpha(0f);
        view.setVisibility(VISIBLE);
        view.animate().alpha(1f).setDuration(300).withEndAction(() -> {
            if (wallpaperViews[currentIndex] != null) {
                wallpaperViews[currentIndex].setVisibility(INVISIBLE);
            }
            currentIndex = next;
            applyOffset();
            if (onShown != null) {
                onShown.run();
            }
        }).start();
    }

    /** Stops a preview's fade where it stands, before the wallpaper is applied for real. */
    public void stopPreview() {
        for (ImageView view : wallpaperViews) {
            if (view != null) {
                view.animate().cancel();
            }
        }
    }

    public void resumeAnimation() {
        setAlpha(1f);
    }

    // ---------------------------------------------------------------- the overlay and dimming

    /** Fades the overlay in; null while there is none (a live wallpaper, or none loaded yet). */
    public ValueAnimator createShowAnimator(int duration) {
        return fadeOverlay(255, duration);
    }

    public ValueAnimator createHideAnimator(int duration) {
        return fadeOverlay(0, duration);
    }

    private ValueAnimator fadeOverlay(int alpha, int duration) {
        if (overlay == null) {
            return null;
        }
        ValueAnimator a = ValueAnimator.ofInt(overlayAlpha, alpha);
        a.setDuration(duration);
        a.addUpdateListener(animation -> {
            overlayAlpha = (Integer) animation.getAnimatedValue();
            invalidate();
        });
        return a;
    }

    public ObjectAnimator createInAnimator(int duration) {
        return dim(0.8f, duration);
    }

    public ObjectAnimator createOutAnimator(int duration) {
        return dim(1f, duration);
    }

    private ObjectAnimator dim(float alpha, int duration) {
        ObjectAnimator a = ObjectAnimator.ofFloat(this, View.ALPHA, getAlpha(), alpha);
        a.setDuration(duration);
        return a;
    }

    /** The screen manager shows the pages over a dimmed wallpaper. */
    public void enterOverview(int duration) {
        dim(0.6f, duration).start();
    }

    /** The dim goes, and the overlay that the menu left for the screen manager. */
    public void exitOverview() {
        dim(1f, 200).start();
        ValueAnimator hide = createHideAnimator(200);
        if (hide != null) {
            hide.start();
        }
    }

    /** A drag dims the wallpaper a little, so the pages stand out. */
    @Override
    public void onDragStart(DragSource source, Object info) {
        createInAnimator(200).start();
    }

    @Override
    public void resetDropState() {
        createOutAnimator(200).start();
    }

    public void resetState() {
        setAlpha(1f);
        overlayAlpha = 0;
        invalidate();
    }

    public void restore() {
        resetState();
    }
}
