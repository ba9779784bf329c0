/*
 * Stateless click handler, shared as one static instance, that opens the cash center;
 * setupCashCenter installs it on the drawer picture.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class CashCenterClickListener implements View.OnClickListener
{
    static final View.OnClickListener instance;
    
    static {
        instance = (View.OnClickListener)new CashCenterClickListener();
    }
    
    private CashCenterClickListener() {
    }
    
    @Override
    public final void onClick(final View view) {
        SearchBarController.openCashCenter();
    }
}
