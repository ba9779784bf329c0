package com.tormerio.device.accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's AccessibilityService (enabled by the user in the system's accessibility settings): it
 * feeds its connection and events to HSAccPartnerService.
 */
public class HSAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        HSAccPartnerService.onServiceReady();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        HSAccPartnerService.onServiceEvent(event);
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        HSAccPartnerService.onServiceLost();
        return super.onUnbind(intent);
    }
}
