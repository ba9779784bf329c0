/*
 * ViewPager adapter that shows one PagerImageView per entry of urls, loading each non-empty
 * address through ImageLoader with disk caching and no animation. instantiateItem creates and adds
 * pages, and destroyItem removes them. The view itself is the key object, so isViewFromObject is a
 * plain identity check. getItemPosition reports every page as gone, so ViewPager rebuilds all
 * pages whenever notifyDataSetChanged runs.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.view.PagerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 设置ViewPager内容View的Adapter，每个item是一个PagerImageView
 */

public final class ImagePagerAdapter extends PagerAdapter {

    /** 缩放方式 */
    private ImageView.ScaleType scaleType;
    /**
     * The constructor stores the caller's list itself, so later changes to it show up after
     * notifyDataSetChanged.
     */
    public List<String> urls;
    private Context context;

    public ImagePagerAdapter(Context context, List<String> urls,
                             ImageView.ScaleType scaleType) {
        this.urls = urls;
        this.context = context;
        this.scaleType = scaleType;
    }

    /**
     * @return 图片地址列表的大小
     */
    public final int getSize() {
        return urls.size();
    }


    /**
     * 获取列表对应位置上的图片地址
     *
     * @param position
     *         列表中的位置
     */
    public final String getUrl(int position) {
        return urls.get(position);
    }

    /**
     * @return 图片地址列表的大小
     */
    @Override
    public final int getCount() {
        // Same as getSize: the page count follows the live list.
        return urls.size();
    }

    /**
     * 创建对应位置的图片View并加入container，位置越界时返回null
     *
     * @param container
     *         the compound container
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        PagerImageView imageView = null;
        // An out-of-range position adds nothing and returns null. An empty or null address still
        // adds a blank view.
        if (position >= 0 && position < urls.size()) {
            String url = urls.get(position);
            imageView = new PagerImageView(container.getContext());

            if (scaleType != null) {
                imageView.setScaleType(scaleType);
            }

            if (!TextUtils.isEmpty(url)) {
                ImageLoader.with(context)
                        .load(url)
                        .dontAnimate()
                        .cacheStrategy(LuckyDrawRequestOptions.DISK_CACHE)
                        .into(imageView);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return imageView;
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so no existing page is kept after a data change.
        return -2;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 判断view是否就是instantiateItem返回的对象
     *
     * @param view
     *         页面的view
     * @param object
     *         instantiateItem返回的对象
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
