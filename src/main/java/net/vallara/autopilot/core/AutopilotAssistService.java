/*
 * A started, unbound service whose own callbacks only log its creation and destruction.
 * startAssist and stopAssist start or stop it through NetworkUtils4 with the application context.
 * Both do nothing unless PrefsUtils reports it as enabled.
 */
package net.vallara.autopilot.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.melnovio.theme.personalized.home.ErrorLogger2;
import com.melnovio.theme.personalized.home.NetworkUtils4;
import com.melnovio.theme.personalized.home.PrefsUtils;

public class AutopilotAssistService extends Service {

    public static void startAssist(Context context) {
        if (PrefsUtils.isEnabled(context)) {
            // Built from the application context, so the intent does not hold the calling
            // component.
            Intent intent = new Intent(context.getApplicationContext(), AutopilotAssistService.class);
            NetworkUtils4.startService(context.getApplicationContext(), intent);
        }
    }

    public static void stopAssist(Context context) {
        if (PrefsUtils.isEnabled(context)) {
            Intent intent = new Intent(context.getApplicationContext(), AutopilotAssistService.class);
            NetworkUtils4.stopService(context.getApplicationContext(), intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ErrorLogger2.log("onCreate ------- >>> AutopilotAssistService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT asks the system to recreate the service after it is killed and
        // deliver the last intent again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ErrorLogger2.log("AutopilotAssistService ------------- >>> onDestroy");
    }
}
