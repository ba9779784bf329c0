package com.melnovio.theme.personalized.home;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.monitor.usage.query.AppUsageProvider;

import java.util.List;

/**
 * Loads the running apps with their usage scores (sorted by their share of the running apps'
 * use) for the battery screen, and starts the app-usage monitor at startup.
 */
public final class AppUsageLoader {

    public interface AppUsageCallback {
        void onUsageLoaded(List<HSAppUsageInfo> list);

        void onUsageFailed();
    }

    public HSAppFilter appFilter;

    public static final class InstanceHolder {
        private static final AppUsageLoader instance = new AppUsageLoader();

        public static AppUsageLoader getInstance() {
            return instance;
        }
    }

    public static AppUsageLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    public void start() {
        ProviderCaller.call(UriGenerator.generateUri(AppUsageProvider.class), "START_APP_MONITOR", null, null);
    }

    public void stop() {
        ProviderCaller.call(UriGenerator.generateUri(AppUsageProvider.class), "STOP_APP_MONITOR", null, null);
    }

    public ScoreLoader load(AppUsageCallback callback) {
        ScoreLoader loader = new ScoreLoader();
        loader.listeners.put(callback, AndroidUtils2.orDefaultHandler(null));
        loader.running.set(true);
        loader.task = new UsageDbQuery(new ScoreCallback(loader));
        loader.task.execute(new HSAppFilter[]{appFilter == null ? new HSAppFilter() : appFilter});
        return loader;
    }
}
