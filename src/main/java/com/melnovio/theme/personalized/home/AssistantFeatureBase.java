package com.melnovio.theme.personalized.home;

import com.eltaria.assistant.receiver.IncomingCallReceiver;

/**
 * The call assistant's settings as a feature supplies them: whether it is on, and its ad placement
 * and alert listener, each created once.
 */
public abstract class AssistantFeatureBase {
    private CallFinishedAlertView.AdPlacement adPlacement;
    private CallFinishedAlertView.CallFinishedListener listener;
    /** elapsedRealtime of the last call end, 0 before any. */
    public long lastCallEndTime;
    /** Alerts created since start. */
    public int alertCount;

    public abstract boolean isEnabled();

    public abstract IncomingCallReceiver.CallReceiverBase createReceiverBase();

    public abstract IncomingCallReceiver.CallStateCallback createStateCallback();

    public abstract CallFinishedAlertView.AdPlacement createAdPlacement();

    public abstract CallFinishedAlertView.CallFinishedListener createAlertListener();

    public abstract CallAssistantOptions createAlertSettings();

    public final synchronized CallFinishedAlertView.AdPlacement getAdPlacement() {
        if (adPlacement == null) {
            adPlacement = createAdPlacement();
        }
        return adPlacement;
    }

    public final synchronized CallFinishedAlertView.CallFinishedListener getListener() {
        if (listener == null) {
            listener = createAlertListener();
        }
        return listener;
    }

    public void onCallEnded() {
        lastCallEndTime = android.os.SystemClock.elapsedRealtime();
    }

    public void onAlertCreated() {
        alertCount++;
    }
}
