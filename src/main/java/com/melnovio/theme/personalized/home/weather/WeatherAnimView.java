/*
 * Draws per-page lists of BaseLayer onto a canvas in step with a ViewPager whose page-change
 * events it receives. Scroll callbacks record the two pages around the scroll position and the
 * offset between them, then invalidate so that onDraw can cross-fade those pages. When scrolling
 * settles, currentPage is re-read from viewPager and selectPage starts that page's layers and
 * stops all others. viewPager must be assigned before onPageScrollStateChanged or
 * updateCurrentPage runs, because both read it.
 */
package com.melnovio.theme.personalized.home.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.melnovio.theme.personalized.home.BaseLayer;

import java.util.List;

public class WeatherAnimView extends View implements ViewPager.OnPageChangeListener{

    /**
     * Page index to layers for that page, filled from outside; drawing and selection compare page
     * indices against its size, so only keys below the size are ever drawn or started.
     */
    public SparseArray<List<BaseLayer>> itemsByPage = new SparseArray<List<BaseLayer>>(12);
    ViewPager viewPager;

    private int leftPage;
    private int rightPage;
    private float positionOffset;
    /**
     * Extra fade applied only to current-page layers whose hasAlpha is true; reset to 1 whenever
     * scrolling goes idle.
     */
    private float verticalAlpha = 1;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    int currentPage;

    public WeatherAnimView(Context context) {
        this(context, null);
    }

    public WeatherAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stops every layer of every page without starting any, leaving the map's contents unchanged.
     */
    public final void resetItems() {
        final int count =  itemsByPage.size();
        for(int i = 0; i < count; i++){
            List<BaseLayer> list = itemsByPage.valueAt(i);
            if(list != null){
                for(BaseLayer layer: list){
                    layer.stop();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(itemsByPage.size() == 0){
            return;
        }

        // When idle, only the current page is drawn, with no cross-fade.
        if(scrollState == ViewPager.SCROLL_STATE_IDLE){
            if(currentPage < itemsByPage.size()) {
                List<BaseLayer> items = itemsByPage.get(currentPage);
                if(items != null){
                    final int count = items.size();
                    for(int i = 0; i < count; i++){
                        final BaseLayer layer = items.get(i);
                        // Layers without hasAlpha are not given an alpha here, so they keep
                        // whatever alpha was set on them earlier, such as during a previous
                        // scroll.
                        if(layer.hasAlpha()){
                            layer.setAlpha(verticalAlpha);
                        }
                        layer.draw(canvas);
                    }
                }
            }

            return;
        }

        // While scrolling, cross-fade the layers of the two neighbouring pages
        List<BaseLayer> rightItmes = (rightPage < itemsByPage.size()) ?
                itemsByPage.get(rightPage) : null;
        List<BaseLayer> leftItmes =  (leftPage < itemsByPage.size()) ?
                itemsByPage.get(leftPage) : null;

        if(rightItmes != null){
            for(BaseLayer layer: rightItmes){
                // Example: position 2, offset 0.3 gives right page 3 at alpha 0.3 and left page 2
                // at alpha 0.7, so the two alphas always sum to 1 before verticalAlpha is applied.
                float alpha = positionOffset;
                if(rightPage == currentPage && layer.hasAlpha()){
                    alpha = positionOffset * verticalAlpha;
                }
                layer.setAlpha(alpha);
                layer.draw(canvas);
            }
        }

        if(leftItmes != null){
            for(BaseLayer layer: leftItmes){
                float alpha = 1 - positionOffset;
                if(leftPage == currentPage && layer.hasAlpha()) {
                    alpha = (1 - positionOffset) * verticalAlpha;
                }
                layer.setAlpha(alpha);
                layer.draw(canvas);
            }
        }

    }

    public void setVerticalAlpha(float alpha){
        verticalAlpha = alpha;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset is below 1, so truncation gives leftPage = position and rightPage = position
        // + 1; for position 2, offset 0.3 these are 2 and 3.
        rightPage = (int)(position + positionOffset + 1);
        leftPage = (int)(position + positionOffset);
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public final void onPageSelected(int position) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        scrollState = state;
        if(state == ViewPager.SCROLL_STATE_IDLE){
            verticalAlpha = 1;
            // Reselects only on an actual page change, so a scroll that settles back on the same
            // page does not restart its layers.
            if(currentPage != viewPager.getCurrentItem()){
                currentPage = viewPager.getCurrentItem();
                selectPage(currentPage);
            }
        }
    }

    /**
     * Syncs with viewPager immediately and starts its page's layers, without waiting for a scroll
     * to settle.
     */
    public final void updateCurrentPage(){
        currentPage = viewPager.getCurrentItem();
        selectPage(currentPage);
    }

    // Starts the layers of the given page and stops those of all other pages
    private void selectPage(int position) {
        // A position equal to the size passes this check: the view is redrawn and all pages are
        // stopped, but no layers are started.
        if(itemsByPage.size() == 0 || position > itemsByPage.size()){
            return;
        }

        if(position == itemsByPage.size()){
            invalidate();
        }

        if(position < itemsByPage.size()) {
            List<BaseLayer> items = itemsByPage.get(position);
            if (items != null) {
                for (BaseLayer layer : items) {
                    layer.start();
                }
            }
        }

        final int count = itemsByPage.size();
        for(int i = 0; i < count; i++){
            // keyAt walks the real keys, so pages keyed at or above the size are stopped too, even
            // though they are never started.
            int pos = itemsByPage.keyAt(i);
            if(pos != position){
                List<BaseLayer> items = itemsByPage.get(pos);
                if(items != null){
                    for(BaseLayer layer: items){
                        layer.stop();
                    }
                }
            }
        }
    }



}
