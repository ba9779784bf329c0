/*
 * Singleton conflict listener that logs an analytics event naming the dialog about to show and the
 * dialogs already showing.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

final class LaunchConflictListener implements DialogGuard.ConflictListener {
    static final DialogGuard.ConflictListener INSTANCE = new LaunchConflictListener();

    private LaunchConflictListener() {
    }

    @Override
    public final void onConflict(String showing, List mutes) {
        // mutes.toString() throws if mutes is null, so the caller must pass a list.
        Analytics.logEvent("Launcher_PopUp_Conflict",
                true,
                new String[]{"DialogWillShow",
                showing,
                "DialogsShowing",
                mutes.toString()});
    }
}
