/*
 * Starts MemoryService through AndroidUtils2 when an "hs.app.session.SESSION_START" broadcast
 * arrives and stops it on "hs.app.session.SESSION_END"; other actions do nothing.
 */
package com.tormerio.device.clean.memory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.AndroidUtils2;

public class MemoryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Switching on a String calls its hashCode, so an intent with a null action throws
        // NullPointerException here.
        switch (intent.getAction()) {
            case "hs.app.session.SESSION_START":
                AndroidUtils2.startServiceSafely(context, new Intent(context, MemoryService.class));
                break;
            case "hs.app.session.SESSION_END":
                AndroidUtils2.stopServiceSafely(context, new Intent(context, MemoryService.class));
                break;
        }
    }
}
