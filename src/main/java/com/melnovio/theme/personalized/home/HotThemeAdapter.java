/*
 * Builds the hot theme list. It starts with an optional campaign carousel (view type 4), then one
 * card (type 0) per local theme with downloads, sorted by download count with pinned and then
 * featured themes moved to the front, then a closing footer (type 1). AdAwareAdapter adds ads
 * (type 3) later, while theme cards are bound. The list is rebuilt on the config-changed event.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.customize.theme.data.bean.CampaignBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HotThemeAdapter extends AdAwareAdapter implements EventCallback {

    private StateHolder stateHolder;
    private Context context;

    public HotThemeAdapter(Context context) {
        super(context);
        this.context = context;
        EventBus.register("customize_config_changed", this);
        EventBus.register("notification_customize_activity_onDestroy", this);
        this.stateHolder = new StateHolder();
    }

    @Override
    public void bindItem(final ItemViewHolder<ValueHolder, BaseItemView> holder, int position) {
        final int viewType = getItemViewType(position);
        // Non-theme items span the full width
        if (viewType == 1 || viewType == 3 || viewType == 4) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
        if (viewType == 0) {
            // Only theme cards can trigger an ad; the insert is posted, so it appears after this
            // bind.
            this.maybeInsertAd(position);
        }

        super.bindItem(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        ValueHolder item = (ValueHolder)this.getItem(position);
        // The ValueHolder's position field carries the view type, not a list index.
        return item.position;
    }

    public void loadData() {
        TraceUtil.beginTrace("HotThemeAdapter#loadData");
        try {
            items.clear();
            // Before the rebuild the running ad load is cancelled and shown ads are released; the
            // ad config is then re-read so changes take effect on this pass.
            releaseAds();
            loadAdConfig();

            if (LauncherApplication.isCampaignEnabled()) {
                List<CampaignItem> uiItems = new ArrayList<>();
                CampaignData campaign = ThemeRepository.getCampaign();
                if (campaign != null && campaign.ready) {
                    long time = System.currentTimeMillis();
                    for (CampaignBean bean : campaign.beans) {
                        long start = DateUtils2.parseDateTime(bean.startTime);
                        long end = DateUtils2.parseDateTime(bean.endTime);
                        // Start is inclusive and end exclusive, so a bean whose end equals the
                        // current time is dropped.
                        if (time >= start && time < end) {
                            CampaignItem item = new CampaignItem();
                            item.campaignBean = bean;
                            uiItems.add(item);
                        }
                    }
                }
                uiItems.addAll(ThemeRepository.getCampaignItems());
                // The carousel item is added even when no bean is active and the repository list
                // is empty.
                items.add(new ValueHolder(uiItems, 4));
            }

            // The context must implement ThemeListProvider; otherwise this cast throws.
            ThemeListProvider provider = (ThemeListProvider) context;
            List<ThemeInfo> themeInfoList = provider.getLocalThemes();
            // A copy, so filtering and reordering leave the provider's list intact; the original
            // is still searched for promotions below.
            List<ThemeInfo> themes = new ArrayList<>(themeInfoList);

            if (themes.isEmpty()) {
                // With no local themes, only the campaign item remains. The adapter is notified and
                // the trace still ends.
                notifyDataSetChanged();
                return;
            }
            // 过滤不合适的主题，将其余的按下载量排序。
            for (int i = themes.size() - 1; i >= 0; --i) {
                ThemeInfo item = themes.get(i);
                if (item.downloadCount <= 0) {
                    themes.remove(i);
                }
            }
            Collections.sort(themes, DownloadCountComparator.INSTANCE);
            // Apply pinned and featured themes.
            boolean hasPinned = promoteMatches(ThemeRepository.getPinnedNames(), themeInfoList, themes);
            // Promotion searches the unfiltered list, so a pinned or featured theme with no
            // downloads still shows. Featured runs second and lands ahead of pinned: pinned [A]
            // and featured [B] give [B, A, ...].
            boolean hasFeatured = promoteMatches(ThemeRepository.getFeaturedNames(), themeInfoList, themes);

            for (int i = 0; i < themes.size(); ++i) {
                ThemeInfo theme = themes.get(i);

                int rank;
                // Prefer featured to top-ranked.
                if (hasFeatured) {
                    rank = ThemeItem.Rank.NONE;
                } else {
                    // With no featured theme, badges go by final index, so pinned themes at the
                    // front take TOP_1 to TOP_3.
                    switch (i) {
                        case 0:
                            rank = ThemeItem.Rank.TOP_1;
                            break;
                        case 1:
                            rank = ThemeItem.Rank.TOP_2;
                            break;
                        case 2:
                            rank = ThemeItem.Rank.TOP_3;
                            break;
                        default:
                            rank = ThemeItem.Rank.NONE;
                            break;
                    }
                }
                // 存在置顶或精选主题时隐藏下载计数。
                boolean showDownloadCount = !hasFeatured && !hasPinned;
                ThemeItem data = new ThemeItem(theme, rank, showDownloadCount);
                items.add(new ValueHolder(data, 0));
            }

            // The footer always ends the list after the theme cards.
            items.add(new ValueHolder(0, 1));
            if (!this.items.isEmpty()) {
                notifyDataSetChanged();
            }
        } finally {
            TraceUtil.endTrace();
        }
    }

    /**
     * Moves the themes whose package names are listed to the front, in list order.
     *
     * @param names 包名。
     * @return 如果有任何匹配的条目。
     */
    private static boolean promoteMatches(List<String> names, List<ThemeInfo> themeInfoList, List<ThemeInfo> themes) {
        // With no names, themes is left unchanged.
        if (names == null || names.isEmpty()) {
            return false;
        }
        Set<String> pinnedSet = new HashSet<>(names);
        List<ThemeInfo> matches = new ArrayList<>(names.size());

        // Matches keep their order in the full list until they are sorted by their place in names.
        for (ThemeInfo theme: themeInfoList) {
            if (pinnedSet.contains(theme.packageName)) {
                matches.add(theme);
            }
        }
        if (!matches.isEmpty()) {
            Collections.sort(matches, new OrderComparator(names));
            // Removing and then re-adding at index 0 moves the matches to the front; a match that
            // was filtered out for zero downloads is added back here.
            themes.removeAll(matches);
            themes.addAll(0, matches);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onEvent(String event, Event data) {
        switch (event) {
            case "customize_config_changed":
                loadData();
                break;
            case "notification_customize_activity_onDestroy":
                EventBus.unregister(this);
                break;
        }
    }

    @Override
    public BaseItemView createItemView(final ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Any view type other than 0, 1, 3 or 4 gets null.
        switch (viewType) {
            case 0:
                return new ThemeBannerView(context);
            case 1:
                return new BottomMoreItemView(context);
            case 3:
                return new AdCardView(context);
            case 4:
                return new ScrollBannerView(context);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder<ValueHolder, BaseItemView>) holder, position);
    }
}
