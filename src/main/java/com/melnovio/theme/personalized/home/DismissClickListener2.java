/*
 * Click handler that hides the phone-master tip with hidePhoneMaster(true), the same call the back
 * key makes after its two-second guard.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    private final DesktopTipsController presenter;

    @Override
    public final void onClick(View unused) {
        this.presenter.hidePhoneMaster(true);
    }

    public DismissClickListener2(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
