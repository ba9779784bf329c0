package com.melnovio.theme.personalized.home;

import com.bravoria.cashcenter.CashCenterLayout;
import com.melnovio.theme.personalized.home.moment.chimes.MomentLayout;

public final class MomentCloseListener implements CashCenterLayout.FinishListener {
    private final MomentLayout host;

    public MomentCloseListener(MomentLayout layout) {
        this.host = layout;
    }

    /**
     * When the cash center layout finishes (its back arrow), host's panel is finished on the
     * launcher's page stack, as a drag up on it does (closeWindChime would start it again).
     */
    @Override
    public final void onFinish() {
        this.host.host.alertHelper.finishView(true, this.host);
    }
}
