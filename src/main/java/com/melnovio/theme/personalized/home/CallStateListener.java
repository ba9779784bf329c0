/*
 * Reacts to call-state events: state 1 marks the call as ringing, posts a ringing notice and
 * detaches the launcher float window, while states 0 and 2 clear the flag.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class CallStateListener implements EventCallback {
    public boolean isCallRinging;

    {
        isCallRinging = false;
    }

    @Override
    public void onEvent(String event, Event data) {
        // Any state other than 0, 1 or 2 leaves isCallRinging as it was.
        int callState = data.getInt("superapps_extra_call_state");
        if (callState == 1) {
            isCallRinging = true;
            EventBus.post("notification_call_ringing");
            LauncherFloatWindowManager.getInstance().onDetach();
        } else if (callState == 0 || callState == 2) {
            isCallRinging = false;
        }
    }
}
