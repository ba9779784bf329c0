/*
 * Forwards app session start and end broadcasts to an autopilot content provider named after this
 * package, and exposes calls that enable manual sessions and request remote config there. The
 * receiver is registered only when AppVersions.verify completes without throwing an Error. It uses
 * the permission from ReceiverPermission, so only senders holding it can deliver these broadcasts.
 */
package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

public final class SessionReceiver {

    /**
     * One shared receiver maps each action to a provider method name; a null or unlisted action
     * makes no call.
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri uri = getAutopilotUri();
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "hs.app.session.SESSION_START":
                        ProviderCaller.call(context, uri, "CALL_MANUAL_SESSION_START", null, null);
                        break;
                    case "hs.app.session.SESSION_END":
                        ProviderCaller.call(context, uri, "CALL_MANUAL_SESSION_END", null, null);
                        break;
                }
            }
        }
    };

    // Register a receiver for the SESSION_START/SESSION_END events of the current app when autopilot is available.
    static void register(Context context) {
        if (isAutopilotAvailable(context)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("hs.app.session.SESSION_START");
            filter.addAction("hs.app.session.SESSION_END");
            context.registerReceiver(receiver, filter, ReceiverPermission.getPermission(context), null);
        }
    }

    /**
     * Any Error thrown by the check, whatever its type, marks autopilot as unavailable.
     */
    private static boolean isAutopilotAvailable(Context context) {
        try {
            AppVersions.verify(context);
            return true;
        } catch (Error e) {
            return false;
        }
    }

    /**
     * The authority is the app's package name plus a fixed provider suffix, so each app calls its
     * own provider.
     */
    private static Uri getAutopilotUri() {
        return Uri.parse("content://" + AppContext.getAppContext().getPackageName() + ".net.vallara.autopilot.AutopilotProvider");
    }

    public static void enableManualSession() {
        ProviderCaller.call(AppContext.getAppContext().getApplicationContext(), getAutopilotUri(), "CALL_MANUAL_SESSION_ENABLE", null, null);
    }

    public static void requestRemoteConfig() {
        ProviderCaller.call(AppContext.getAppContext(), getAutopilotUri(), "CALL_REQUEST_REMOTE_CONFIG_FRAMEWORK", null, null);
    }
}
