package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of banners that turns to the next one every few seconds while started, with a row of
 * dots for the page shown. Subclasses make one view per item.
 */
public abstract class AutoScrollLayout<T> extends FrameLayout {
    private static final long INTERVAL = 3000L;

    public final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<View> pages = new ArrayList<>();
    private OnSelectListener selectListener;
    private SlideListener slideListener;
    private boolean started;
    private int lastPosition;

    public interface OnSelectListener {
        void onSelected(int selectedIndex);
    }

    public interface SlideListener {
        void onRightSlide();

        void onLeftSlide();
    }

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setSelected(i == position);
                }
                if (slideListener != null) {
                    if (position > lastPosition) {
                        slideListener.onLeftSlide();
                    } else if (position < lastPosition) {
                        slideListener.onRightSlide();
                    }
                }
                lastPosition = position;
                if (selectListener != null) {
                    selectListener.onSelected(position);
                }
            }
        });
    }

    protected abstract List<View> createViews(List<T> list);

    public void setData(List<T> list) {
        pages = createViews(list);
        indicator.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.g9);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.lg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, params);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        lastPosition = 0;
        if (!pages.isEmpty()) {
            indicator.getChildAt(0).setSelected(true);
            if (selectListener != null) {
                selectListener.onSelected(0);
            }
        }
    }

    public void setPageMargin(int margin) {
        viewPager.setPageMargin(margin);
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(false, transformer);
    }

    public void setIndicatorVisible(int visibility) {
        indicator.setVisibility(visibility);
    }

    public void setOnSelectItemListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void setOnSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.postDelayed(turn, INTERVAL);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
