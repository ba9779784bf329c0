/*
 * Builds the theme list for one page type and places native ads into it as rows are bound.
 * populateData reads the catalog, config and stored prefs, filters local themes through
 * filterThemes and rebuilds items. It runs when the service binds, on config-change events and
 * after a successful apply. onBindViewHolder fills theme rows and, when the position and ad
 * counters allow, posts AdCheckRunnable, which calls back into insertAd to place a queued or
 * freshly loaded ad and shift itemAdOffsets. Apply taps go through ApplyClickListener, which
 * defers to bindService while the customize service is missing.
 */
package com.melnovio.theme.personalized.home;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.DecodeFormat;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;
import com.obvelia.launcher.ICustomizeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * Adapter for the theme list. items mixes ThemeItem rows, NativeAdAdapter rows inserted while scrolling,
 * and on page type 1 an Integer footer. getItemViewType maps these to types 0, 1 and 2.
 */
public final class ThemeListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener, EventListener, ServiceBindable {
    private final List<Object> items;
    /**
     * Ad loads counted by AdCheckRunnable; onBindViewHolder stops requesting ads once this reaches
     * 3. A load that delivers an ad leaves it raised, so it counts delivered loads plus loads
     * still in flight.
     */
    int adRequestCount;
    /**
     * Loaded ads that insertAd could not place yet. AdCheckRunnable drains these before loading
     * more, and releaseAds clears them only once the host activity is destroyed.
     */
    ArrayList<NativeAdAdapter> pendingAds;
    Context context;
    /**
     * Latest loader, kept so releaseAds can cancel a load in progress.
     */
    AdLoaderHolder adLoader;
    /**
     * Created with no looper argument, so AdCheckRunnable runs on the thread that built the
     * adapter.
     */
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Replaced from config when ads are on; insertAd and onBindViewHolder both use adStep + 1 as
     * the ad cycle length.
     */
    private int adStep;
    /**
     * Lowest position insertAd may place an ad at.
     */
    private int adStartIndex;
    /**
     * Top id this page last revealed: the stored pref, else the catalog's. filterThemes shows
     * themes up to a cutoff derived from it.
     */
    private int topId;
    private int defaultTopId;
    /**
     * Both insertAd and the ad trigger in onBindViewHolder read this.
     */
    private int lastAdPosition;
    /**
     * Highest theme-row position bound so far; insertAd can place the next ad just after it.
     */
    private int lastBoundPosition;
    /**
     * Category name for page type 2; filterThemes looks up the category from it, so it must be set
     * before populateData runs.
     */
    public String topicName;
    private boolean adEnabled;
    /**
     * Count of themes revealed per step, from the catalog; values of 0 or less fall back to 2.
     */
    private int pageSize;
    /**
     * Set when Apply is tapped before the customize service binds; bindService then runs
     * applyTheme.
     */
    boolean pendingApply;
    ThemeItem selectedTheme;
    /**
     * Running count of ads placed, written into itemAdOffsets.
     */
    private int insertCount;
    /**
     * For each position, how many ads lie at or before it, so onBindViewHolder can map a row back
     * to its theme index for the ad cycle.
     */
    private List<Integer> itemAdOffsets;
    /**
     * 1 is reported as New (footer, new badges) and 2 as Categories (topic filtering); it is also
     * logged in click events.
     */
    int pageType;
    /**
     * Ads currently in items; releaseAds releases and clears them, and their count caps new ads in
     * onBindViewHolder.
     */
    private ArrayList<NativeAdAdapter> shownAds;
    /**
     * The context itself, cast to CustomizeHost, so the context passed to the constructor must
     * implement that interface or the cast throws ClassCastException.
     */
    CustomizeHost callback;

    /**
     * Fades a view from transparent to opaque over 550 ms with deceleration, ignoring null.
     * onBindViewHolder uses it on the badge once a thumbnail bitmap arrives.
     */
    static void fadeIn(final View v) {
        if (v != null) {
            final AlphaAnimation animation = new AlphaAnimation(0F, 1F);
            animation.setDuration(550);
            animation.setInterpolator(new DecelerateInterpolator());
            v.startAnimation(animation);
        }
    }

    /**
     * Leaves items empty; rows appear only once populateData runs, from bindService or a
     * config-change event.
     */
    public ThemeListAdapter2(final Context context, final int pageType) {
        super();
        this.pageSize = 2;
        this.pendingApply = false;
        this.items = new ArrayList<Object>();
        this.pageType = 1;
        this.handler = new Handler();
        this.pendingAds = new ArrayList<>();
        this.shownAds = new ArrayList<NativeAdAdapter>();
        this.adStep = 1; // 相邻 ads index 间隔值(默认为1)
        this.lastAdPosition = -1; // 上次显示 ads position
        this.itemAdOffsets = new ArrayList<Integer>();
        this.context = context;
        this.callback = (CustomizeHost) context;
        this.inflater = LayoutInflater.from(this.context);
        // onEvent drops these registrations when it receives the activity-destroy event.
        EventBus.register("customize_config_changed", this);
        EventBus.register("notification_customize_activity_onDestroy", this);
        this.pageType = pageType;
    }

    /**
     * The service argument is not kept; applyTheme reads the service through callback. An Apply
     * tapped while the service was missing finishes here, after the rebuild.
     */
    @Override
    public final void bindService(final ICustomizeService service) {
        this.populateData();
        if (this.pendingApply) {
            this.applyTheme();
        }
    }

    /**
     * Cancels any load in flight and releases every placed ad. Queued ads survive a plain rebuild
     * so AdCheckRunnable can place them again, and they are released only after the host activity
     * is destroyed.
     */
    public final void releaseAds() {
        if (this.adLoader != null) {
            this.adLoader.cancel();
        }
        for (final NativeAdAdapter adItem : this.shownAds) {
            if (adItem != null) {
                adItem.release();
            }
        }
        this.shownAds.clear();
        if (this.getSettings().destroyed) {
            for (final NativeAdAdapter adItem2 : this.pendingAds) {
                if (adItem2 != null) {
                    adItem2.release();
                }
            }
            this.pendingAds.clear();
        }
    }

    /**
     * Host activity for context; its destroyed flag and its local themes are read from it.
     */
    final CustomizeBaseActivity getSettings() {
        return (CustomizeBaseActivity) StatusBarUtils.getActivity(this.context);
    }

    public final void populateData() {
        TraceUtil.beginTrace("NewAndCategoryThemeAdapter#populateData");
        try {
            boolean hasThemes = true;
            if (ThemeRepository.getThemes().isEmpty()) {
                hasThemes = false;
            } else {
                // -1 means no top id has been stored yet, so the catalog's is used.
                this.topId = PrefsManager.getInstance().getInt("theme_top_id", -1);
                if (this.topId == -1) {
                    this.topId = ThemeRepository.getTopId();
                }
                this.pageSize = ThemeRepository.getPageSize();
                if (this.pageSize <= 0) {
                    this.pageSize = 2;
                }
                // When ads are off, adStartIndex and adStep keep their previous values.
                this.adEnabled = ConfigReader2.getBoolean("customizeNativeAds", "Theme", "AdSwitch");
                if (this.adEnabled) {
                    this.adStartIndex = ConfigReader2.getInt(2, new String[]{"customizeNativeAds", "Theme", "StartIndex"});
                    this.adStep = ConfigReader2.getInt(3, new String[]{"customizeNativeAds", "Theme", "AdStep"});
                }
            }
            if (!hasThemes) {
                // The finally block still ends the trace on this early return.
                return;
            }
            // Placed ads are released before items is cleared, since each of them is an entry in
            // items.
            this.releaseAds();
            this.items.clear();
            final List<ThemeItem> themes = this.getSettings().getLocalThemes();
            final ArrayList<ThemeItem> visible = new ArrayList<ThemeItem>(themes.size() / 2);
            this.filterThemes(themes, visible);
            this.items.addAll(visible);
            final int pageType = this.pageType;
            switch (pageType) {
                case 1: {
                    // Footer marker; only its Integer type matters, through getItemViewType.
                    this.items.add(2);
                    break;
                }
            }
            // Leaves a 0 offset at each row index, since the rebuilt list holds no ads yet.
            for (int i = 0; i < this.items.size(); ++i) {
                this.itemAdOffsets.add(i, 0);
            }
            this.notifyDataSetChanged();
        } finally {
            TraceUtil.endTrace();
        }
    }

    /**
     * Returns the position of the first entry whose value equals packageName, not its key.
     * Returns -1 when absent.
     */
    static int indexOfTopic(final SparseArray<String> sparseArray, final String packageName) {
        for (int i = 0; i != sparseArray.size(); ++i) {
            if (sparseArray.valueAt(i).equals(packageName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies into visible the themes shown on this page. themes is read as newest first, with
     * its first topId as the newest.
     */
    private void filterThemes(final List<ThemeItem> themes, final List<ThemeItem> visible) {
        if (themes != null) {
            if (!themes.isEmpty()) {
                int newestTopId;
                boolean hasNewer;
                boolean paged;
                int min;
                int newCount;
                Iterator<ThemeItem> iterator;
                ThemeItem themeItem;
                List<String> seenIds;
                boolean unseen;
                Iterator<String> seenIterator;
                SparseArray<String> topics;
                ThemeItem newTheme;
                int indexOfTopic;

                newestTopId = themes.get(0).topId;
                paged = (ThemeRepository.isPaged());
                // True only when a top id is already known and the catalog has moved past it; page
                // type 1 sets badges only then.
                hasNewer = (this.topId > 0 && newestTopId > this.topId);
                // Cutoff topId. Example with stored topId 10, pageSize 2 and newest 15: isPaged
                // gives 12 (newCount = 2); otherwise 10 (newCount = 0).
                min = Math.min(paged ? (this.topId + this.pageSize) : this.topId, newestTopId);

                // Count of themes revealed this time; it is never above 0 when not paged, because
                // the cutoff never exceeds topId there.
                newCount = min - this.topId;
                for (iterator = themes.iterator(); iterator.hasNext(); ) {
                    themeItem = iterator.next();
                    // Keeps every theme up to the cutoff and drops any with a topId of 0 or less.
                    // The order follows themes, so with cutoff 12 from catalog ids 15 down to 1,
                    // ids 12 to 1 are kept and 12 comes first.
                    if (themeItem.topId <= min && themeItem.topId > 0) {
                        visible.add(themeItem);
                    }
                }
                switch (this.pageType) {
                    case 1: {
                        if (!hasNewer) {
                            break;
                        }
                        int pageSize;
                        // Badge candidates are the first entries of visible: the newCount just
                        // revealed when paged, else a full pageSize from the front.
                        if (paged) {
                            pageSize = newCount;
                        } else {
                            pageSize = this.pageSize;
                        }
                        // Packages whose badge was already tapped away; onClick appends to this
                        // list.
                        seenIds = PrefsManager.getInstance(AppContext.context).getStringList("new_theme_update_id");
                        for (int i = 0; i < pageSize; ++i) {
                            newTheme = visible.get(i);
                            seenIterator = seenIds.iterator();
                            unseen = true;
                            while (seenIterator.hasNext()) {
                                if (seenIterator.next().equals(newTheme.packageName)) {
                                    unseen = false;
                                    break;
                                }
                            }
                            if (unseen) {
                                // Badge 2 draws its own drawable in onBindViewHolder, and tapping
                                // the row in onClick clears it again.
                                newTheme.badge = 2;
                            }
                        }
                        // Stores the newest visible top id as the next baseline. In the example,
                        // 12 is stored, so the next rebuild gets cutoff 14 and reveals and badges
                        // 14 and 13.
                        if (newCount > 0) {
                            final int topId = visible.get(0).topId;
                            if (topId > this.topId) {
                                PrefsManager.getInstance().putInt("theme_top_id", topId);
                                PrefsManager.getInstance().putLong("theme_top_update_time", System.currentTimeMillis());
                            }
                        }
                        break;
                    }
                    case 2: {
                        // Category page: only themes listed among this category's topics stay,
                        // then they are ordered by topic key.
                        topics = ThemeCategory.getCategory(ThemeRepository.getCategoryKey(this.topicName)).topics;
                        // Iterates backwards so each removal does not shift indices still to be
                        // visited.
                        for (int j = visible.size() - 1; j >= 0; --j) {
                            indexOfTopic = indexOfTopic(topics,visible.get(j).packageName);
                            if (indexOfTopic < 0) {
                                visible.remove(j);
                            }
                        }
                        Collections.sort(visible, new TopicOrderComparator(this,topics));
                        break;
                    }
                }

                StringBuilder builder = new StringBuilder("Total themes size: ");
                builder.append(themes.size());
                builder.append("; Filter themes size: ");
                builder.append(visible.size());
                builder.append(", hasNew: ");
                builder.append(hasNewer);
                builder.append(", old top Id : ");
                builder.append(this.topId);
                builder.append(", default top id : ");
                builder.append(this.defaultTopId);
            }
        }
    }

    /**
     * request is true when a load placed an ad, and false when the load delivered none or arrived
     * after destroy. The boolean is logged as ThemeList_true or ThemeList_false.
     */
    static void reportAdShown(final boolean request) {
        AdController.reportShown(AdPlacement.THEME_LIST, request);
        Analytics.logEvent("ThemeAndWallpaperAdAnalysis", new String[]{"ad_show_from", "ThemeList_" + request});
    }

    /**
     * fromPending is true when adItem came from pendingAds. A fresh ad that cannot be placed is
     * queued there instead.
     */
    final void insertAd(final boolean fromPending, final NativeAdAdapter adItem) {
        // n is both the step of one position and a success flag; it is set to 0 when no slot is
        // usable.
        int n = 1;
        // If the user has scrolled at least adStep rows past the last ad, the next ad goes just
        // after the furthest bound row; otherwise it goes adStep + 1 after the last ad. E.g.
        // adStep 3, last ad 4: rows bound up to 9 give 10, rows bound up to 6 give 8.
        if (this.lastBoundPosition - this.lastAdPosition >= this.adStep) {
            this.lastAdPosition = this.lastBoundPosition + n;
        } else {
            this.lastAdPosition += this.adStep + n;
        }
        if (this.lastAdPosition < this.adStartIndex) {
            this.lastAdPosition = this.adStartIndex;
        }
        // lastAdPosition keeps its advanced value even if nothing is placed. Within the list, a
        // slot is used only when it is first or follows a theme row, so an ad never follows
        // another ad or the footer.
        if (this.lastAdPosition <= this.items.size()) {
            if (this.lastAdPosition == 0 || this.items.get(this.lastAdPosition - n) instanceof ThemeItem) {
                this.items.add(this.lastAdPosition, adItem);
                this.updateAdPositions();
            } else {
                n = 0;
            }
        } else if (this.items.get(this.items.size() - n) instanceof ThemeItem) {
            this.items.add(adItem);
            this.lastAdPosition = this.items.size() - n;
            this.updateAdPositions();
        } else {
            n = 0;
        }
        if (n != 0) {
            adItem.clickListener = AdClickCallback.INSTANCE;
            // The range change rebinds every row below the ad, because theme rows keep their
            // position in a tag that onClick reads.
            this.notifyItemInserted(this.lastAdPosition);
            this.notifyItemRangeChanged(this.lastAdPosition, this.getItemCount() - this.lastAdPosition);
            if (fromPending) {
                // Matched by identity, so only this exact ad leaves the queue.
                for (int i = 0; i < this.pendingAds.size(); ++i) {
                    if (this.pendingAds.get(i) == adItem) {
                        this.pendingAds.remove(i);
                        break;
                    }
                }
            }
            this.shownAds.add(adItem);
        } else if (!fromPending) {
            // Only fresh ads are queued; a pending ad that cannot be placed stays in the queue
            // once, without being added again.
            this.pendingAds.add(adItem);
        }
    }

    static final void reportAdClick() {
        Analytics.logEvent("WallpaperThemeAds_Clicked_In_App", new String[]{"Type", "Theme"});
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        final Object item = this.items.get(position);
        return item instanceof ThemeItem ? 0 : ((item instanceof Integer) ? 2 : 1);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        if (viewType == 0) {
            final View itemView = this.inflater.inflate(R.layout.pc, viewGroup, false);
            final ThemeListAdapter2.ThemeViewHolder themeViewHolder = new ThemeListAdapter2.ThemeViewHolder(itemView);
            themeViewHolder.root.setOnTouchListener(new PressDimListener(themeViewHolder.thumbnail));
            themeViewHolder.actionButton.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));
            return themeViewHolder;
        }
        else if (viewType == 2) {
            return new ThemeListAdapter2.BottomViewHolder(this.inflater.inflate(R.layout.pb, viewGroup, false));
        }
        final View adContent = this.inflater.inflate(R.layout.p_, viewGroup, false);
        final LinearLayout linearLayout = (LinearLayout)this.inflater.inflate(R.layout.p9, viewGroup, false);
        final ThemeListAdapter2.NativeAdViewHolder nativeAdViewHolder = new ThemeListAdapter2.NativeAdViewHolder(linearLayout, adContent);
        nativeAdViewHolder.actionView.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD));
        return nativeAdViewHolder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final int itemViewType = this.getItemViewType(position);
        if (itemViewType == 1) {
            ((ThemeListAdapter2.NativeAdViewHolder)viewHolder).adView.fillAdSimple((NativeAdAdapter)this.items.get(position));
        }
        else if (itemViewType == 2) {
            ((ThemeListAdapter2.BottomViewHolder)viewHolder).itemView.setOnClickListener(ThemeTabClickListener.INSTANCE);
            Analytics.logEvent("Theme_Page_Bottom", new String[]{"type", "New"});
        }
        else {
            // Tracked only for theme rows, so insertAd places ads relative to the themes the user
            // has reached.
            this.lastBoundPosition = Math.max(this.lastBoundPosition, position);


            StringBuilder iconUrl = new StringBuilder();
            StringBuilder thumbUrl = new StringBuilder();
            StringBuilder title = new StringBuilder();
            StringBuilder desc = new StringBuilder();

            final ThemeItem themeItem = (ThemeItem) this.items.get(position);
            final ThemeListAdapter2.ThemeViewHolder themeViewHolder = (ThemeListAdapter2.ThemeViewHolder)viewHolder;

            iconUrl.append(themeItem.iconUrl);
            thumbUrl.append(themeItem.thumbnailUrl);
            title.append(themeItem.name);

            desc.append(themeItem.description);



            final TextView actionButton = themeViewHolder.actionButton;
            // A theme that is not installed shows Install, a package matching
            // ThemeRepository.defaultThemeId() shows Current, disabled, and any other installed
            // theme shows Apply.
            final boolean installed = DisplayUtils.isInstalled(themeItem.packageName);
            int b;
            if (!installed) {
                b = ButtonState.INSTALL;
            }
            else if (ThemeRepository.defaultThemeId().equals(themeItem.packageName)) {
                b = ButtonState.CURRENT;
            }
            else {
                b = ButtonState.APPLY;
            }
            // Re-enabled on every bind because a recycled holder may come from a disabled Current
            // row.
            actionButton.setEnabled(true);
            switch (b) {
                case ButtonState.INSTALL:{
                    final String packageName = themeItem.packageName;
                    actionButton.setText(this.context.getString(R.string.v8));
                    actionButton.setOnClickListener(new InstallClickListener(this,packageName));
                    break;
                }
                case ButtonState.APPLY:{
                    actionButton.setText(this.context.getString(R.string.it));
                    actionButton.setOnClickListener(new ApplyClickListener(this,themeItem));
                    break;
                }
                case ButtonState.CURRENT:{
                    actionButton.setText(this.context.getString(R.string.q0));
                    actionButton.setEnabled(false);
                    break;
                }
            }
            themeViewHolder.root.setOnClickListener(this);
            // onClick reads this tag to find the item, so it must match the row's current
            // position.
            themeViewHolder.root.setTag(position);
            Drawable value = null;
            switch (themeItem.badge) {
                case 1: {
                    value = DrawableCache.getInstance().load(this.context, R.drawable.anq, false);
                    break;
                }
                case 2: {
                    value = DrawableCache.getInstance().load(this.context, R.drawable.anr, false);
                    break;
                }
            }
            final ImageView newBadge = themeViewHolder.newBadge;
            // Cleared first so a recycled holder never shows the previous theme's badge while the
            // new thumbnail loads.
            newBadge.setImageDrawable(null);
            if (themeItem.isHot) {
                themeViewHolder.adChoiceImage.setImageResource(R.drawable.anp);
                themeViewHolder.adChoiceImage.setVisibility(View.VISIBLE);
            }
            else if (themeItem.featured) {
                themeViewHolder.adChoiceImage.setImageResource(R.drawable.aob);
                themeViewHolder.adChoiceImage.setVisibility(View.VISIBLE);
            }
            else {
                themeViewHolder.adChoiceImage.setVisibility(View.GONE);
            }
            final Drawable badgeDrawable = value;
            ((LuckyDrawRequestManager)ImageLoader.with(viewHolder.itemView.getContext())).asBitmap().load(thumbUrl.toString()).placeholder(R.drawable.anv).error(R.drawable.anu).format(DecodeFormat.PREFER_RGB_565).into(new ImageViewTarget(themeViewHolder.thumbnail) {
                @Override
                protected final void setResource(final Object resource) {
                    final Bitmap bitmap = (Bitmap)resource;
                    // The badge is set and faded in only after a non-null thumbnail bitmap
                    // arrives, so the badge and the image appear together.
                    if (bitmap != null) {
                        ((ImageView)this.view).setImageBitmap(bitmap);
                        newBadge.setImageDrawable(badgeDrawable);
                        ThemeListAdapter2.fadeIn(newBadge);
                    }
                }
            });
            ((LuckyDrawRequestManager)ImageLoader.with(viewHolder.itemView.getContext())).asBitmap().load(iconUrl.toString()).placeholder(R.drawable.aoa).format(DecodeFormat.PREFER_RGB_565).error(R.drawable.ao_).transform(new RoundedCorners(550)).into(themeViewHolder.iconImage);
            themeViewHolder.pendingLoad = false;
            themeViewHolder.titleView.setText(title.toString());
            // Both known page types show the description and hide the divider; other page types
            // leave these views as the layout or an earlier bind set them.
            switch (this.pageType) {

                case 1:
                case 2:
                    themeViewHolder.bodyView.setVisibility(View.VISIBLE);
                    themeViewHolder.bodyView.setText(desc.toString());

                    themeViewHolder.divider.setVisibility(View.GONE);
                    break;
            }
            // Requires ads on, fewer than 3 counted loads and a row below the last ad. The theme
            // index (position minus ads before it) must be 1 modulo adStep + 1, with fewer ads
            // shown than cycles reached. E.g. adStep 3 and no ads: position 1 qualifies, and
            // position 5 qualifies while fewer than 2 ads are shown. The runnable is posted so
            // items are not changed while RecyclerView is still binding.
            if (this.adEnabled && this.adRequestCount < 3 && position > this.lastAdPosition && (position - this.itemAdOffsets.get(position)) % (this.adStep + 1) == 1 && this.shownAds.size() < position / (this.adStep + 1) + 1) {
                this.handler.post(new AdCheckRunnable(this));
            }
        }
    }

    /**
     * Records the ad just inserted at lastAdPosition: it adds an offset entry there to keep
     * offsets aligned with items, and sets that entry and every later one to the new ad total.
     * E.g. first ad at 3 among 10 rows gives offsets 0,0,0,1,1,… with 11 entries, so the theme now
     * at 4 maps back to index 3.
     */
    private void updateAdPositions() {
        ++this.insertCount;
        this.itemAdOffsets.add(this.lastAdPosition, this.insertCount);
        for (int i = this.lastAdPosition + 1; i < this.itemAdOffsets.size(); ++i) {
            this.itemAdOffsets.set(i, this.insertCount);
        }
    }

    /**
     * selectedTheme must be set before this runs, and ApplyClickListener always sets it first.
     * pendingApply is cleared up front so bindService does not apply a second time, and the result
     * arrives in ApplyResultCallback.
     */
    final void applyTheme() {
        this.pendingApply = false;
        Analytics.logEvent("Theme_List_ApplyBtnClicked", new String[]{"From", "Page" + this.pageType});
        final ThemeApplier applier = ThemeApplier.create(this.context);
        applier.customizeService = this.callback.getService();
        applier.listener = new ApplyResultCallback(this);
        applier.applyTheme(this.selectedTheme.packageName);
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.a4h: {
                // The tag is the Integer position stored in onBindViewHolder.
                final int position = (int)view.getTag();
                final ThemeItem themeItem = (ThemeItem) this.items.get(position);
                Analytics.logEvent("Theme_List_Banner_Clicked", new String[]{"From", "Page" + this.pageType});
                if (this.pageType == 1 && themeItem.badge == 2) {
                    themeItem.badge = 0;
                    this.notifyItemChanged(position);
                    final List<String> seenIds = PrefsManager.getInstance(AppContext.context).getStringList("new_theme_update_id");
                    seenIds.add(themeItem.packageName);
                    PrefsManager.getInstance(AppContext.context).putStringList("new_theme_update_id", seenIds);
                }
                String from;
                if (this.pageType == 2) {
                    from = "Categories";
                }
                else {
                    from = "New";
                }
                this.context.startActivity(ThemeOnlineActivity.createIntent(this.context, themeItem.packageName, from));
                this.reportEntryClick(themeItem.packageName);
                break;
            }
        }
    }

    /**
     * A stored entry click within the last 300000 ms (5 minutes) attributes the click to
     * AppDrawer; otherwise the page type names it, and unknown page types give an empty entry.
     * With no stored time the pref reads 0, so the page type is used.
     */
    final void reportEntryClick(final String packageName) {
        final long entryClickTime = PrefsManager.getInstance().getLong("theme_entry_click_time", 0L);
        String entry;
        if (System.currentTimeMillis() - entryClickTime <= 300000L) {
            entry = "AppDrawer";
        }
        else {
            switch (this.pageType) {
                case 1:
                    entry = "New";
                    break;
                case 2:
                    entry = "Categories";
                    break;
                default:
                    entry = "";
                    break;
            }
        }
        ThemeEntryTracker.trackEntry(packageName, entry);
    }

    @Override
    public final void onEvent(final String s, final Event event) {
        switch (s) {
            case "customize_config_changed": {
                this.populateData();
                break;
            }
            case "notification_customize_activity_onDestroy": {
                EventBus.unregister(this);
                break;
            }
        }
    }

    /**
     * Int constants for the action button in onBindViewHolder, which never picks NONE; values
     * returns a copy, so callers cannot change ALL.
     */
    public static final class ButtonState
    {
        public static final int CURRENT = 1;
        public static final int APPLY = 2;
        public static final int INSTALL = 3;
        public static final int NONE = 4;
        private static final int[] ALL = {CURRENT, APPLY, INSTALL, NONE};

        public static int[] values() {
            return (int[]) ALL.clone();
        }

        protected ButtonState() {
        }
    }
    /**
     * The LinearLayout is the holder's item view, and an AdContainerView wrapping the content
     * layout is added into it. Each ad view is found by id and registered on the container so
     * fillAdSimple can fill it.
     */
    static final class NativeAdViewHolder extends RecyclerView.ViewHolder
    {
        AdContainerView adView;
        TextView actionView;

        NativeAdViewHolder(final ViewGroup viewGroup, final View view) {
            super(viewGroup);
            this.adView = new AdContainerView(viewGroup.getContext());
            this.adView.setContentView(view);
            this.adView.setAdIconView((AcbNativeAdIconView)view.findViewById(R.id.b6j));
            this.adView.setAdTitleView((TextView)view.findViewById(R.id.mx));
            final TextView adBodyView = (TextView)view.findViewById(R.id.b6k);
            adBodyView.setAlpha(0.5f);
            this.adView.setAdBodyView(adBodyView);
            final AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView)view.findViewById(R.id.b6i);
            primaryView.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
            this.adView.setAdPrimaryView(primaryView);
            this.adView.setAdActionView(this.actionView = (TextView)view.findViewById(R.id.adp));
            this.adView.setAdChoiceView((FrameLayout)view.findViewById(R.id.a53));
            viewGroup.addView(this.adView);
        }
    }


    /**
     * Looks up every theme-row view by id once, so binding needs no lookups.
     */
    static final class ThemeViewHolder extends RecyclerView.ViewHolder
    {
        View root;
        ImageView thumbnail;
        ImageView iconImage;
        TextView titleView;
        TextView bodyView;
        TextView actionButton;
        ImageView adChoiceImage;
        ImageView newBadge;

        View divider;
        TextView extraView;

        boolean pendingLoad;

        ThemeViewHolder(final View root) {
            super(root);
            this.pendingLoad = true;
            this.root = root;
            this.thumbnail = (ImageView)root.findViewById(R.id.b6i);
            this.iconImage = (ImageView)root.findViewById(R.id.b6j);
            this.titleView = (TextView)root.findViewById(R.id.mx);
            this.bodyView = (TextView)root.findViewById(R.id.b6k);
            this.actionButton = (TextView)root.findViewById(R.id.adp);
            this.adChoiceImage = (ImageView)root.findViewById(R.id.a53);
            this.newBadge = (ImageView)root.findViewById(R.id.b6m);

            this.divider = root.findViewById(R.id.b6n);
            this.extraView = (TextView)root.findViewById(R.id.b6o);
        }
    }



    /**
     * Footer holder; onBindViewHolder sets the click listener straight on its itemView.
     */
    static final class BottomViewHolder extends RecyclerView.ViewHolder
    {

        BottomViewHolder(final View v) {
            super(v);
        }
    }
}
