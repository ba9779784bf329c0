/*
 * Shows the app-lock list: a RecyclerView with one header row and then the launcher's apps,
 * deduplicated by package, minus the avoid-lock list, sorted by lock time, lock state and label.
 * Tapping a row toggles that package's lock through AppLockProvider and updates the lockedApps map
 * in place; both the comparator and row binding read that map. onStart rebuilds the list and the
 * map each time, then either requests usage access through PermissionGuide or sets up top-app
 * listening and may show EnableLockDialog once. finish logs the locked count and returns to the
 * launcher after a notification launch.
 */
package com.melnovio.theme.personalized.home.applock;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.ActionBar;
import com.melnovio.theme.personalized.home.ActivityUtils;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.AppIconInfo;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.AppLabelLoader;
import com.melnovio.theme.personalized.home.AppLockLists;
import com.melnovio.theme.personalized.home.AppLockMonitor;
import com.melnovio.theme.personalized.home.UsageAccessListener;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BaseActivity3;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.EnableLockDialog;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.DrawableCache;
import com.melnovio.theme.personalized.home.LauncherSettings;
import com.melnovio.theme.personalized.home.LocationSettingsLauncher;
import com.melnovio.theme.personalized.home.PermissionGuide;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SharedPrefsHelper;
import com.melnovio.theme.personalized.home.ToastUtils;
import com.melnovio.theme.personalized.home.applock.intruderselfie.IntruderSelfieActivity;
import com.melnovio.theme.personalized.home.applock.settings.AppLockSettingActivity;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppLockHomeActivity extends BaseActivity3 {
    private AppListAdapter adapter;
    private MenuItem intruderMenuItem;
    /**
     * Maps package name to lock time in milliseconds. onStart refills it from
     * AppLockProvider.getLockedApps(), row clicks change it in place, and the comparator and
     * onBindViewHolder both read it.
     */
    private Map<String, Long> lockedApps = new HashMap<>();
    /**
     * Set from the launching intent in onCreate and by onNewIntent. When it is true, finish()
     * starts the launcher.
     */
    private boolean openedFromNotification;
    private int sessionCount = 1;
    // Orders by lock time (newest first), then locked state, then label.
    private Comparator<AppInfo> appComparator = new Comparator<AppInfo>() {
        // Builds a weighted sum: lock time weighs 4, locked state 2 and label 1. Since 4 > 2+1 and
        // 2 > 1, the heaviest nonzero term sets the sign. Example: lhs locked at time 100, rhs
        // unlocked, labels "B" and "A" give -2 from lock state, -4 from time and +1 from label, so
        // the sum is -5 and lhs sorts first. Two unlocked apps both have time 0, so only their
        // labels decide.
        public final int compare(AppInfo lhs, AppInfo rhs) {
            int r = 0;
            // When either side is null the method returns 0 and treats the pair as equal.
            if (!(lhs == null || rhs == null)) {
                String leftPackage = lhs.getPackageName();
                String rightPackage = rhs.getPackageName();
                // leftLocked and rightLocked are 1 for a locked package and 0 otherwise.
                int leftLocked = lockedApps.containsKey(leftPackage) ? 1 : 0;
                int rightLocked = lockedApps.containsKey(rightPackage) ? 1 : 0;
                // A package missing from the map makes get() return null, which becomes time 0
                // before any unboxing of a null Long.
                long t1 = lockedApps.get(leftPackage) == null ? 0 : lockedApps.get(leftPackage);
                long t2 = lockedApps.get(rightPackage) == null ? 0 : lockedApps.get(rightPackage);
                int timeOrder = t1 > t2 ? -1 : (t1 < t2 ? 1 : 0);
                AppLabelLoader labelLoader = AppEnvironment.getInstance().labelLoader;
                String leftLabel = labelLoader.loadLabel(lhs).toString();
                String rightLabel = labelLoader.loadLabel(rhs).toString();
                return ((rightLocked - leftLocked) * 2) + (timeOrder * 4) + (leftLabel.compareToIgnoreCase(rightLabel) > 0 ? 1 : leftLabel.compareToIgnoreCase(rightLabel) < 0 ? -1 : 0);
            }
            return r;
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em);
        Toolbar toolbar = (Toolbar) findViewById(R.id.kb);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.gz));
        toolbar.setNavigationIcon(R.drawable.db);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                AppLockHomeActivity.this.finish();
                Analytics.logEvent("AppLock_ListPage_Parameter_Operation", new String[]{"type", "Back"});
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.a5u);
        assert recyclerView != null;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new AppListAdapter();
        AppListAdapter appListAdapter = this.adapter;
        // The header is set and announced before setAdapter, so adapter position 0 is the header
        // from the first layout onward.
        appListAdapter.headerView = LayoutInflater.from(AppLockHomeActivity.this).inflate(R.layout.kx, recyclerView, false);
        appListAdapter.notifyItemInserted(0);
        recyclerView.setAdapter(adapter);
        // A notification launch cancels notification 665253 and logs the click. The same extra is
        // stored in openedFromNotification for finish().
        if (getIntent() != null && getIntent().getBooleanExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION_SYSTEM", false)) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(665253);
            Analytics.logEvent("NotiSystem_PushClicked_EnterMax", new String[]{"Type", "AppLock"});
        }
        if (getIntent() != null) {
            this.openedFromNotification = getIntent().getBooleanExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION_SYSTEM", false);
        }
    }

    protected void onStart() {
        super.onStart();
        // Deduplicates by package name and keeps the first entry. The copy of the drawer list taken from
        // the model is then cleared and refilled with the deduplicated entries.
        // Started on its own (settings, notification), the desktop has not loaded the apps yet.
        if (AppEnvironment.getInstance().model.dataModel.appInfos.isEmpty()) {
            AppEnvironment.getInstance().model.loadAllApps();
        }
        List<AppInfo> homeApps = new ArrayList<>(AppEnvironment.getInstance().model.dataModel.appInfos);
        List<AppInfo> list = new ArrayList(homeApps.size());
        Map<String, AppInfo> map = new HashMap(homeApps.size());
        for (AppInfo app : homeApps) {
            String name = app.getPackageName();
            if (!map.containsKey(name)) {
                list.add(app);
                map.put(name, app);
            }
        }
        homeApps.clear();
        homeApps.addAll(list);
        // Avoid-lock packages are collected first and removed afterwards with removeAll. Removing
        // them inside the for-each loop would make the ArrayList iterator throw
        // ConcurrentModificationException.
        Set<String> ignoredApps = AppLockLists.getAvoidLockList();
        list = new ArrayList();
        for (AppInfo homeApp : homeApps) {
            if (ignoredApps.contains(homeApp.getPackageName())) {
                list.add(homeApp);
            }
        }
        homeApps.removeAll(list);
        // The map must be refilled before the sort below, because appComparator reads lock state
        // and lock time from it and would otherwise order by stale data.
        this.lockedApps.clear();
        this.lockedApps.putAll(AppLockProvider.getLockedApps());
        // items is replaced and fully re-sorted, so rows toggled since the last start only move to
        // their sorted place here.
        this.adapter.items.clear();
        this.adapter.items.addAll(homeApps);
        Collections.sort(this.adapter.items, this.appComparator);
        this.adapter.notifyDataSetChanged();
        // With LocationSettingsLauncher.isEnabled() and at least one locked app, the
        // WhetherPopAuthorizedAlert config (default false) forces watchUsageStats. Otherwise the
        // first launch after the guide shows PermissionGuide.showGuide, and any other start calls
        // watchUsageStats. With no locked apps nothing is requested.
        if (LocationSettingsLauncher.isEnabled()) {
            if (AppLockProvider.getLockedAppCount() > 0) {
                if (ConfigReader.readBoolean(false, new String[]{"Application", "AppLock", "WhetherPopAuthorizedAlert"})) {
                    watchUsageStats();
                } else if (getIntent() != null && getIntent().getBooleanExtra("INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE", false)) {
                    PermissionGuide.getInstance().showGuide(this);
                } else {
                    watchUsageStats();
                }
            }
        } else {
            // When the launcher check is false, top-app listening is registered only once, guarded
            // by a flag in the app_lock prefs that persists across starts.
            AppLockProvider.initialize();
            SharedPrefsHelper pref = SharedPrefsHelper.create(this, "app_lock");
            if (!pref.getBoolean("PREF_KEY_HAVE_ALREADY_REGISTER_TOP_APP_LISTENING", false)) {
                AppLockProvider.startTopAppListening();
                pref.putBoolean("PREF_KEY_HAVE_ALREADY_REGISTER_TOP_APP_LISTENING", true);
            }
            // The dialog shows at most once. It needs the config flag (default true), an unset
            // already-enabled pref and a locked app. The pref is written only after showing, so a
            // start with no locked apps leaves the dialog for a later start. The dialog receives a
            // copy of the sorted items and the locked count.
            if (ConfigReader.readBoolean(true, new String[]{"Application", "AppLock", "RecommendEntrance", "FirstLockSuccessfullyAlert"}) && !pref.getBoolean("PREF_KEY_HAVE_ALREADY_ENABLE_APP_LOCK", false)) {
                if (AppLockProvider.getLockedAppCount() > 0) {
                    new EnableLockDialog(this, new ArrayList(this.adapter.items), this.lockedApps.size()).show();
                    pref.putBoolean("PREF_KEY_HAVE_ALREADY_ENABLE_APP_LOCK", true);
                }
            }
        }
        this.sessionCount++;
    }

    protected void onResume() {
        super.onResume();
        // Each return to the foreground removes the floating permission guide and the tip view.
        LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
        LauncherFloatWindowManager.getInstance().dismissTipView();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.b, menu);
        // Both menu listeners return false, so they do not mark the click as consumed.
        menu.findItem(R.id.bi3).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                AppLockHomeActivity.this.startActivity(new Intent(AppLockHomeActivity.this, AppLockSettingActivity.class));
                Analytics.logEvent("AppLock_ListPage_Parameter_Operation", new String[]{"type", "Settings"});
                return false;
            }
        });
        this.intruderMenuItem = menu.findItem(R.id.bi4);
        this.intruderMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                AppLockHomeActivity.this.startActivity(new Intent(AppLockHomeActivity.this, IntruderSelfieActivity.class));
                Analytics.logEvent("AppLock_ListPage_Parameter_Operation", new String[]{"type", "Intruder"});
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    protected void onStop() {
        super.onStop();
        PermissionGuide permissionGuide = PermissionGuide.getInstance();
        // On leaving the screen, the shared PermissionGuide dialog is dismissed and its reference
        // cleared, unless this activity is already destroyed.
        if (permissionGuide.activeDialog != null && !ActivityUtils.isActivityDestroyed(this)) {
            permissionGuide.activeDialog.dismiss();
            permissionGuide.activeDialog = null;
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent makes later getIntent() calls read the new extras. openedFromNotification
            // only becomes true here; an intent without the flag does not clear it.
            setIntent(intent);
            if (intent.getBooleanExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION_SYSTEM", false)) {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(665253);
                this.openedFromNotification = true;
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        AppLockMonitor appLockMonitor = AppLockMonitor.getInstance();
        // Stops the op-change watch that watchUsageStats may have started. It passes the same
        // listener object kept on AppLockMonitor, which stopWatchingMode needs in order to remove
        // that watch.
        if (Build.VERSION.SDK_INT >= 21 && appLockMonitor.appOpsManager != null) {
            ((AppOpsManager) appLockMonitor.appOpsManager).stopWatchingMode((AppOpsManager.OnOpChangedListener) appLockMonitor.opChangedListener);
        }
    }

    @Override
    protected final void applyStatusBarColor() {
        ActivityUtils.setStatusBarColorCompat(this, getResources().getColor(R.color.bc));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always logs, but it calls finish() directly only when
        // LocationSettingsLauncher.isEnabled(). In that case the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.logEvent("AppLock_ListPage_Parameter_Operation", new String[]{"type", "Back"});
            if (LocationSettingsLauncher.isEnabled()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6635:
                // A result code of 0 is Activity.RESULT_CANCELED, so cancelling request 6635
                // closes this screen. Any other result or request is ignored.
                if (resultCode == 0) {
                    finish();
                    return;
                }
                return;
            default:
                return;
        }
    }

    // Starts watching the usage stats permission while it is not granted.
    private void watchUsageStats() {
        // The check runs inside the Runnable handed to PermissionGuide.show. The listener is
        // created once and kept on AppLockMonitor, so repeated calls reuse it and onDestroy can
        // stop it. checkOpNoThrow returns AppOpsManager.MODE_ALLOWED (0) when usage access is
        // granted, so any other mode starts the watch.
        PermissionGuide.getInstance().show(this, new Runnable() {
            public final void run() {
                AppLockMonitor appLockMonitor = AppLockMonitor.getInstance();
                if (Build.VERSION.SDK_INT >= 21 && LocationSettingsLauncher.isEnabled()) {
                    appLockMonitor.appOpsManager = AppContext.getAppContext().getSystemService(Context.APP_OPS_SERVICE);
                    if (appLockMonitor.appOpsManager != null) {
                        if (appLockMonitor.opChangedListener == null) {
                            appLockMonitor.opChangedListener = new UsageAccessListener(appLockMonitor);
                        }
                        if (((AppOpsManager) appLockMonitor.appOpsManager).checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), AppContext.getAppContext().getPackageName()) != 0) {
                            ((AppOpsManager) appLockMonitor.appOpsManager).startWatchingMode("android:get_usage_stats", AppContext.getAppContext().getPackageName(), (AppOpsManager.OnOpChangedListener) appLockMonitor.opChangedListener);
                        }
                    }
                }
            }
        });
    }

    /**
     * Toolbar back, the back key and a cancelled request 6635 all end in this override. Each of
     * those paths therefore logs the locked count, shows the confirmation toast when any app is
     * locked, and returns to the launcher after a notification launch.
     */
    public void finish() {
        super.finish();
        int size = this.lockedApps.size();
        Analytics.logEvent("AppLock_ListPage_LockApp_Number", new String[]{"type", String.valueOf(size)});
        if (size > 0) {
            // The toast uses a custom view inflated with the application context, because the
            // activity is already finishing.
            View layoutInflater = View.inflate(AppContext.getAppContext(), R.layout.sc, null);
            ((TextView) layoutInflater.findViewById(R.id.beh)).setText(R.string.fn);
            Toast toast = new Toast(AppContext.getAppContext());
            toast.setView(layoutInflater);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
        if (this.openedFromNotification) {
            LauncherSettings.launchLauncher(getBaseContext());
        }
    }

    /**
     * When headerView is set, adapter positions shift by one: position 0 is the header (view type
     * 0) and position n shows items[n-1]. Without a header, positions map straight to items.
     */
    final class AppListAdapter extends RecyclerView.Adapter {
        View headerView;
        List<AppInfo> items = new ArrayList<>();

        final class LockedAppViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iconView;
            AppCompatImageView lockIconView;
            TextView titleView;

            LockedAppViewHolder(View itemView) {
                super(itemView);
                // The header holder uses headerView as its item view and skips the lookups, so its
                // three view fields stay null. Binding never reaches them because onBindViewHolder
                // skips view type 0.
                if (itemView != AppListAdapter.this.headerView) {
                    this.iconView = (AppCompatImageView) itemView.findViewById(R.id.as9);
                    this.lockIconView = (AppCompatImageView) itemView.findViewById(R.id.asa);
                    this.titleView = (TextView) itemView.findViewById(R.id.as_);
                }
            }
        }

        private AppListAdapter() {
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (this.headerView == null || viewType != 0) {
                return new LockedAppViewHolder(LayoutInflater.from(AppLockHomeActivity.this).inflate(R.layout.kw, parent, false));
            }
            return new LockedAppViewHolder(this.headerView);
        }

        public final int getItemViewType(int position) {
            return (this.headerView == null || position != 0) ? 1 : 0;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) != 0) {
                // Uses the holder's layout position instead of the position argument. Example with
                // a header: layout position 3 binds items.get(2).
                int realPosition;
                if (this.headerView == null) {
                    realPosition = holder.getLayoutPosition();
                } else {
                    realPosition = holder.getLayoutPosition() - 1;
                }
                if (holder instanceof LockedAppViewHolder) {
                    final LockedAppViewHolder viewHolder = (LockedAppViewHolder) holder;
                    // Icon and label are loaded by package name from labelLoader. title and
                    // packageName are captured as finals for the click listener below.
                    AppIconInfo appInfo = AppEnvironment.getInstance().labelLoader.loadItemInfo(this.items.get(realPosition).getPackageName());
                    viewHolder.iconView.setImageBitmap(appInfo.icon);
                    final CharSequence title = appInfo.label.toString();
                    viewHolder.titleView.setText(title);
                    final String packageName = ((AppInfo) this.items.get(realPosition)).getPackageName();
                    if (AppLockHomeActivity.this.lockedApps.containsKey(packageName)) {
                        viewHolder.lockIconView.setImageDrawable(DrawableCache.getInstance().load(AppLockHomeActivity.this, R.drawable.d8, false));
                    } else {
                        viewHolder.lockIconView.setImageDrawable(DrawableCache.getInstance().load(AppLockHomeActivity.this, R.drawable.da, false));
                    }
                    // A click toggles the lock and updates only this row's icon. The list is not
                    // re-sorted, so the row stays put until the next onStart.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View v) {
                            if (AppLockHomeActivity.this.lockedApps.containsKey(packageName)) {
                                viewHolder.lockIconView.setImageDrawable(DrawableCache.getInstance().load(AppLockHomeActivity.this, R.drawable.da, false));
                                // Unlocking removes the package from both AppLockProvider and
                                // lockedApps. Once the map is empty, top-app listening stops.
                                AppLockProvider.unlockApp(packageName);
                                AppLockHomeActivity.this.lockedApps.remove(packageName);
                                if (AppLockHomeActivity.this.lockedApps.size() == 0) {
                                    AppLockProvider.stopTopAppListening();
                                }
                                ToastUtils.showToast(AppLockHomeActivity.this.getString(R.string.ih, title), 0);
                                return;
                            }
                            viewHolder.lockIconView.setImageDrawable(DrawableCache.getInstance().load(AppLockHomeActivity.this, R.drawable.d8, false));
                            AppLockProvider.lockApp(packageName);
                            // Locking stores the current time, so the next sort puts this package
                            // first. A map size of 1 means it is now the only locked app, so
                            // listening starts.
                            AppLockHomeActivity.this.lockedApps.put(packageName, System.currentTimeMillis());
                            if (AppLockHomeActivity.this.lockedApps.size() == 1) {
                                AppLockProvider.startTopAppListening();
                            }
                            // While LocationSettingsLauncher.isEnabled(), each new lock also calls
                            // watchUsageStats again to request usage access.
                            if (LocationSettingsLauncher.isEnabled()) {
                                AppLockHomeActivity.this.watchUsageStats();
                            }
                            ToastUtils.showToast(AppLockHomeActivity.this.getString(R.string.ig, title), 0);
                        }
                    });
                }
            }
        }

        public final int getItemCount() {
            // Adds one row for the header when it is present.
            return this.headerView == null ? this.items.size() : this.items.size() + 1;
        }
    }
}
