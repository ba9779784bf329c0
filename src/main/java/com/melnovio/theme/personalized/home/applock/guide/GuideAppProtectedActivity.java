/*
 * Shows the app-lock guide screen, where the user picks which installed apps to lock before
 * setting a password. A background task builds two lists: config-driven suggested apps, ordered by
 * their config position and given descriptions, and the remaining launcher apps, sorted by label.
 * It merges them under a header row in a RecyclerView adapter and pre-checks either the
 * suggestions or an earlier selection held by LockSetupManager. The adapter's selected package set
 * drives the lock button's state and text. The lock button copies that set into LockSetupManager
 * and opens the password setup screen.
 */
package com.melnovio.theme.personalized.home.applock.guide;

import com.melnovio.theme.personalized.home.DisplayUtils;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.app.ActionBar;
import com.melnovio.theme.personalized.home.ActivityUtils;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppConfig;
import com.melnovio.theme.personalized.home.AppIconInfo;
import com.melnovio.theme.personalized.home.AppLabelLoader;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.AppIconLoader;
import com.melnovio.theme.personalized.home.AppLockLists;
import com.melnovio.theme.personalized.home.SharedPrefsHelper;
import com.melnovio.theme.personalized.home.BaseActivity2;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.DrawableCache;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.safebox.lock.GuidePasswordSetActivity;
import com.melnovio.theme.personalized.home.LockSetupManager;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RetentionAlertDialog;
import com.melnovio.theme.personalized.home.SessionTracker2;
import com.melnovio.theme.personalized.home.ThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class GuideAppProtectedActivity extends BaseActivity2 {
    private static final String TAG = GuideAppProtectedActivity.class.getSimpleName();
    /**
     * Session id for which the back-button retention alert was last shown; -1 means never. Being
     * static, it outlives this activity instance, so reopening the guide in the same session does
     * not show the alert again.
     */
    private static int lastRetentionAlertKey = -1;

    private Button lockButton;

    /**
     * 应用列表排序
     */

    private Comparator<AppInfo> labelComparator = new Comparator<AppInfo>() {
        public int compare(AppInfo info1, AppInfo info2) {
            int result = 0;
            if (info1 != null && info2 != null && info1.packageName != null && info2.packageName != null) {
                AppLabelLoader loader = AppEnvironment.getInstance().labelLoader;
                String name1 = loader.getLabel(info1.packageName).toString();
                String name2 = loader.getLabel(info2.packageName).toString();
                result = (name1.compareToIgnoreCase(name2));
                if (result > 0) {
                    result = 1;
                } else if (result < 0) {
                    result = -1;
                }
            }
            return result;
        }
    };

    /**
     * Orders suggested apps by the 1-based index taken from their config position, so the list
     * keeps the config order.
     */
    private Comparator<AppInfo> suggestOrderComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo info1, AppInfo info2) {
            int result = 0;
            if (info1 != null && info2 != null && info1.packageName != null && info2.packageName != null) {
                AppLabelLoader loader = AppEnvironment.getInstance().labelLoader;
                loader.getLabel(info1.packageName);
                loader.getLabel(info2.packageName);
                if (info1.index < info2.index) {
                    result = -1;
                } else if (info1.index > info2.index) {
                    result = 1;
                }
            }
            return result;
        }
    };

    private AppListAdapter adapter;

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.ep);
        // Records that the guide has been shown, as soon as the screen is created.
        final PrefsManager hsSharedPreferences = PrefsManager.forName("app_lock_guide");
        hsSharedPreferences.putBoolean("PREF_KEY_HAVE_ALREADY_SHOW_APP_LOCK_GUIDE", true);
        /** setup action bar */
        Toolbar toolbar = (Toolbar) findViewById(R.id.kb);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setTitle(getString(R.string.fr));
        toolbar.setNavigationIcon(R.drawable.db);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        final ProgressBar progress = (ProgressBar) findViewById(R.id.a6k);
        adapter = new AppListAdapter();
        // The header takes adapter position 0, so every app row sits one position after its index
        // in items.
        adapter.suggestHeaderView = View.inflate(this, R.layout.kv, null);
        adapter.notifyItemInserted(0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.a6j);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        final View overlay = findViewById(R.id.a6l);
        overlay.setAlpha(0);
        // Fades in the overlay as the list scrolls, using a running total of dy. It stays clear
        // below 72 px and is opaque above 200 px. In between the alpha is linear: at 136 px it is
        // (136-72)/128 = 0.5.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollY;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                if (scrollY < 72) {
                    overlay.setAlpha(0);
                } else if (scrollY > 200) {
                    overlay.setAlpha(1);
                } else {
                    float alpha = ((scrollY - 72) * 1.0f / (200 - 72));
                    overlay.setAlpha(alpha);
                }
            }
        });
        lockButton = (Button) findViewById(R.id.a6i);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing, on top of the button being made
                // non-clickable in updateLockButton.
                if (adapter.getSelectedCount() == 0) {
                    return;
                }
                Analytics.logEvent("AppLock_ListPage_LockBtn_Click", "type", "" + adapter.getSelectedCount());
                LockSetupManager lockSetupManager = LockSetupManager.getInstance();
                // The selection is copied before being handed over, so LockSetupManager does not
                // share the adapter's live set.
                Set<String> selected = new HashSet<>(adapter.selectedPackages);
                lockSetupManager.selectedItems.clear();
                lockSetupManager.selectedItems.addAll(selected);
                Intent passWdSetIntent = new Intent(GuideAppProtectedActivity.this, GuidePasswordSetActivity.class);
                startActivity(passWdSetIntent);
                // The guide closes once the password screen starts, so back from there does not
                // return here.
                finish();
            }
        });
        // Loads the lists off the main thread, since it reads config, checks installed packages
        // and may load every launcher app. The results come back to onPostExecute in one Bundle.
        ThreadUtils.execute(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // suggest lock app
                Set<String> suggestLockAppPackageNameSet = new HashSet<>();
                List<Map<String, Object>> configList = (List<Map<String, Object>>) AppConfig.getList("Application", "AppLock", "SuggestLockList");
                List<AppInfo> suggestLockAppInfoList = new ArrayList<>();
                // Counts accepted suggestions from 1. It rises only when an app is added, so
                // skipped entries leave no gaps in the order.
                int index = 1;
                for (Map<String, Object> item : configList) {
                    String packageName = ConfigReader.getStringByPath(item, "", new String[]{"PackageName"});
                    if (TextUtils.isEmpty(packageName)) {
                        continue;
                    }
                    // Entries whose package is not installed are dropped and do not use up an
                    // index.
                    if (!DisplayUtils.isInstalled(packageName)) {
                        continue;
                    }
                    // Caps the suggestions at SuggestLockListMaxCount, 30 by default. With a cap
                    // of 30, once 30 apps are added index becomes 31, and every later config entry
                    // is skipped.
                    int maxCount = AppConfig.getInt(30, new String[]{"Application",
                            "AppLock", "SuggestLockListMaxCount"});
                    if (index > maxCount) {
                        continue;
                    }
                    suggestLockAppPackageNameSet.add(packageName);
                    SharedPrefsHelper sp = SharedPrefsHelper.create(AppContext.getAppContext(), "optimizer_setting_language");
                    // A language saved in the app's own setting wins over the device locale. Only
                    // "en" uses the free-text Description from config.
                    String lang = sp.getStringValue("PREF_KEY_LANGUAGE_LOCALE", "");
                    if (TextUtils.isEmpty(lang)) {
                        lang = Locale.getDefault().getLanguage();
                    }
                    String description;
                    if ("en".equals(lang)) {
                        description = ConfigReader.getStringByPath(item, "",
                                new String[]{"Description"});
                    } else {
                        int descriptionType =
                                ConfigReader.readInt(item, 0, new String[]{"DescriptionType"});
                        // Other languages choose a built-in string by DescriptionType 0 to 4. A
                        // missing or unknown type falls back to the same string as type 0.
                        switch (descriptionType) {
                            case 0:
                                description = getString(R.string.i_);
                                break;
                            case 1:
                                description = getString(R.string.ib);
                                break;
                            case 2:
                                description = getString(R.string.ia);
                                break;
                            case 3:
                                description = getString(R.string.id);
                                break;
                            case 4:
                                description = getString(R.string.ic);
                                break;
                            default:
                                description = getString(R.string.i_);
                                break;
                        }
                    }
                    AppInfo lockAppInfo = new AppInfo(packageName, description, index++);
                    suggestLockAppInfoList.add(lockAppInfo);
                }
                // Only the normal list is filtered by the avoid list. Suggested packages are kept
                // even if listed there.
                Set<String> avoidLockAppPackageNameSet = AppLockLists.getAvoidLockList();
                List<AppInfo> normalAppInfoList = new ArrayList<>();
                // Started on its own (settings), the desktop has not loaded the apps yet.
                if (AppEnvironment.getInstance().model.dataModel.appInfos.isEmpty()) {
                    AppEnvironment.getInstance().model.loadAllApps();
                }
                for (com.melnovio.theme.personalized.home.AppInfo info : AppEnvironment.getInstance().model.dataModel.appInfos) {
                    String packageName = info.getPackageName();
                    if (!suggestLockAppPackageNameSet.contains(packageName)
                            && !avoidLockAppPackageNameSet.contains(packageName)) {
                        // Normal apps get an empty description, which hides the description row
                        // when bound, and index Integer.MAX_VALUE, which places them after any
                        // suggestion.
                        AppInfo appInfo = new AppInfo(packageName, "", Integer.MAX_VALUE);
                        normalAppInfoList.add(appInfo);
                    }
                }
                Collections.sort(suggestLockAppInfoList, suggestOrderComparator);
                Collections.sort(normalAppInfoList, labelComparator);
                Bundle result = new Bundle();
                result.putSerializable("EXTRA_SUGGEST_PACKAGE_NAME_SET", (Serializable) suggestLockAppPackageNameSet);
                result.putSerializable("EXTRA_SUGGEST_LOCK_APP_INFO_LIST", (Serializable) suggestLockAppInfoList);
                result.putSerializable("EXTRA_NORMAL_APP_INFO_LIST", (Serializable) normalAppInfoList);
                return result;
            }

            @Override
            protected void onPostExecute(Object o) {
                Bundle result = (Bundle) o;
                List<AppInfo> suggestAppInfoList = (List<AppInfo>) result.getSerializable("EXTRA_SUGGEST_LOCK_APP_INFO_LIST");
                List<AppInfo> normalAppInfoList = (List<AppInfo>) result.getSerializable("EXTRA_NORMAL_APP_INFO_LIST");
                // If either list is missing, the spinner stays visible and the adapter is left as
                // it was.
                if (suggestAppInfoList != null && normalAppInfoList != null) {
                    List<AppInfo> allAppInfoList = new ArrayList<>();
                    // Suggested apps go first. Because duplicates are removed after the merge, the
                    // first copy of a package wins, so a suggested entry keeps its place.
                    allAppInfoList.addAll(suggestAppInfoList);
                    allAppInfoList.addAll(normalAppInfoList);
                    removeDuplicates(allAppInfoList);
                    adapter.items.clear();
                    adapter.items.addAll(allAppInfoList);
                    // An empty selection in LockSetupManager means a fresh start, so the suggested
                    // apps are pre-checked. Otherwise the earlier selection is restored.
                    if (LockSetupManager.getInstance().getSelectedItems().size() == 0) {
                        adapter.setSelectedPackages((Set<String>) result.getSerializable("EXTRA_SUGGEST_PACKAGE_NAME_SET"));
                    } else {
                        adapter.setSelectedPackages(LockSetupManager.getInstance().getSelectedItems());
                    }
                    progress.setVisibility(View.INVISIBLE);
                    adapter.notifyDataSetChanged();
                    // Called after the selection is set so the button shows the real count, not
                    // the zero from the first call in onCreate.
                    updateLockButton();
                }
            }

            // Removes entries whose package name was already seen, in place, through the iterator.
            // It keeps the first occurrence and the original order.
            private void removeDuplicates(List<AppInfo> list) {
                Set<String> set = new HashSet<>(list.size());
                for (Iterator<AppInfo> iterator = list.iterator(); iterator.hasNext(); ) {
                    AppInfo element = iterator.next();
                    if (set.contains(element.packageName)) {
                        iterator.remove();
                    } else {
                        set.add(element.packageName);
                    }
                }
            }
        });
        // Runs while the list is still empty, so the button starts non-clickable with a count of
        // 0.
        updateLockButton();
        // When opened from the system notification, that notification, found by its fixed id, is
        // dismissed.
        if (getIntent() != null) {
            final boolean isFromSystemNotification = getIntent().getBooleanExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION_SYSTEM", false);
            if (isFromSystemNotification) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(665253);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent through handleBackPress and consumed, so the key does not close the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            final boolean isFromSystemNotification = intent.getBooleanExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION_SYSTEM", false);
            if (isFromSystemNotification) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(665253);
            }
        }
    }

    /**
     * Keeps the lock button in step with the number of selected apps. It is called on load and
     * after each row toggle. With zero selected the button is non-clickable and shown in a plain
     * colour. Otherwise it is clickable with its drawable background, and the text is formatted
     * with the count.
     */
    private void updateLockButton() {
        if (adapter.getSelectedCount() == 0) {
            lockButton.setClickable(false);
            lockButton.setBackgroundColor(getResources().getColor(R.color.aw));
        } else {
            lockButton.setClickable(true);
            lockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cg));
        }
        String text = getResources().getString(R.string.fp, (Integer) adapter.getSelectedCount());

        lockButton.setText(text);
    }

    /**
     * Decides whether back closes the screen or shows the retention dialog. The dialog appears
     * when the BackButtonAlert config flag is on (the default) and has not yet been shown this
     * session. The first back press shows it, and the next one in the same session finishes.
     */
    private void handleBackPress() {
        final boolean needRetentionAlert = AppConfig.getBoolean(true, new String[]{
                "Application",
                "AppLock",
                "RecommendEntrance",
                "BackButtonAlert"
        });
        if (!needRetentionAlert) {
            finish();
        } else {
            // show the retention alert only once per session
            if (lastRetentionAlertKey == SessionTracker2.getCurrentSessionId()) {
                finish();
            } else {
                // The session is recorded before the dialog is shown, so the alert comes up at
                // most once per session.
                lastRetentionAlertKey = SessionTracker2.getCurrentSessionId();
                Analytics.logEvent("AppLock_Alert_Rention_Show");
                RetentionAlertDialog dialog = new RetentionAlertDialog(this);
                dialog.showAlert();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected final void applyStatusBarColor() {
        // Colours the status bar with this screen's colour resource.
        ActivityUtils.setStatusBarColorCompat(this, getResources().getColor(R.color.bc));
    }

    /**
     * Adapter with an optional header at position 0 (view type 1) followed by one row per entry in
     * items. It owns the set of selected package names that the activity reads for the button and
     * the lock action.
     */
    final class AppListAdapter extends RecyclerView.Adapter {
        final class AppViewHolder extends RecyclerView.ViewHolder {

            /**
             * 应用icon
             */
            AppCompatImageView iconView;
            /**
             * app名称
             */
            TextView nameView;
            /**
             * 应用描述
             */
            TextView descriptionView;

            /**
             * 是否选择了上锁
             */
            AppCompatImageView checkView;

            public AppViewHolder(View itemView) {
                super(itemView);
                // The header view has none of the row's child views, so its holder leaves all four
                // fields null. onBindViewHolder returns before using them.
                if (itemView == suggestHeaderView) {
                    return;
                }
                iconView = (AppCompatImageView) itemView.findViewById(R.id.asf);
                nameView = (TextView) itemView.findViewById(R.id.asg);
                descriptionView = (TextView) itemView.findViewById(R.id.ash);
                checkView = (AppCompatImageView) itemView.findViewById(R.id.asi);
            }
        }

        /**
         * app上锁相关的信息的集合
         */
        List<AppInfo> items = new ArrayList<>();

        /**
         * 选择上锁的包名集合
         */
        Set<String> selectedPackages = new HashSet<>();


        /**
         * Both check icons are loaded once when the adapter is built and shared by every row.
         */
        Drawable checkedIcon = DrawableCache.getInstance().load(GuideAppProtectedActivity.this, R.drawable.d6, false);
        Drawable uncheckedIcon = DrawableCache.getInstance().load(GuideAppProtectedActivity.this, R.drawable.d7, false);

        View suggestHeaderView;

        public AppListAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same header view instance is reused whenever a holder of type 1 is needed.
            if (suggestHeaderView != null && viewType == 1) {
                return new AppViewHolder(suggestHeaderView);
            } else {
                View itemView = LayoutInflater.from(GuideAppProtectedActivity.this).inflate(R.layout.l0, parent, false);
                return new AppViewHolder(itemView);
            }
        }

        /**
         * Replaces the contents instead of keeping the argument, so later toggles do not change
         * the caller's set.
         */
        public void setSelectedPackages(Set<String> selectedPackages) {
            this.selectedPackages.clear();
            this.selectedPackages.addAll(selectedPackages);
        }

        public int getSelectedCount() {
            return selectedPackages.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (suggestHeaderView != null && position == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (getItemViewType(position) == 1) {
                //head
                return;
            }
            if (!(viewHolder instanceof AppViewHolder)) {
                return;
            }
            final AppViewHolder holder = (AppViewHolder) viewHolder;
            // Shifts the position by one when a header is present. For example, position 3 maps to
            // items index 2.
            final AppInfo info = items.get(suggestHeaderView != null ? position - 1 : position);
            // The name and icon come from the label loader for the package. The AppInfo label
            // field holds only the description text.
            AppIconInfo appDisplayInfo = AppEnvironment.getInstance().labelLoader.loadItemInfo(info.packageName);
            holder.iconView.setImageBitmap(appDisplayInfo.icon);
            holder.nameView.setText(appDisplayInfo.label);
            if (TextUtils.isEmpty(info.label)) {
                holder.descriptionView.setVisibility(View.GONE);
            } else {
                holder.descriptionView.setVisibility(View.VISIBLE);
                holder.descriptionView.setText(info.label);
            }
            holder.checkView.setImageDrawable(selectedPackages.contains(info.packageName) ? checkedIcon : uncheckedIcon);
            // A tap toggles the package in selectedPackages and swaps the icon directly, without
            // rebinding the row, then refreshes the lock button.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPackages.contains(info.packageName)) {
                        holder.checkView.setImageDrawable(uncheckedIcon);
                        selectedPackages.remove(info.packageName);
                    } else {
                        holder.checkView.setImageDrawable(checkedIcon);
                        selectedPackages.add(info.packageName);
                    }
                    updateLockButton();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Adds one for the header row so the last app is still reachable.
            if (suggestHeaderView == null) {
                return items.size();
            } else {
                return items.size() + 1;
            }
        }
    }

    /**
     * One list row: the package, its description text (empty for normal apps), and its sort index.
     * The index is 1-based for suggestions and Integer.MAX_VALUE for the rest.
     */
    static final class AppInfo {
        String packageName;
        String label;
        int index;

        public AppInfo(String packageName, String label, int index) {
            this.packageName = packageName;
            this.label = label;
            this.index = index;
        }
    }
}
