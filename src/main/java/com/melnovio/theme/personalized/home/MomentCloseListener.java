package com.melnovio.theme.personalized.home;

import com.bravoria.cashcenter.CashCenterLayout;
import com.melnovio.theme.personalized.home.moment.chimes.MomentLayout;

public final class MomentCloseListener implements CashCenterLayout.FinishListener {
    private final MomentLayout host;

    public MomentCloseListener(MomentLayout layout) {
        this.host = layout;
    }

    /**
     * When the cash center layout finishes, the wind chime is closed through the launcher's moment
     * layout, which is host.
     */
    @Override
    public final void onFinish() {
        this.host.closeWindChime();
    }
}
