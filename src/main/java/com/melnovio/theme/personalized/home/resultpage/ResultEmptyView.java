/*
 * A result-page panel that collects up to two suggestion items, one per feature type code 0–4.
 * Each item is added only when its feature's device state calls for it. Callers should set the
 * memory cache size before adding type 1, and bind clicks with `bindClick`. The first item added
 * uses a single-card look. When a second item arrives, `refreshFirstItem` rebuilds the first in
 * its two-card look. Type 0 is decided asynchronously through `TaskRunner` and then runs
 * `refreshTask`.
 */
package com.melnovio.theme.personalized.home.resultpage;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BatteryChecker;
import com.melnovio.theme.personalized.home.ThemeCache;
import com.melnovio.theme.personalized.home.CoolerPrefs;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.RefreshTask;
import com.melnovio.theme.personalized.home.TaskRunner;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.DrawableCache;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

import java.util.ArrayList;
import java.util.List;

public class ResultEmptyView extends RelativeLayout {
    public static final String[] FEATURE_NAMES = new String[]{"Boost+", "JunkCleaner", "Battery", "CPU", "Notification"};
    public TextView bodyView;
    public View cardView;
    public TextView captionView;
    public View contentView;
    public TextView detailView;
    public TextView footerView;
    public TextView headlineView;
    public TextView hintView;
    public ImageView iconView;
    private AppCompatImageView imageView;
    /**
     * Holds at most two items. `addItem` refuses new items once two are present, and the async
     * type 0 callback checks again.
     */
    public List<ResultItem> items = new ArrayList<>();
    public TextView linkView;
    public ImageView leftIconView;
    public View actionView;
    private TextView titleView;
    /**
     * Whole megabytes, set by `setMemoryCache`. Type 1 suggestions need at least 50.
     */
    private long memoryCacheMb = 0;
    public View panelView;
    /**
     * Type of the item added while the list was empty, or -1 once `refreshFirstItem` has rebuilt
     * it.
     */
    private int pendingType;
    private Runnable refreshTask = new RefreshTask(this);
    public ImageView rightIconView;
    public TextView subtitleView;
    private int type;
    /**
     * Number of apps from the last type 0 scan, reused when that item is rebuilt as a two-card
     * variant.
     */
    private int usedCount = 0;

    public ResultEmptyView(Context context) {
        this(context, null);
    }

    public ResultEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.imageView = (AppCompatImageView) findViewById(R.id.aao);
        this.titleView = (TextView) findViewById(R.id.aap);
        this.contentView = findViewById(R.id.ab1);
        this.iconView = (ImageView) findViewById(R.id.ab2);
        this.headlineView = (TextView) findViewById(R.id.ab4);
        this.subtitleView = (TextView) findViewById(R.id.ab3);
        this.cardView = findViewById(R.id.aaq);
        this.panelView = findViewById(R.id.aar);
        this.actionView = findViewById(R.id.aaw);
        this.leftIconView = (ImageView) findViewById(R.id.aas);
        this.bodyView = (TextView) findViewById(R.id.aat);
        this.captionView = (TextView) findViewById(R.id.aau);
        this.detailView = (TextView) findViewById(R.id.aav);
        this.rightIconView = (ImageView) findViewById(R.id.aax);
        this.hintView = (TextView) findViewById(R.id.aay);
        this.linkView = (TextView) findViewById(R.id.aaz);
        this.footerView = (TextView) findViewById(R.id.ab0);
    }

    /**
     * Only type 1 changes the image and title. Other values are just stored.
     */
    public void setType(int type) {
        this.type = type;
        if (this.type == 1) {
            this.imageView.setImageDrawable(DrawableCache.getInstance().load(AppContext.getAppContext(), R.drawable.ef, false));
            this.titleView.setText(getContext().getString(R.string.a1t));
        }
    }

    public void setMemoryCache(long byteSize) {
        // Integer division truncates. For example, 52,428,800 bytes gives 50 MB, and 52,428,799
        // gives 49.
        this.memoryCacheMb = byteSize / 1024 / 1024;
    }

    /**
     * Each type has its own gate. 0 needs a scan of at least two apps, and 1 needs at least 50 MB
     * of cache; both need the feature unused for over 5 minutes (300000 ms). 2 needs a temperature
     * under 40 while not charging, 3 a level of at least 43 that was not recently cooled, and 4 at
     * least six notifications with no clean in 5 minutes. A stored time of -1 (never used) always
     * passes the 5-minute test.
     */
    public final void addItem(int type) {
        if (this.items.size() < 2) {
            switch (type) {
                case 0:
                    if (System.currentTimeMillis() - PrefsManager.getStore(AppContext.STORE_BOOST).getLong("last_boost_plus_used_time", -1) > 300000) {
                        // The decision for type 0 is made in the scan callback. The item count is
                        // checked again there because other items may have been added while the
                        // scan ran.
                        TaskRunner.execute(new TaskRunner.ScanCallback() {
                            @Override
                            public final void onScanFinished(List<String> apps) {
                                if (apps.size() >= 2 && ResultEmptyView.this.items.size() < 2) {
                                    ResultEmptyView.this.usedCount = apps.size();
                                    if (ResultEmptyView.this.items.size() == 0) {
                                        ResultEmptyView.this.pendingType = 0;
                                        ResultItem resultItem = new ResultItem();
                                        resultItem.type = 0;
                                        resultItem.iconRes = R.drawable.a8j;
                                        resultItem.text = ResultEmptyView.this.getContext().getString(R.string.a41, String.valueOf(apps.size()));
                                        resultItem.titleRes = R.string.a3y;
                                        ResultEmptyView.this.items.add(resultItem);
                                    } else {
                                        ResultItem resultItem2 = new ResultItem();
                                        resultItem2.type = 0;
                                        resultItem2.iconRes = R.drawable.a8k;
                                        resultItem2.text = ResultEmptyView.this.getContext().getString(R.string.a40, String.valueOf(apps.size()));
                                        resultItem2.subtext = ResultEmptyView.this.getContext().getString(R.string.a3z);
                                        resultItem2.titleRes = R.string.a3y;
                                        ResultEmptyView.this.items.add(resultItem2);
                                        ResultEmptyView.this.refreshFirstItem();
                                    }
                                }
                                // Runs `refreshTask` whether or not an item was added, just as the
                                // branch below does when the scan is skipped.
                                ResultEmptyView.this.refreshTask.run();
                            }
                        });
                        break;
                    }
                    this.refreshTask.run();
                    break;
                case 1:
                    long lastJunkCleanTime = PrefsManager.getStore(AppContext.STORE_JUNK).getLong("last_junk_clean_used_time", -1);
                    if (this.memoryCacheMb >= 50 && System.currentTimeMillis() - lastJunkCleanTime > 300000) {
                        ResultItem resultItem3;
                        // With an empty list the item gets its single-card icon and text and no
                        // subtext, and its type is remembered for a later rebuild.
                        if (this.items.size() == 0) {
                            this.pendingType = 1;
                            resultItem3 = new ResultItem();
                            resultItem3.type = 1;
                            resultItem3.iconRes = R.drawable.a8l;
                            resultItem3.text = getContext().getString(R.string.a44, String.valueOf(this.memoryCacheMb));
                            resultItem3.titleRes = R.string.a42;
                            this.items.add(resultItem3);
                            break;
                        }
                        resultItem3 = new ResultItem();
                        resultItem3.type = 1;
                        resultItem3.iconRes = R.drawable.a8m;
                        resultItem3.text = getContext().getString(R.string.c7n, String.valueOf(this.memoryCacheMb));
                        resultItem3.subtext = getContext().getString(R.string.a43);
                        resultItem3.titleRes = R.string.a42;
                        this.items.add(resultItem3);
                        refreshFirstItem();
                        break;
                    }
                    break;
                case 2:
                    if (ThemeCache.getInstance().getTemperature() < 40 && !BatteryChecker.isCharging()) {
                        ResultItem resultItem2;
                        if (this.items.size() == 0) {
                            this.pendingType = 2;
                            resultItem2 = new ResultItem();
                            resultItem2.type = 2;
                            resultItem2.iconRes = R.drawable.a8h;
                            resultItem2.text = getContext().getString(R.string.a3x, String.valueOf(ThemeCache.getInstance().getTemperature()));
                            resultItem2.titleRes = R.string.a3v;
                            this.items.add(resultItem2);
                            break;
                        }
                        resultItem2 = new ResultItem();
                        resultItem2.type = 2;
                        resultItem2.iconRes = R.drawable.a8i;
                        resultItem2.text = getContext().getString(R.string.c7m, String.valueOf(ThemeCache.getInstance().getTemperature()));
                        resultItem2.subtext = getContext().getString(R.string.a3w);
                        resultItem2.titleRes = R.string.a3v;
                        this.items.add(resultItem2);
                        refreshFirstItem();
                    }
                    break;
                case 3:
                    int level = ThemeCache.getInstance().level;
                    if (level >= 43 && !CoolerPrefs.wasUsedRecently()) {
                        ResultItem resultItem;
                        if (this.items.size() == 0) {
                            this.pendingType = 3;
                            resultItem = new ResultItem();
                            resultItem.type = 3;
                            resultItem.iconRes = R.drawable.a8n;
                            resultItem.text = getContext().getString(R.string.a47, String.valueOf(level));
                            resultItem.titleRes = R.string.a45;
                            this.items.add(resultItem);
                            break;
                        }
                        resultItem = new ResultItem();
                        resultItem.type = 3;
                        resultItem.iconRes = R.drawable.a8o;
                        resultItem.text = getContext().getString(R.string.c7o, String.valueOf(level));
                        resultItem.subtext = getContext().getString(R.string.a46);
                        resultItem.titleRes = R.string.a45;
                        this.items.add(resultItem);
                        refreshFirstItem();
                        break;
                    }
                    break;
                case 4:
                    int count = NotificationCleanerProvider.getCount();
                    long lastCleanTime = PrefsManager.getStore(AppContext.STORE_NOTIFICATION).getLong("last_notification_cleaner_used_time", -1);
                    if (count >= 6 && System.currentTimeMillis() - lastCleanTime > 300000) {
                        ResultItem resultItem4;
                        if (this.items.size() == 0) {
                            this.pendingType = 4;
                            resultItem4 = new ResultItem();
                            resultItem4.type = 4;
                            resultItem4.iconRes = R.drawable.a8p;
                            resultItem4.text = getContext().getString(R.string.a4a, String.valueOf(count));
                            resultItem4.titleRes = R.string.a48;
                            this.items.add(resultItem4);
                            break;
                        }
                        resultItem4 = new ResultItem();
                        resultItem4.type = 4;
                        resultItem4.iconRes = R.drawable.a8q;
                        resultItem4.text = getContext().getString(R.string.a4_, String.valueOf(count));
                        resultItem4.subtext = getContext().getString(R.string.a49);
                        resultItem4.titleRes = R.string.a48;
                        this.items.add(resultItem4);
                        refreshFirstItem();
                        break;
                    }
            }
        }
    }

    /**
     * When a second item joins, this rebuilds the first into its two-card variant. Type 0 is
     * patched in place with `usedCount`. Other types are removed and re-added through `addItem`,
     * so they re-check their gates and move behind the newcomer. For example, [junk] plus a
     * battery item becomes [battery, junk two-card], or just [battery] if the junk gate no longer
     * passes.
     */
    private void refreshFirstItem() {
        if (this.pendingType >= 0) {
            if (this.pendingType == 0) {
                this.items.get(0).iconRes = R.drawable.a8k;
                this.items.get(0).text = getContext().getString(R.string.a40, String.valueOf(this.usedCount));
                this.items.get(0).subtext = getContext().getString(R.string.a3z);
                return;
            }
            // replace the single-card item with its two-card variant
            int type = this.pendingType;
            // Set to -1 before the re-add, so the nested `refreshFirstItem` call from `addItem`
            // does nothing.
            this.pendingType = -1;
            this.items.remove(0);
            addItem(type);
        }
    }

    /**
     * `iconRes` and `titleRes` are resource ids. `subtext` is set only on two-card variants.
     */
    public static final class ResultItem {
        public int iconRes;
        public String text;
        public String subtext;
        public int titleRes;
        public int type;

        private ResultItem() {
        }
    }

    /**
     * Types 0–4 each get a `ResultItemClickListener` carrying the type and whether the view is the
     * primary one. Any other type leaves the view without a listener.
     */
    public final void bindClick(View view, int type, boolean isPrimary) {
        switch (type) {
            case 0:
                view.setOnClickListener(new ResultItemClickListener(this, type, isPrimary));
                break;
            case 1:
                view.setOnClickListener(new ResultItemClickListener(this, type, isPrimary));
                break;
            case 2:
                view.setOnClickListener(new ResultItemClickListener(this, type, isPrimary));
                break;
            case 3:
                view.setOnClickListener(new ResultItemClickListener(this, type, isPrimary));
                break;
            case 4:
                view.setOnClickListener(new ResultItemClickListener(this, type, isPrimary));
                break;
            default:
                break;
        }
    }

}
