/*
 * A no-op welcome screen: touch disabled, it never lets the user proceed, and show, setVisible and
 * goToStep do nothing.
 */
package com.melnovio.theme.personalized.home.welcome;

import com.melnovio.theme.personalized.home.WelcomeScreen;

public class TrivialWelcome extends WelcomeScreen {

    @Override
    public final boolean isTouchEnabled() {
        return false;
    }

    @Override
    public final void show() {
    }

    @Override
    public final boolean canProceed() {
        return false;
    }

    @Override
    public final void setVisible(boolean visible) {
    }

    @Override
    public final void goToStep(int step) {
    }
}
