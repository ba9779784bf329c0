/*
 * Bound service that exposes ICustomizeService over Binder, with every call forwarded to a static
 * ThemeStore method and the result returned unchanged. onBind hands the same stub to every client,
 * so all clients share ThemeStore's state. Calls that arrive from other processes run on binder
 * threads rather than the main thread, so ThemeStore is reached from those threads. onDestroy
 * drops any callbacks or messages still queued on the main-looper Handler.
 */
package com.melnovio.theme.personalized.home.customize;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melnovio.theme.personalized.home.ThemeStore;
import com.obvelia.launcher.ICustomizeService;

import java.util.List;
import java.util.Map;

public class CustomizeService extends Service {

    private static final String TAG = CustomizeService.class.getSimpleName();

    private Handler handler = new Handler(Looper.getMainLooper());

    private final ICustomizeService.Stub binder = new ICustomizeService.Stub() {

        private ThemeStore manager = new ThemeStore();

        @Override
        public final String getAppliedTheme() {
            return ThemeStore.getCurrentTheme();
        }

        @Override
        public final void prepareWallpaperChange() {
            ThemeStore.prepareWallpaperChange();
        }

        @Override
        public final void applyTheme(String theme) {
            // The service itself is passed as the Context argument.
            ThemeStore.applyTheme(CustomizeService.this, theme);
        }

        @Override
        public final long getThemeTimestamp(String theme) {
            return ThemeStore.getThemeTimestamp(theme);
        }

        @Override
        public final String getThemeMeta(String theme, String metaUrl) {
            return ThemeStore.getThemeMeta(theme, metaUrl);
        }

        @Override
        public final void reloadThemes() {
            ThemeStore.reloadThemes();
        }

        @Override
        public final void saveThemeMeta(String theme, String metaUrl) {
            ThemeStore.saveThemeMeta(theme, metaUrl);
        }

        @Override
        public final void clearCache() {
            ThemeStore.clearCache();
        }

        @Override
        public final void syncThemes() {
            ThemeStore.syncThemes();
        }

        @Override
        @Deprecated
        public final List getThemeList() {
            return ThemeStore.getThemeList();
        }

        @Override
        @Deprecated
        public final Map getThemeMap() {
            return ThemeStore.getThemeMap();
        }

        // The two arguments are not passed on; the call maps to ThemeStore.clearThemeMeta.
        @Override
        @Deprecated
        public final void deleteThemeMeta(String s1, String s2) {
            ThemeStore.clearThemeMeta();
        }

        @Override
        @Deprecated
        public final void resetThemes() {
            ThemeStore.resetThemes();
        }

        @Override
        public final void release() {
            ThemeStore.release();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // A null token makes removeCallbacksAndMessages remove every pending callback and message
        // on this Handler, so none of them runs after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
