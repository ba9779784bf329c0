package com.melnovio.theme.personalized.home.desktop.allapps;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.PromotionItem;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.VerticalAppList;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.FastBitmapDrawable;

/**
 * The rows of the vertical app drawer (VerticalAppList.rows): section headers over a full grid
 * row, app and predicted-app cells, the no-result row of a search, and the full-row set-as-home,
 * promotion and ad rows. A tap on an app goes to the launcher, which starts it; a long press goes
 * to the drawer, which drags it.
 */
public class AllAppsGridAdapter extends RecyclerView.Adapter<AllAppsGridAdapter.Holder> {

    /** The row types, in the order of their numbers in VerticalAppList.Row.type. */
    public enum ViewType {
        SECTION_HEADER, ICON, PREDICTION, EMPTY_SEARCH, TOP_AD_BANNER, PROMOTION, SET_AS_DEFAULT, BOTTOM_AD_BANNER
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    public final GridLayoutManager layoutManager;
    public final RecyclerView.ItemDecoration itemDecoration = null;
    public final Rect padding = new Rect();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Rebinds the rows, so icons that were still loading show. */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            notifyChanged();
        }
    };
    public int columnCount = 4;
    /** The presenter's section-name margin; a cell's width comes from the columns, not from this. */
    public int itemWidth;
    public String searchQuery = "";
    private final DesktopLauncher launcher;
    private final VerticalAppList apps;
    private final View.OnTouchListener touchListener;
    private final View.OnLongClickListener longClickListener;

    public AllAppsGridAdapter(DesktopLauncher launcher, VerticalAppList apps, View.OnTouchListener touchListener,
                              View.OnLongClickListener longClickListener) {
        this.launcher = launcher;
        this.apps = apps;
        this.touchListener = touchListener;
        this.longClickListener = longClickListener;
        layoutManager = new GridLayoutManager(launcher, columnCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // App cells take one column; every other row takes the whole width.
                return AllAppsGridAdapter.this.apps.rows.get(position).isAppItem()
                        && getItemViewType(position) != ViewType.SET_AS_DEFAULT.ordinal()
                        && getItemViewType(position) != ViewType.PROMOTION.ordinal() ? 1 : columnCount;
            }
        });
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    /** An icon for a promoted app, tapped like the drawer's apps. */
    public BubbleTextView createView(PromotionItem item, ViewGroup parent) {
        BubbleTextView view = new BubbleTextView(parent.getContext(), null);
        view.applyFromPromotionItem(item, false, false);
        view.setOnClickListener(launcher);
        return view;
    }

    @Override
    public int getItemCount() {
        return apps.rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return apps.rows.get(position).type;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.ICON.ordinal() || viewType == ViewType.PREDICTION.ordinal()) {
            BubbleTextView icon = new BubbleTextView(parent.getContext(), null);
            icon.setGravity(Gravity.CENTER_HORIZONTAL);
            icon.setTextColor(Color.WHITE);
            icon.setOnClickListener(launcher);
            icon.setOnTouchListener(touchListener);
            icon.setOnLongClickListener(longClickListener);
            icon.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(icon);
        }
        TextView row = new TextView(parent.getContext());
        row.setTextColor(Color.WHITE);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == ViewType.EMPTY_SEARCH.ordinal()) {
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.view.ViewParent list = v.getParent();
                    if (list instanceof AllAppsRecyclerView
                            && ((AllAppsRecyclerView) list).getOnLaunchSearchResultListener() != null) {
                        ((AllAppsRecyclerView) list).getOnLaunchSearchResultListener().onSearchOpened();
                    }
                }
            });
        } else if (viewType == ViewType.SET_AS_DEFAULT.ordinal()) {
            // The launcher's click handles the drawer's set-as-home row by this id.
            row.setId(R.id.a5o);
            row.setOnClickListener(launcher);
        }
        return new Holder(row);
    }

    /** An app's cell: its label and the icon from the launcher's icon loader. */
    static void bindApp(BubbleTextView icon, AppInfo app) {
        icon.applyItemInfo(app);
        if (app.iconBitmap == null) {
            app.iconBitmap = AppEnvironment.getInstance().labelLoader.getIcon(app.intent, app.user);
        }
        icon.setIcon(new FastBitmapDrawable(app.iconBitmap));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VerticalAppList.Row row = apps.rows.get(position);
        if (holder.itemView instanceof BubbleTextView) {
            bindApp((BubbleTextView) holder.itemView, row.app);
            return;
        }
        TextView text = (TextView) holder.itemView;
        if (row.type == ViewType.SECTION_HEADER.ordinal()) {
            // The header shows the title of the section its range belongs to.
            text.setText(row.span != null && row.span.last != null ? row.span.last.sectionTitle : "");
            text.setVisibility(isHeaderShown(row) ? View.VISIBLE : View.GONE);
        } else if (row.type == ViewType.EMPTY_SEARCH.ordinal()) {
            text.setText(launcher.getString(R.string.all_apps_no_results, searchQuery));
        } else if (row.type == ViewType.SET_AS_DEFAULT.ordinal()) {
            text.setText(R.string.all_apps_set_as_home);
        } else {
            text.setText(null);
        }
    }

    /** Only app sections get a visible title; the fixed rows above them do not. */
    private static boolean isHeaderShown(VerticalAppList.Row row) {
        return row.span != null && row.span.last != null && row.span.last.type == ViewType.ICON.ordinal();
    }
}
