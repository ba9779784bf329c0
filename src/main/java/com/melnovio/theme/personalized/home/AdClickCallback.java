/*
 * Single shared listener that insertAd attaches to each placed ad; every event it receives is
 * logged as a theme-list ad click.
 */
package com.melnovio.theme.personalized.home;

final class AdClickCallback implements NativeAdAdapter.EventListener
{
    static final NativeAdAdapter.EventListener INSTANCE;

    static {
        INSTANCE = new AdClickCallback();
    }

    private AdClickCallback() {
    }

    @Override
    public final void onEvent(final BaseAd folderItem) {
        ThemeListAdapter2.reportAdClick();
    }
}
