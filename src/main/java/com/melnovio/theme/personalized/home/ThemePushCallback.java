/*
 * Listener for a promotion item's first picture download. On success, an icon of type 1 is fetched
 * through PictureCache as well, and the package is marked as the cached push theme only after that
 * fetch also succeeds. A null or drawable icon needs no fetch, so the package is marked right
 * away. Any failure in either step sets is_cache_push_theme_info to false.
 */
package com.melnovio.theme.personalized.home;

public final class ThemePushCallback implements PictureCache.Listener {
    final ThemeNotifier notifier;
    final PromotionItem item;
    final PrefsManager prefs;

    public ThemePushCallback(ThemeNotifier themeNotifier, PromotionItem promotionItem, PrefsManager prefsManager) {
        this.notifier = themeNotifier;
        this.item = promotionItem;
        this.prefs = prefsManager;
    }

    @Override
    public final void onSuccess(Downloader.DownloadItem downloadItem) {
        // A null icon takes this early path too, so the item counts as cached without an icon
        // fetch.
        if (this.item.icon == null || this.item.icon.type != 1) {
            ThemeNotifier.saveCachePushPackage(this.item.packageName);
            return;
        }
        PictureCache instance = PictureCache.getInstance();
        String uri = this.item.icon.toUri().toString();
        instance.fetch(uri, new PictureCache.Listener() {
            @Override
            public final void onSuccess(Downloader.DownloadItem downloadItem) {
                ThemeNotifier.saveCachePushPackage(item.packageName);
            }

            @Override
            public final void onFailure() {
                prefs.putBoolean("is_cache_push_theme_info", false);
            }
        });
    }

    @Override
    public final void onFailure() {
        this.prefs.putBoolean("is_cache_push_theme_info", false);
    }
}
