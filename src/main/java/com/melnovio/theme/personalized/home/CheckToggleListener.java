/*
 * Flips the agreement state of Cc0ProtocolActivity on each click and keeps the checkbox image and
 * the agree button in step with it.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.customize.activity.Cc0ProtocolActivity;

public final class CheckToggleListener implements View.OnClickListener {
    private final Cc0ProtocolActivity activity;

    public CheckToggleListener(Cc0ProtocolActivity cc0ProtocolActivity) {
        this.activity = cc0ProtocolActivity;
    }

    @Override
    public final void onClick(View view) {
        Cc0ProtocolActivity cc0ProtocolActivity = this.activity;
        // The new value is stored first because both following lines read it; the agree button is
        // enabled only while agreed is true.
        cc0ProtocolActivity.agreed = !cc0ProtocolActivity.agreed;
        cc0ProtocolActivity.checkBox.setImageResource(cc0ProtocolActivity.agreed ? R.drawable.gv : R.drawable.gw);
        cc0ProtocolActivity.agreeButton.setEnabled(cc0ProtocolActivity.agreed);
    }
}
