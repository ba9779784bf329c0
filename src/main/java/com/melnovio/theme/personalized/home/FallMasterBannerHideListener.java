/*
 * Hides the fall-master banner (view id tg) with GONE, so it also gives up its layout space, and
 * only then calls onBannerClosed. FallMasterBannerCloseListener does exactly the same.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.fallmaster.FallMasterProActivity;

public final class FallMasterBannerHideListener implements View.OnClickListener {

    private final FallMasterProActivity activity;

    public FallMasterBannerHideListener(final FallMasterProActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.findViewById(R.id.tg).setVisibility(View.GONE);
        this.activity.onBannerClosed();
    }
}
