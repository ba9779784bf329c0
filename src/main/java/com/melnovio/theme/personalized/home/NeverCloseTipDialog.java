package com.melnovio.theme.personalized.home;

public final class NeverCloseTipDialog extends BaseCardView {

    @Override
    protected boolean canDismiss() {
        return false;
    }

    /**
     * Passes null to the base card. Dismissal is always refused through canDismiss.
     */
    protected NeverCloseTipDialog() {
        super(null);
    }
}
