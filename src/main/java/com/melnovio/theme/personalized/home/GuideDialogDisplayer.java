package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * Shows the set-as-default guide dialog (SetAsDefaultWarningActivity) while the launcher is not
 * the default home app.
 */
final class GuideDialogDisplayer {

    void show(Context context) {
        if (!DisplayUtils.isDefaultLauncher()) {
            SetAsHomeSource.startWarningActivity(context, SetAsDefaultManager.StatusSource.OPENING);
        }
    }
}
