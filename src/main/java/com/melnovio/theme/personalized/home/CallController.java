/*
 * Static helpers for an incoming-call screen: normalising a caller's number, ending or answering
 * the ringing call through chains of fallbacks, a shaking animation and a once-per-day alert
 * counter. acceptCall tries TelecomManager, then CallHelper's ringing call, then the ITelephony
 * binder, and finally starts AcceptCallActivity. acceptCall_4_1 instead simulates a headset hook
 * press through media sessions, a shell key event, AudioManager or ordered broadcasts. rejectCall
 * falls back to CallHelper's pending call when the binder fails.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.telecom.TelecomManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bravoria.call.activity.AcceptCallActivity;
import com.android.internal.telephony.ITelephony;

import java.util.List;

public class CallController {
    public static final String TAG = CallController.class.getSimpleName();

    public static String fixNumber(String numbers) {
        String tempNumbers = numbers;
        // The first three checks test the original input and cannot overlap, since their leading
        // characters differ; "86" is removed only from inputs longer than nine characters.
        if (numbers.startsWith("+86")) {
            tempNumbers = numbers.replace("+86", "");
        }

        if (numbers.startsWith("86") && numbers.length() > 9) {
            tempNumbers = numbers.replaceFirst("^86", "");
        }

        if (numbers.startsWith("+400")) {
            tempNumbers = numbers.replace("+", "");
        }

        // Example: "8612583113800138000" loses "86", then "^12583." removes 12583 plus the one
        // character after it, leaving "13800138000".
        if (tempNumbers.startsWith("12583")) {
            tempNumbers = tempNumbers.replaceFirst("^12583.", "");
        }

        if (tempNumbers.startsWith("1259023")) {
            tempNumbers = tempNumbers.replaceFirst("^1259023", "");
        }

        if (tempNumbers.startsWith("1183348")) {
            tempNumbers = tempNumbers.replaceFirst("^1183348", "");
        }

        return tempNumbers;
    }

    /**
     * Gets the "phone" binder through ServiceManager.getService by reflection and calls endCall;
     * any exception or LinkageError falls back to performing and then clearing CallHelper's
     * pending call.
     */
    public static void rejectCall() {
      try {
        ITelephony tele =
            ITelephony.Stub.asInterface((IBinder) Class.forName("android.os.ServiceManager")
                .getMethod("getService", String.class).invoke(null, "phone"));
        tele.endCall();
        // The platform's own ITelephony has no endCall on newer versions (a LinkageError).
      } catch (Exception | LinkageError ex) {
        Log.e(TAG, " rejectCall fail!", ex);
        CallHelper callHelper = CallHelper.getInstance();
        CallHelper.performAction(callHelper.pendingCall);
        callHelper.pendingCall = null;
      }
    }

    public static void acceptCall(Context context) {
        // 8.0 的处理
        if (Build.VERSION.SDK_INT >= 26) {
            // Only apps that target API 26 or above and hold either permission use
            // acceptRingingCall; all others fall through.
            if (targetsAndroidO()) {
                if ((ContextCompat.checkSelfPermission(context, "android.permission.ANSWER_PHONE_CALLS") == 0)
                        || (ContextCompat.checkSelfPermission(context, "android.permission.MODIFY_PHONE_STATE") == 0)) {
                    TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                    if (telecomManager != null) {
                        telecomManager.acceptRingingCall();
                        return;
                    }
                }
            }
        }

        // With overlay permission, CallHelper's ringing call is tried and the pending call is
        // cleared whatever the result; only a true result ends the method.
        if (OverlayPermissionChecker.isGranted() && Build.VERSION.SDK_INT >= 19) {
            CallHelper callHelper = CallHelper.getInstance();
            boolean result = CallHelper.performAction(callHelper.ringingCall);
            callHelper.pendingCall = null;
            if (result) {
                return;
            }
        }

        try {
            ITelephony tele =
                    ITelephony.Stub.asInterface((IBinder) Class.forName("android.os.ServiceManager")
                            .getMethod("getService", String.class).invoke(null, "phone"));
            tele.answerRingingCall();
            // The platform's own ITelephony has no answerRingingCall on newer versions.
        } catch (Exception | LinkageError ex) {
            // As a last resort, AcceptCallActivity is started in a new, cleared task, kept out of
            // recents and shown without animation.
            Log.e(TAG, " Accept call for version 4.1 or larger");
            Intent buttonDown = new Intent(context, AcceptCallActivity.class);
            buttonDown.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(buttonDown);
        }
    }

    public static void acceptCall_4_1(Context context) {
        Context app = context.getApplicationContext();
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // On HTC devices with no wired headset, an ACTION_HEADSET_PLUG broadcast is sent both
        // before the attempt and again in finally afterwards.
        boolean weDidWiredIntent = "HTC".equalsIgnoreCase(Build.MANUFACTURER) && !audioManager.isWiredHeadsetOn();
        if (weDidWiredIntent) {
            sendWiredHeadsetEvent(app);
        }

        try {
            int androidVersion = android.os.Build.VERSION.SDK_INT;

            // On API 21 and above, with overlay permission and a configured receiver class, the
            // hook goes to the active media sessions. Below KitKat a shell key event is run
            // instead, and otherwise AudioManager dispatches the down and up events.
            if (androidVersion >= android.os.Build.VERSION_CODES.LOLLIPOP
                    && OverlayPermissionChecker.isGranted() && ScreenFlashManager.getInstance()
                    .getConfig().getMediaReceiverClass() != null) {
                sendHeadSetHookMediaSession(context, ScreenFlashManager.getInstance()
                        .getConfig().getMediaReceiverClass());

            } else if (androidVersion < android.os.Build.VERSION_CODES.KITKAT) {
                String command = "input keyevent " + Integer.toString(79);
                Runtime.getRuntime().exec(command);
                Log.d(TAG, " Accept call [Runtime exec keyevent] for version 4.4 or larger, Success");
            } else {
                long eventTime = SystemClock.uptimeMillis();
                int keycode = KeyEvent.KEYCODE_HEADSETHOOK;
                KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keycode);
                KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, keycode);

                audioManager.dispatchMediaKeyEvent(downEvent);
                audioManager.dispatchMediaKeyEvent(upEvent);
                Log.d(TAG, " Accept call [AudioManager] for version 4.4 or larger, Success");
            }
        } catch (Exception e) {
            // Any exception from the chosen branch falls back to ordered MEDIA_BUTTON broadcasts
            // of down and up events, delivered only to receivers that hold CALL_PRIVILEGED.
            Intent headsetDown = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            Intent headsetUp = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
            app.sendOrderedBroadcast(headsetDown, "android.permission.CALL_PRIVILEGED");
            app.sendOrderedBroadcast(headsetUp, "android.permission.CALL_PRIVILEGED");
            Log.d(TAG, " Accept call [Send ordered broadcast] for version 4.4 or larger, Success");
        } finally {
            if (weDidWiredIntent) {
                sendWiredHeadsetEvent(app);
            }
        }
    }

    public static void sendHeadSetHookMediaSession(Context context, Class mediaReceiver) {
        final MediaSessionManager mediaSessionManager = (MediaSessionManager) context
                .getSystemService(Context.MEDIA_SESSION_SERVICE);
        // getActiveSessions takes a notification listener component; each active controller then
        // gets a HEADSETHOOK down event followed by an up event.
        final List<MediaController> mActiveMediaControllers = mediaSessionManager
                .getActiveSessions(new ComponentName(context, mediaReceiver));

        for (MediaController mediaController : mActiveMediaControllers) {
            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_HEADSETHOOK));
            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_HEADSETHOOK));
        }
    }

    private static void sendWiredHeadsetEvent(Context context) {
        Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
        // Goes only to runtime-registered receivers, and exceptions are swallowed so that this
        // simulation cannot interrupt answering.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        intent.putExtra("state", 0); // 0 = unplugged, 1 = plugged.
        intent.putExtra("name", "mysms"); // A human-readable headset name, or the empty string.
        try {
            context.sendOrderedBroadcast(intent, null);
        } catch (Exception ignore) {
        }
    }

    /**
     * Reads this app's targetSdkVersion; if the lookup fails, target stays 0 and the result is
     * false.
     */
    private static boolean targetsAndroidO() {
        PackageManager pm = AppContext.getAppContext().getPackageManager();
        int target = 0;
        try {
            ApplicationInfo info = pm.getApplicationInfo(AppContext.getAppContext().getPackageName(), 0);
            if (info != null) {
                target = info.targetSdkVersion;
            }
        } catch (Exception e) {
        }
        if (target >= 26) {
            return true;
        }
        return false;
    }

    public static ValueAnimator createCallAnimator() {
        // Swings between -20 and 10 in 200 ms passes, reversing each time, and runs until
        // cancelled.
        ValueAnimator shakeAnim = ValueAnimator.ofFloat(-20, 10);
        shakeAnim.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnim.setRepeatMode(ValueAnimator.REVERSE);
        shakeAnim.setDuration(200);
        shakeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        return shakeAnim;
    }

    /**
     * Keeps a per-day alert count in the named preferences. The first call stores the current time
     * and a count of 1. On a later day, the stored count is logged under eventName, then the count
     * restarts at 1 with a new timestamp; on the same day the count goes up by one. For example, a
     * count of 3 from yesterday logs "3" and stores 1.
     */
    public static void recordAlertDailyCount(String preferences, String sinceLastAlertTimestampKey,
            String sinceLastAlertTimesKey, String eventName) {
        SharedPrefsHelper saver = SharedPrefsHelper.create(AppContext.getAppContext(), preferences);

        long lastTimeMills = saver.getLong(sinceLastAlertTimestampKey, 0);
        int alertTimes = saver.getInt(sinceLastAlertTimesKey, 0);

        if (lastTimeMills == 0) {
            saver.putLong(sinceLastAlertTimestampKey, System.currentTimeMillis());
            saver.putInt(sinceLastAlertTimesKey, 1);
        } else {
            if (!DateUtils.isToday(lastTimeMills)) {
                Analytics.logEvent(eventName, "count", String.valueOf(alertTimes));
                alertTimes = 1;
                saver.putLong(sinceLastAlertTimestampKey, System.currentTimeMillis());
            } else {
                alertTimes += 1;
            }

            saver.putInt(sinceLastAlertTimesKey, alertTimes);
        }
    }
}
