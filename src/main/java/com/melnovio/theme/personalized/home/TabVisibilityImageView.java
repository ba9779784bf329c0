/*
 * Loads an image only once the view first overlaps the horizontal bounds of its nearest
 * TabLayoutWithScrollListener ancestor. On attach it registers updateVisibility as that layout's
 * scroll listener and caches the ancestor's left and right window x. onLayout fills those bounds
 * if they are still unset and rechecks. updateVisibility compares the view's own window x range
 * with the bounds and, on the first overlap with a uri set, starts a single load through
 * ImageLoader. On detach the listener is removed.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewDebug;

import com.melnovio.theme.personalized.home.view.TabLayoutWithScrollListener;

/**
 * 显示在屏幕才进行加载
 */
public class TabVisibilityImageView extends AppCompatImageView {

    private static final String TAG = TabVisibilityImageView.class.getSimpleName();
    /**
     * 图片显示的Tab Layout的边界 即图片显示的范围
     */
    private int parentLeft, parentRight;
    /**
     * 图片的url
     */
    @ViewDebug.ExportedProperty(category = "drawing")
    private String uri;
    /**
     * 是否在view中
     */
    private boolean isInView, hasLoaded;
    /**
     * 父View的滚动事件
     */
    private TabLayoutWithScrollListener.ScrollListener scrollListener;

    public TabVisibilityImageView(final Context context) {
        super(context);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // 通过Tab Layout, 获取左右边界的信息
        final View parent = getTabLayout();
        // Equal left and right (both 0 at first) means the bounds are not known yet. Once set they
        // are not recomputed here.
        if (parent != null && Math.abs(parentLeft - parentRight) == 0) {
            int[] coordinate = new int[2];
            parent.getLocationInWindow(coordinate);
            this.parentLeft = coordinate[0];
            // Bounds are window x coordinates, matching getLocationInWindow in updateVisibility.
            this.parentRight = coordinate[0] + parent.getWidth();
        }
        updateVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final TabLayoutWithScrollListener tabLayout = getTabLayout();
        if (tabLayout != null) {
            // 不允许重复添加监听
            if (scrollListener == null) {
                // The method reference is created once and reused, so detach can find and remove
                // this same instance from the list.
                scrollListener = this::updateVisibility;
            }
            // Prevents a second registration when the view is attached again.
            if (!tabLayout.listeners.contains(scrollListener)) {
                tabLayout.listeners.add(scrollListener);
            }
            // 如果左右端都没有初始化
            if (Math.abs(parentLeft - parentRight) == 0) {
                int[] coordinate = new int[2];
                tabLayout.getLocationInWindow(coordinate);
                this.parentLeft = coordinate[0];
                this.parentRight = coordinate[0] + tabLayout.getWidth();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TabLayoutWithScrollListener tabLayout = getTabLayout();
        if (tabLayout != null) {
            // Removes the instance added on attach. Bounds, isInView and hasLoaded are kept for a
            // later reattach.
            tabLayout.listeners.remove(scrollListener);
        }
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    private TabLayoutWithScrollListener getTabLayout() {
        View view = (View) getParent();
        // Walks up the parent views to the nearest TabLayoutWithScrollListener.
        while (view != null && !(view instanceof TabLayoutWithScrollListener)) {
            view = (View) view.getParent();
        }
        return (TabLayoutWithScrollListener) view;
    }

    final void updateVisibility() {
        // Does nothing until the bounds are known and this view has a width.
        if (Math.abs(parentLeft - parentRight) != 0) {
            final int width = getWidth();
            if (width != 0) {
                int[] location = new int[2];
                getLocationInWindow(location);
                int left = location[0];
                int right = location[0] + width;
                // Overlap test with exclusive ends. With bounds 0..1080, a view at 1080..1280 is
                // outside and one at 1000..1200 is inside.
                if (left < parentRight && right > parentLeft) {
                    if (!isInView) {
                        isInView = true;
                        // hasLoaded limits each view to one load; leaving and re-entering only
                        // toggles isInView. A uri set while already in view loads only after the
                        // view leaves and enters again.
                        if (uri != null && !hasLoaded) {
                            ((LuckyDrawRequestManager) ImageLoader.with(this)).asBitmap().load(uri).apply(LuckyDrawRequestOptions.DEFAULT_OPTIONS).placeholder(R.drawable.a8f).into(this);
                            hasLoaded = true;
                        }
                    }
                } else if (isInView) {
                    isInView = false;
                }
            }
        }
    }
}
