package com.melnovio.theme.personalized.home.desktop.allapps;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DeviceProfile;
import com.melnovio.theme.personalized.home.HorizontalAppList;
import com.melnovio.theme.personalized.home.NativeAdAdapter;
import com.melnovio.theme.personalized.home.PromotionItem;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal app drawer: HorizontalAppList's items laid out page by page in a grid of
 * getCellCountX() by getCellCountY() cells, a full-row item taking a whole row. Apps are tapped
 * through the launcher and long-pressed through the drawer, as in the vertical list.
 */
public class AllAppsPagedView extends ViewPager {

    public interface OnStateChangeListener {
        void onTap();

        void onScrollEnd();
    }

    /** The drawer's pager now showing; the ad callbacks reach it through the static calls. */
    private static AllAppsPagedView current;

    private final List<HorizontalAppList.ListItem> items = new ArrayList<>();
    private final List<List<HorizontalAppList.ListItem>> pages = new ArrayList<>();
    private AllAppsContainerView container;
    private AllAppsRecyclerView.RecyclerCallbacks searchListener;
    private OnStateChangeListener stateListener;
    private GestureDetector gestureDetector;
    private HorizontalAppList apps;
    private NativeAdAdapter bottomAd;
    private boolean canShowBottomAd;

    public AllAppsPagedView(Context context) {
        this(context, null);
    }

    public AllAppsPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        current = this;
        setAdapter(new PagesAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE && stateListener != null) {
                    stateListener.onScrollEnd();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (current == this) {
            current = null;
        }
        super.onDetachedFromWindow();
    }

    /** An ad was removed: the pages are laid out again without it. */
    public static void reset() {
        if (current != null) {
            current.bottomAd = null;
            current.layoutPages();
        }
    }

    /** The bottom ad went: its row leaves the last page. */
    public static void clear() {
        if (current != null) {
            current.setBottomAd(null);
        }
    }

    /** An ad changed: the pages are drawn again. */
    public static void update() {
        if (current != null) {
            current.layoutPages();
        }
    }

    private DeviceProfile profile() {
        DesktopLauncher launcher = DesktopLauncher.getLauncher(getContext());
        return launcher == null ? null : launcher.deviceProfile;
    }

    public int getCellCountX() {
        DeviceProfile profile = profile();
        return profile == null ? 4 : profile.columns;
    }

    public int getCellCountY() {
        DeviceProfile profile = profile();
        return profile == null ? 5 : Math.max(1, profile.rows - 1);
    }

    public void setAllAppsContainerView(AllAppsContainerView container) {
        this.container = container;
    }

    public void setOnLaunchSearchResultListener(AllAppsRecyclerView.RecyclerCallbacks listener) {
        searchListener = listener;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    public void setAllAppsGestureListener(GestureDetector.OnGestureListener listener) {
        gestureDetector = new GestureDetector(getContext(), listener);
    }

    public void setApps(HorizontalAppList apps) {
        this.apps = apps;
    }

    public void setCanShowBottomAd(boolean canShow) {
        canShowBottomAd = canShow;
    }

    public void setBottomAd(NativeAdAdapter ad) {
        bottomAd = ad;
        layoutPages();
    }

    public void setItems(List<HorizontalAppList.ListItem> newItems) {
        items.clear();
        items.addAll(newItems);
        layoutPages();
    }

    /** Splits the items into pages of cellCountX × cellCountY cells. */
    private void layoutPages() {
        pages.clear();
        int columns = getCellCountX();
        int cells = columns * getCellCountY();
        List<HorizontalAppList.ListItem> page = new ArrayList<>();
        int used = 0;
        for (HorizontalAppList.ListItem item : items) {
            if (item.type == HorizontalAppList.ListItem.ItemType.BOTTOM_AD && (bottomAd == null || !canShowBottomAd)) {
                continue;
            }
            // A full-row item starts on a new row and fills it.
            int size = isFullRow(item) ? columns + (used % columns == 0 ? 0 : columns - used % columns) : 1;
            if (used + size > cells) {
                pages.add(page);
                page = new ArrayList<>();
                used = 0;
                size = isFullRow(item) ? columns : 1;
            }
            page.add(item);
            used += size;
        }
        if (!page.isEmpty()) {
            pages.add(page);
        }
        getAdapter().notifyDataSetChanged();
    }

    private static boolean isFullRow(HorizontalAppList.ListItem item) {
        return item.type == HorizontalAppList.ListItem.ItemType.PLACEHOLDER
                || item.type == HorizontalAppList.ListItem.ItemType.TOP_AD
                || item.type == HorizontalAppList.ListItem.ItemType.BOTTOM_AD;
    }

    public int getPageCount() {
        return pages.size();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP && stateListener != null) {
            stateListener.onTap();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private View createCell(HorizontalAppList.ListItem item) {
        BubbleTextView icon = new BubbleTextView(getContext(), null);
        if (item.data instanceof AppInfo) {
            // Bound as the vertical list's rows are: the icon comes from the launcher's icon loader.
            AllAppsGridAdapter.bindApp(icon, (AppInfo) item.data);
            icon.setGravity(Gravity.CENTER_HORIZONTAL);
            icon.setTextColor(Color.WHITE);
            DesktopLauncher launcher = DesktopLauncher.getLauncher(getContext());
            icon.setOnClickListener(launcher);
            if (container != null) {
                icon.setOnTouchListener(container);
                icon.setOnLongClickListener(container);
            }
        } else if (item.data instanceof PromotionItem) {
            icon.applyFromPromotionItem((PromotionItem) item.data, false, false);
        }
        return icon;
    }

    final class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            int columns = getCellCountX();
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            // Each row is a cellCountY-th of the page, however few rows a page fills.
            page.setWeightSum(getCellCountY());
            LinearLayout row = null;
            for (HorizontalAppList.ListItem item : pages.get(position)) {
                if (row == null || row.getChildCount() == columns || isFullRow(item)) {
                    row = new LinearLayout(getContext());
                    row.setWeightSum(columns);
                    page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
                }
                if (isFullRow(item)) {
                    // Full-row placeholders and ads get the row to themselves.
                    row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, columns));
                    row = null;
                } else {
                    row.addView(createCell(item), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
            }
            parent.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            parent.removeView((View) object);
        }
    }
}
