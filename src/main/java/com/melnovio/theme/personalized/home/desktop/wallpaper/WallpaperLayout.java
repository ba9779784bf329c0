package com.melnovio.theme.personalized.home.desktop.wallpaper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.DragController;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.desktop.Workspace;

/**
 * The wallpaper behind the pages: the system wallpaper drawn in one of two image views (the other
 * takes a wallpaper being previewed), scrolled with the pages unless scrolling is off; a live
 * wallpaper is moved through the wallpaper manager's offsets instead. It dims while a menu or
 * panel covers the desktop.
 */
public class WallpaperLayout extends FrameLayout implements DragController.DragListener {

    public final ImageView[] wallpaperViews = new ImageView[2];
    public int currentIndex;
    public boolean offsetApplied;
    public Workspace workspace;
    /** null follows the system setting (scrolling); true and false force it. */
    private Boolean scrollable;
    private float offset;

    public WallpaperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < wallpaperViews.length; i++) {
            wallpaperViews[i] = new ImageView(context);
            wallpaperViews[i].setScaleType(ImageView.ScaleType.MATRIX);
            wallpaperViews[i].setVisibility(i == 0 ? VISIBLE : INVISIBLE);
            addView(wallpaperViews[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public static boolean isLiveWallpaper() {
        return WallpaperManager.getInstance(AppContext.getContext()).getWallpaperInfo() != null;
    }

    /** The layout draws the wallpaper itself only for a static wallpaper. */
    public static boolean isSupported() {
        return !isLiveWallpaper();
    }

    public void setup(Workspace workspace) {
        this.workspace = workspace;
        reloadWallpaper();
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
        Drawable d = view.getDrawable();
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

    /** Draws the system wallpaper again (it may have changed). */
    public void reloadWallpaper() {
        if (!isSupported()) {
            return;
        }
        Drawable d = WallpaperManager.getInstance(getContext()).getDrawable();
        wallpaperViews[currentIndex].setImageDrawable(d);
        applyOffset();
    }

    public void refresh() {
        reloadWallpaper();
    }

    /** The wallpaper view shows again after a restore hid it. */
    public void restoreVisibility() {
        wallpaperViews[currentIndex].setVisibility(VISIBLE);
    }

    /** Shows a wallpaper before it is applied, fading it in over the current one. */
    public void preview(Bitmap bitmap, final Runnable onShown) {
        final int next = 1 - currentIndex;
        final ImageView view = wallpaperViews[next];
        view.setImageBitmap(bitmap);
        view.setAlpha(0f);
        view.setVisibility(VISIBLE);
        view.animate().alpha(1f).setDuration(300).withEndAction(() -> {
            wallpaperViews[currentIndex].setVisibility(INVISIBLE);
            currentIndex = next;
            applyOffset();
            if (onShown != null) {
                onShown.run();
            }
        }).start();
    }

    /** Stops a preview's fade where it stands, before the wallpaper is applied for real. */
    public void stopPreview() {
        wallpaperViews[0].animate().cancel();
        wallpaperViews[1].animate().cancel();
    }

    public void resumeAnimation() {
        setAlpha(1f);
    }

    // ---------------------------------------------------------------- dimming over menus and panels

    public ValueAnimator createShowAnimator(int duration) {
        return dim(0.6f, duration);
    }

    public ValueAnimator createHideAnimator(int duration) {
        return dim(1f, duration);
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

    public void exitOverview() {
        dim(1f, 200).start();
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
    }

    public void restore() {
        resetState();
    }
}
