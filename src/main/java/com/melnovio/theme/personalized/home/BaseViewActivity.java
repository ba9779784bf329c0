package com.melnovio.theme.personalized.home;

public class BaseViewActivity extends BaseActivity {
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Always makes the navigation bar black; unlike BaseDialogActivity there is no opt-out
        // flag.
        StatusBarUtils.setNavigationBarBlack(this);
    }
}
