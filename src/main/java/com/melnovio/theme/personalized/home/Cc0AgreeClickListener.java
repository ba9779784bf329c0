/*
 * Click handler for the agree button of Cc0ProtocolActivity. It stores the user's consent, opens
 * UploadWallpaperActivity and closes the protocol screen.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.customize.activity.Cc0ProtocolActivity;
import com.melnovio.theme.personalized.home.customize.activity.UploadWallpaperActivity;

public final class Cc0AgreeClickListener implements View.OnClickListener {
    private final Cc0ProtocolActivity activity;

    public Cc0AgreeClickListener(Cc0ProtocolActivity cc0ProtocolActivity) {
        this.activity = cc0ProtocolActivity;
    }

    @Override
    public final void onClick(View view) {
        Cc0ProtocolActivity cc0ProtocolActivity = this.activity;
        // Writes through the application-wide AppContext instance rather than the activity.
        PrefsManager.getInstance(AppContext.instance).putBoolean("PREFS_KEY_CC0_USER_AGREED", true);
        Intent uploadIntent = new Intent(cc0ProtocolActivity, UploadWallpaperActivity.class);
        cc0ProtocolActivity.startActivity(uploadIntent);
        // Swaps the default transition for the app's own animations; it must follow startActivity
        // to apply to that launch.
        cc0ProtocolActivity.overridePendingTransition(R.anim.v, R.anim.x);
        // Finishing drops the protocol screen from the back stack.
        cc0ProtocolActivity.finish();
    }
}
