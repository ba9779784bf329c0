/*
 * One-shot service that acts on a launch_activity extra and then always stops itself. It does
 * nothing unless DeviceChecker.check passes. "charging" disables NetworkChecker. "locker" works
 * only when NetworkChecker.isConnected is false and LockScreenFlags.screenLocked and inCall are
 * both false; it then shows the lock screen through LockScreenManager's controller and starts
 * KeepAliveService.
 */
package com.melnovio.theme.personalized.home.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.LockScreenManager;
import com.melnovio.theme.personalized.home.LockScreenFlags;
import com.melnovio.theme.personalized.home.DeviceChecker;
import com.melnovio.theme.personalized.home.NetworkChecker;
import com.melnovio.theme.personalized.home.notification.KeepAliveService;

public class LockScreenStarterService extends Service {

    private static final String TAG = LockScreenStarterService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all work; the service still stops itself below.
        if (intent != null) {
            String launchActivity = intent.getStringExtra("launch_activity");
            if (DeviceChecker.check()) {
                // The literal is on the left, so a missing extra (null) falls through without an
                // exception.
                if ("charging".equals(launchActivity)) {
                    NetworkChecker.setEnabled(false);
                } else if ("locker".equals(launchActivity)) {
                    if (!NetworkChecker.isConnected() && !LockScreenFlags.screenLocked
                            && !LockScreenFlags.inCall) {
                        LockScreenManager manager = LockScreenManager.getInstance();
                        // With no controller, nothing is shown and KeepAliveService is not
                        // started.
                        if (manager.lockScreenController != null) {
                            manager.lockScreenController.show();
                            Intent keepAliveIntent = new Intent(manager.context, KeepAliveService.class);
                            try {
                                // Started from the manager's context, not this service; a refused
                                // start is logged instead of thrown.
                                manager.context.startService(keepAliveIntent);
                            } catch (IllegalStateException e) {
                                ErrorLogger.logException(new IllegalStateException("KeepAliveService"));
                            }
                        }
                    }
                }
            }
        }

        // Reached on every path, so each start command does its work once and ends the service.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
