/*
 * Long-running service that starts the lock-screen manager and disables the system keyguard while
 * it lives. onCreate first passes this service to LockScreenManager.init, then starts the manager.
 * It then disables the keyguard through a KeyguardLock, clearing the lock and logging the error if
 * that throws. onStartCommand returns START_STICKY so the system may recreate the service after
 * killing it, and onDestroy starts it again through getServiceIntent.
 */
package com.melnovio.theme.personalized.home.lockscreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.LockScreenManager;

public class LockScreenService extends Service {

    private static final String TAG = LockScreenService.class.getSimpleName();

    private boolean started;

    private KeyguardManager.KeyguardLock keyguardLock;

    @Override
    public void onCreate() {
        super.onCreate();

        LockScreenManager.init(this);
        LockScreenManager.getInstance().start();

        // newKeyguardLock and disableKeyguard are deprecated platform calls; the string argument
        // is only the lock's tag.
        keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock(
                "KeyguardLock");
        try {
            keyguardLock.disableKeyguard();
        } catch (Exception e) {
            // The failed lock is cleared rather than kept.
            keyguardLock = null;
            ErrorLogger.logError(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Restarts itself on destroy. An IllegalStateException, such as a refused background
            // start, is logged with a fixed message.
            startService(getServiceIntent());
        } catch (IllegalStateException e) {
            ErrorLogger.logException(new IllegalStateException("LockScreenService"));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // started only records that a start command arrived; it is set once and never reset here.
        if (!started) {
            started = true;
        }
        return START_STICKY;
    }

    public static Intent getServiceIntent() {
        Intent intent = new Intent();
        // Pairs an action with setPackage for the app's own package, so only a component inside
        // this app can receive it.
        intent.setAction("com.melnovio.theme.personalized.home.LockScreenService");
        intent.setPackage(AppContext.getInstance().getPackageName());
        return intent;
    }

}
