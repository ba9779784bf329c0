/*
 * Base for welcome screens that holds the host given by the factory and saves the current step as
 * a checkpoint in the preference store. Subclasses supply step navigation, visibility and touch
 * state, and back-press handling reads the touch state.
 */
package com.melnovio.theme.personalized.home;

public abstract class WelcomeScreen implements BackInterceptor {
    public WelcomeHost host;
    public final void setHost(WelcomeHost host) {
        this.host = host;
    }

    public abstract void goToStep(int step);
    public abstract boolean canProceed();

    public abstract void show();

    public static boolean shouldShow() {
        // True when the stored checkpoint is 2 or the device is not a tablet; a tablet with
        // checkpoint 0 gets false.
        return getCheckPoint() == 2 || !DisplayUtils.isTablet();
    }

    public final void restoreStep() {
        goToStep(getCheckPoint());
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected static boolean hasSeenLoading() {
        return PrefsManager.getStore(AppContext.context).getBoolean("seen_loading", false);
    }

    protected static void markLoadingSeen() {
        PrefsManager.getStore(AppContext.context).putBoolean("seen_loading", true);
    }

    public static void saveCheckPoint(int stage) {
        PrefsManager.getStore(AppContext.context).putInt("welcome_check_point", stage);
    }

    public abstract void setVisible(boolean v);
    protected static final int getCheckPoint() {
        // Defaults to 0 when no checkpoint was saved, so restoreStep then calls goToStep(0).
        return PrefsManager.getStore(AppContext.context).getInt("welcome_check_point", 0);
    }

    public abstract boolean isTouchEnabled();

    /** Back goes first to the welcome's overlays: true when one of them took it. */
    @Override
    public final boolean interceptBackPress() {
        return isTouchEnabled();
    }
}
