package com.melnovio.theme.personalized.home;

import android.support.v7.widget.Toolbar;

public class BaseViewActivity extends BaseActivity {
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Always makes the navigation bar black; unlike BaseDialogActivity there is no opt-out
        // flag.
        StatusBarUtils.setNavigationBarBlack(this);
    }

    /** The screen's own toolbar as its action bar, with the up button that closes the screen. */
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
