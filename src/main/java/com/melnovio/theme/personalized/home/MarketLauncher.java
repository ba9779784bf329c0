package com.melnovio.theme.personalized.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store listing: in the Play Store app when there is one, else on the web.
 */
public final class MarketLauncher {
    private MarketLauncher() {
    }

    /** Opens this app's own listing, where the user rates or updates it. */
    public static void launch() {
        openMarket(AppContext.getContext().getPackageName());
    }

    public static void openMarket(String packageName) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }
}
