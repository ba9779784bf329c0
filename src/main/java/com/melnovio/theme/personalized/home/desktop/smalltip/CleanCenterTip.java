package com.melnovio.theme.personalized.home.desktop.smalltip;

import com.melnovio.theme.personalized.home.PrefsManager;

/** The desktop's clean-center tip: whether the user has clicked it, kept across starts. */
public final class CleanCenterTip {
    private static final String PREF_CLICKED = "clean_center_tip_clicked";

    public void setClicked(boolean clicked) {
        PrefsManager.getDefault().putBoolean(PREF_CLICKED, clicked);
    }
}
