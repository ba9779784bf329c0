package com.melnovio.theme.personalized.home.desktop.allapps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melnovio.theme.personalized.home.AlphabetFastScroller;
import com.melnovio.theme.personalized.home.FastScrollHost;
import com.melnovio.theme.personalized.home.VerticalAppList;

import java.util.HashSet;
import java.util.List;

/**
 * The vertical A–Z list of the app drawer: rows from VerticalAppList, an alphabet track beside it
 * that scrolls to a section, taps and scroll ends reported to the presenter.
 */
public class AllAppsRecyclerView extends FastScrollHost {

    /** Told when the web search row of an empty search result is tapped. */
    public interface RecyclerCallbacks {
        void onSearchOpened();
    }

    public interface OnRecyclerViewStateChangedListener {
        void onTap();

        void onScrollEnd();
    }

    public int columnCount;
    private VerticalAppList apps;
    private RecyclerCallbacks searchListener;
    private OnRecyclerViewStateChangedListener stateListener;
    private GestureDetector gestureDetector;
    private final Rect insets = new Rect();

    public AllAppsRecyclerView(Context context) {
        this(context, null);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fastScroller = new AlphabetFastScroller(this, getResources());
        ((AlphabetFastScroller) fastScroller).highlightedKeys = new HashSet<>();
        addOnItemTouchListener(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == SCROLL_STATE_IDLE && stateListener != null) {
                    stateListener.onScrollEnd();
                }
            }
        });
    }

    public void setApps(VerticalAppList apps) {
        this.apps = apps;
        // The track draws this list's sections from the start, also in a view made by a switch
        // of the drawer's layout (which no search clear reaches).
        resetItems();
    }

    public void setOnLaunchSearchResultListener(RecyclerCallbacks listener) {
        searchListener = listener;
    }

    public RecyclerCallbacks getOnLaunchSearchResultListener() {
        return searchListener;
    }

    public void setOnRecyclerViewStateChangedListener(OnRecyclerViewStateChangedListener listener) {
        stateListener = listener;
    }

    public void setAllAppsGestureListener(GestureDetector.OnGestureListener listener) {
        gestureDetector = new GestureDetector(getContext(), listener);
    }

    public void applyInsets(Rect insets) {
        this.insets.set(insets);
    }

    /** The sections changed (new apps, a search): the alphabet track follows them. */
    public void resetItems() {
        List<VerticalAppList.Section> sections = apps == null ? null : apps.sections;
        ((AlphabetFastScroller) fastScroller).setSections(sections);
        ((AlphabetFastScroller) fastScroller).highlightedKeys.clear();
        invalidate();
    }

    public void clearSearch() {
        resetItems();
    }

    public void clearScroll() {
        stopScroll();
    }

    /** Scrolls so that the section's first row is at the top. */
    public void scrollToSection(String sectionName) {
        if (apps == null) {
            return;
        }
        for (VerticalAppList.Section section : apps.sections) {
            if (TextUtils.equals(section.title, sectionName) && section.firstRow != null) {
                int position = apps.rows.indexOf(section.firstRow);
                // The header row above the first app goes to the top with it.
                if (position > 0 && apps.rows.get(position - 1).type == 0) {
                    position--;
                }
                ((GridLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                AlphabetFastScroller scroller = (AlphabetFastScroller) fastScroller;
                scroller.highlightedKeys.clear();
                scroller.highlightedKeys.add(section.title);
                invalidate();
                return;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP && getScrollState() == SCROLL_STATE_IDLE
                && stateListener != null) {
            stateListener.onTap();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public int getFastScrollerTrackColor() {
        return Color.TRANSPARENT;
    }

    /** The title of the section whose offset is nearest below pos. */
    @Override
    public String getBubbleText(float pos) {
        if (apps == null || apps.sections.isEmpty()) {
            return "";
        }
        VerticalAppList.Section last = apps.sections.get(0);
        for (VerticalAppList.Section section : apps.sections) {
            if (section.offset > pos) {
                break;
            }
            last = section;
        }
        scrollToSection(last.title);
        return last.title;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The alphabet track stands along the right edge, inside the padding.
        fastScroller.onSizeChanged(w - padding.right - fastScroller.getThumbWidth(), padding.top);
    }

    @Override
    public void updateFastScroller(int useless) {
        fastScroller.update();
    }

    @Override
    protected void recordFirstChild(FirstChildInfo firstChildInfo) {
        firstChildInfo.position = -1;
        if (getChildCount() > 0) {
            firstChildInfo.position = getChildAdapterPosition(getChildAt(0));
            firstChildInfo.top = getLayoutManager().getDecoratedTop(getChildAt(0));
            firstChildInfo.height = getChildAt(0).getHeight();
        }
    }
}
