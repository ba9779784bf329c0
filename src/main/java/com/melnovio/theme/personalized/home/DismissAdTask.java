/*
 * Runnable that TipPanel.loadContentData hands to a card's slideOut. It asks the panel's
 * DesktopTipsController to show a greeting, and logs the content-ad show event with the content
 * type name only when that call returns true.
 */
package com.melnovio.theme.personalized.home;

final class DismissAdTask implements Runnable {

    private final TipPanel content;
    private final ContentTipsManager.ContentType type;

    DismissAdTask(final TipPanel content, final ContentTipsManager.ContentType type) {

        this.content = content;
        this.type = type;
    }

    @Override
    public void run() {

        boolean result = content.adManager.showGreeting(null);

        if (result) {

            Analytics.logEvent("DesktopTips_ContentAd_Show",
                    "Type", type.name());
        }
    }
}
