package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.boost.plus.BoostPlusActivity;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

/**
 * Opens Boost+ from outside the launcher (Clean Center, notifications); its class also keys the
 * Boost+ float window.
 */
public final class BoostPlusHelper {

    private BoostPlusHelper() {
    }

    /** A recent boost goes straight to the result page; {@code from} is logged by the screen. */
    public static void start(Context context, int from) {
        if (BoostChecker.isRecentlyBoosted()) {
            ResultPageActivity.start(context, 0);
            return;
        }
        Intent intent = new Intent(context, BoostPlusActivity.class);
        intent.putExtra("INTENT_KEY_FROM", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
