/*
 * Shows a phone-shell image bottom-centred in this layout and scaled from a 760x1344 design, with
 * a ViewPager behind it whose pages are sized to the shell's inner area. Pages are built by an
 * InstantiateItemStrategy, which must be set before either data setter, and are filled from the
 * local drawable list when present, otherwise from the URL list. The adapter is installed only
 * once the shell has a size, because page size is derived from it. Page taps reach
 * OnPageClickListener with the page position, and pager events are relayed to an optional
 * OnPageChangeListener.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.BitmapConverter;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.DrawableCache;
import android.support.v4.view.PagerAdapter;
import com.melnovio.theme.personalized.home.R;
import com.superapps.view.ViewPagerFixed;

import java.util.List;

public class ThemeViewPager extends FrameLayout implements View.OnClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = ThemeViewPager.class.getSimpleName();

    private static final int TOP_PADDING = DisplayUtils2.dpToPx(16.0F);
    private static final int GAP = DisplayUtils2.dpToPx(4.0F);
    private static final int PAGE_OVERLAP = DisplayUtils2.dpToPx(35.0F);
    private static final int BOTTOM_INSET = DisplayUtils2.dpToPx(25.0F);

    private ImageView phoneShell;
    private ViewPager viewPager;
    private List<String> imageUrls;
    /**
     * Package-private so the strategy can read it through its host; when non-null it wins over
     * imageUrls in both getCount and createPage.
     */
    List<Drawable> localDrawables;

    /**
     * Used on both sides in onLayout, so the shell is fitted to the view width minus 2 × (16 + 35
     * + 4) dp.
     */
    private int horizontalInset = TOP_PADDING + PAGE_OVERLAP + GAP;
    /**
     * Status bar height plus 25 dp, set in the constructor; onLayout subtracts it once from the
     * height when fitting the shell.
     */
    private int verticalInset;

    private ViewPager.OnPageChangeListener onPageChangeListener;
    private OnPageClickListener onPageClickListener;
    /**
     * Must be set before setImageUrl or setLocalDrawable, or setupAdapter throws
     * IllegalStateException.
     */
    private InstantiateItemStrategy instantiateItemStrategy;

    /**
     * Holds the phone shell image and the pager shown from the bottom of this layout.
     */
    public ThemeViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int statusBarHeight = DisplayUtils2.getStatusBarHeight(context);
        verticalInset = statusBarHeight + BOTTOM_INSET;
        viewPager = new ViewPagerFixed(context);

        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setClipToPadding(false);
        viewPager.setOffscreenPageLimit(2);
        // A negative page margin makes adjacent pages overlap by 35 dp; with
        // setClipToPadding(false) and the left padding set in setupAdapter, content in the padding
        // area is still drawn.
        int pageMarginPx = -DisplayUtils2.dpToPx(35.0F);

        viewPager.setPageMargin(pageMarginPx);
        // The listener field is read on each callback, so it may be set or replaced after
        // construction.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float positionoffset, int pageOffsetPixel) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(page, positionoffset, pageOffsetPixel);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        });

        addView(viewPager);
        phoneShell = new ImageView(context);
        phoneShell.setImageDrawable(DrawableCache.getInstance().load(getContext(), R.drawable.up, false));
        // Added after the pager, so the shell is drawn on top of the pages.
        addView(phoneShell);
    }

    public void setLocalDrawable(List<Drawable> localDrawables) {
        this.localDrawables = localDrawables;
        setupAdapter();
    }

    public void setInstantiateItemStrategy(InstantiateItemStrategy strategy) {
        this.instantiateItemStrategy = strategy;
        strategy.attach(this);
    }

    public void setImageUrl(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        setupAdapter();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    /**
     * Uses the smaller scale so the shell keeps its ratio. Example: with 380 px left after the
     * horizontal insets and 1000 px after the vertical one, scaleX is 0.5 and scaleY about 0.744,
     * so the shell is 380x672, centred horizontally and touching the bottom.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // PhoneShell mask's design size is 760x1344

        float scaleX = ((float) (r - l - (this.horizontalInset * 2))) / 760.0f;
        float scaleY = ((float) (b - t - this.verticalInset)) / 1344.0f;
        float scale = Math.min(scaleX, scaleY);

        int phoneShellHeight = (int) (1344.0f * scale);
        int insetX = (r - l - ((int) (760.0f * scale))) / 2;
        this.phoneShell.layout(insetX, (b - t) - phoneShellHeight, (r - l) - insetX, b - t);

        // ViewPager height is 1232/1344 of the phone shell height

        int vpHeight = (phoneShellHeight * 1232) / 1344;
        // Full width and bottom-aligned with the shell; in the example above the height is 672 ×
        // 1232 / 1344 = 616.
        this.viewPager.layout(0, (b - t) - vpHeight, r - l, b - t);
    }

    /**
     * If the shell has no size yet, waits for its next layout through a one-shot listener, sets
     * the pager's left padding from the shell's position, then posts itself again to build the
     * adapter.
     */
    private void setupAdapter() {
        if (instantiateItemStrategy == null) {
            throw new IllegalStateException("InstantiateItemStrategy must be set first!");
        }

        // make sure phoneShell has been laid out
        if (phoneShell.getWidth() == 0 || phoneShell.getHeight() == 0) {
            phoneShell.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom, int left, int top, int right, int bottom) {
                    phoneShell.removeOnLayoutChangeListener(this);
                    // For a shell at left 100 with width 380, the padding is 100 + 380 × 33 / 760
                    // = 116 px.
                    int vpLeftPadding = phoneShell.getLeft() + (phoneShell.getWidth() * 33) / 760;
                    viewPager.setPadding(vpLeftPadding, 0, 0, 0);
                    // After this layout pass, so that the pages it adds are measured.
                    post(ThemeViewPager.this::setupAdapter);
                }
            });
        } else {
            viewPager.setAdapter(new ThemePagerAdapter());
            nudgePagerTouch();
        }
    }

    // On API 24+, feeds the pager a synthetic down and cancel touch event
    private void nudgePagerTouch() {
        if (Build.VERSION.SDK_INT >= 24) {
            // Each value is passed as the action of MotionEvent.obtain: 0 is ACTION_DOWN and 3 is
            // ACTION_CANCEL, both at (0, 0) with zero times.
            int[] ds = new int[] { 0, 3 };
            for (int i = 0; i < 2; i++) {
                int pointerType = ds[i];
                viewPager.onTouchEvent(MotionEvent.obtain(0, 0, pointerType, 0.0f, 0.0f, 0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // createPage tags each page image with its position and makes this view its click
        // listener, so the tag is the page index.
        if (v instanceof ImageView) {
            int pos = (Integer) v.getTag();
            if (onPageClickListener != null) {
                onPageClickListener.onPageClick(pos);
            }
        }
    }

    /**
     * Blurs on a new thread, then posts setBackground back to this view, because views must be
     * changed on the UI thread.
     */
    public final void setBlurredBackground(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                final Bitmap blurred = BitmapConverter.blur(bitmap, 0.125F, 10);
                ThemeViewPager.this.post(new Runnable() {
                    @Override
                    public final void run() {
                        ThemeViewPager.this.setBackground(new BitmapDrawable(ThemeViewPager.this.getResources(), blurred));
                    }
                });
            }
        }).start();
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    /**
     * Each page object is the FrameLayout returned by createPage, which is why isViewFromObject
     * compares by identity and destroyItem removes it directly.
     */
    final class ThemePagerAdapter extends PagerAdapter {
        private ThemePagerAdapter() { }

        @Override
        public final int getCount() {
            return localDrawables != null? localDrawables.size(): imageUrls != null? imageUrls.size(): 0;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            return instantiateItemStrategy.createPage(container, position);
        }

        @Override
        public final void destroyItem(ViewGroup container, int pos, Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    /**
     * Subclasses choose how an image is loaded by implementing the two bindPage overloads; attach
     * is called by setInstantiateItemStrategy and gives access to the host's shell and data lists.
     */
    public static abstract class InstantiateItemStrategy {
        protected ThemeViewPager host;

        final void attach(ThemeViewPager host) {
            this.host = host;
        }

        /**
         * All pages have the same size.
         */
        final Object createPage(ViewGroup container, int position) {
            if (host == null) {
                throw new IllegalStateException("Strategy instance must attatch to ThemeViewPager");
            }

            FrameLayout flInside = new FrameLayout(container.getContext());

            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // PhoneShell layout's design size is 760x1344, the inside image and mask is 694x1232
            int shellWidth = host.phoneShell.getWidth();
            int shellHeight = host.phoneShell.getHeight();

            // setupAdapter installs the adapter only after the shell has a size, so this holds for
            // pages the adapter requests.
            if (shellWidth == 0 || shellHeight == 0) {
                throw new IllegalStateException("Phone shell must have been laid out");
            }

            // For a 380x672 shell, the image is 380 × 694 / 760 = 347 wide and 672 × 1232 / 1344 =
            // 616 high, matching the pager height.
            int imageWidth = (shellWidth * 694) / 760;
            int imageHeight = (shellHeight * 1232) / 1344;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            params.gravity = Gravity.LEFT;

            // Load image from url or from local drawable
            if (host.localDrawables != null) {
                // If neither list is set, the image stays empty, but getCount is then zero, so no
                // page is requested.
                bindPage(imageView, position, host.localDrawables.get(position));
            } else if (host.imageUrls != null) {
                bindPage(imageView, position, host.imageUrls.get(position));
            }
            imageView.setTag(position);
            imageView.setOnClickListener(host);
            flInside.addView(imageView, params);
            container.addView(flInside);
            return flInside;
        }

        /**
         * Called when imageUrls is the active source, with the URL at that page position.
         */
        public abstract void bindPage(ImageView imageView, int position, String url);

        /**
         * Called when localDrawables is set, with the drawable at that page position.
         */
        public abstract void bindPage(ImageView imageView, int position, Drawable drawable);
    }
}
