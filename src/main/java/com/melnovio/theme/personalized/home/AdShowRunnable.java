package com.melnovio.theme.personalized.home;

/**
 * Ends the wait for a cached exit ad: the cover comes off the desktop and the cached ad is handed
 * back (the ad stand-in has none to show).
 */
public final class AdShowRunnable implements Runnable {
    private final AdCache adCache;
    private final DesktopLauncher launcher;
    private final DropTargetInfo cover;

    public AdShowRunnable(AdCache adCache, DesktopLauncher launcher, DropTargetInfo cover) {
        this.adCache = adCache;
        this.launcher = launcher;
        this.cover = cover;
    }

    @Override
    public void run() {
        launcher.removeDropTargetBar(cover);
        adCache.replaceAd(null);
    }
}
