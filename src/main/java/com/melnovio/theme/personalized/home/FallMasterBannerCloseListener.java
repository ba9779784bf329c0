package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.fallmaster.FallMasterProActivity;

public final class FallMasterBannerCloseListener implements View.OnClickListener {

    private final FallMasterProActivity activity;

    public FallMasterBannerCloseListener(final FallMasterProActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // GONE, so the banner also stops taking layout space. It is hidden before the
        // activity is told.
        this.activity.findViewById(R.id.tg).setVisibility(View.GONE);
        this.activity.onBannerClosed();
    }
}
