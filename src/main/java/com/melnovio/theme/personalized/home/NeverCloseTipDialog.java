package com.melnovio.theme.personalized.home;

public final class NeverCloseTipDialog extends BaseCardView {

    @Override
    protected boolean isCancelable() {
        return false;
    }

    /**
     * Passes null to the base card. Dismissal is always refused through isCancelable.
     */
    protected NeverCloseTipDialog() {
        super(null);
    }
}
