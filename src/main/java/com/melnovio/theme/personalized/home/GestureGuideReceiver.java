/*
 * Relays broadcasts to a gesture-guide trigger view. An action named unordered_screen_off pauses
 * it, and a user-present broadcast resumes it only when the launcher's workspace is in a suitable
 * state.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.desktop.Workspace;
import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;

public final class GestureGuideReceiver implements IntentHandler {
    @Override
    public void handleIntent(Context context, Intent intent) {
        GestureGuideTriggerView triggerView = this.triggerView;
        String action = intent.getAction();
        if ("unordered_screen_off".equals(action)) {
            triggerView.onDesktopPaused();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Workspace workspace = DesktopLauncher.getLauncher(triggerView.getContext()).workspace;
            // Resuming needs a workspace that is not spring-loaded and is not on page 0 when a
            // clean-center page exists; without that page any current page qualifies.
            boolean available = workspace != null
                    && workspace.getState() != Workspace.WorkspaceState.SPRING_LOADED
                    && (workspace.getCurrentPage() != 0 && workspace.hasCleanCenterPage()
                    || !workspace.hasCleanCenterPage());
            if (available) {
                triggerView.onDesktopResumed();
            }
        }
    }

    private final GestureGuideTriggerView triggerView;

    public GestureGuideReceiver(GestureGuideTriggerView triggerView) {
        this.triggerView = triggerView;
    }
}
