/*
 * Intent handler that hides the desktop promotion view on the "unordered_screen_off" action and
 * ignores every other action.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.game.GamePromotionDesktopView;

public final class ScreenOffReceiver2 implements IntentHandler {
    private final GamePromotionDesktopView view;

    @Override
    public final void handleIntent(Context context, Intent intent) {
        GamePromotionDesktopView view = this.view;
        // Calling equals on the literal means a null action simply does not match.
        if ("unordered_screen_off".equals(intent.getAction())) view.onHidden();
    }

    public ScreenOffReceiver2(GamePromotionDesktopView view) {
        this.view = view;
    }
}
