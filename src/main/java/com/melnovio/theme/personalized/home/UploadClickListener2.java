/*
 * Click handler that opens the wallpaper upload screen when the user has already agreed to the CC0
 * terms, or the agreement screen otherwise, and logs the click either way.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.customize.activity.Cc0ProtocolActivity;
import com.melnovio.theme.personalized.home.customize.activity.UploadWallpaperActivity;
import com.melnovio.theme.personalized.home.customize.view.LocalCustomizePage;

public final class UploadClickListener2 implements View.OnClickListener {
    private final LocalCustomizePage.LocalPageListener pageHolder;

    public UploadClickListener2(LocalCustomizePage.LocalPageListener pageHolder) {
        this.pageHolder = pageHolder;
    }

    @Override
    public final void onClick(View view) {
        LocalCustomizePage.LocalPageListener localPageListener = pageHolder;
        // The agreement flag defaults to false, so a user with no stored answer is sent to the
        // agreement screen first.
        if (PrefsManager.getInstance(AppContext.appContext).getBoolean("PREFS_KEY_CC0_USER_AGREED", false)) {
            // Both screens are started from the page's context, not from the clicked view's.
            localPageListener.page.getContext().startActivity(new Intent(localPageListener.page.getContext(), UploadWallpaperActivity.class));
        } else {
            localPageListener.page.getContext().startActivity(new Intent(localPageListener.page.getContext(), Cc0ProtocolActivity.class));
        }
        // Logged after the screen is started, whichever branch ran.
        Analytics.logEvent("Wallpaper_Mine_Userupload_Icon_Clicked");
    }
}
