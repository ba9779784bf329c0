/*
 * Reacts to phone call events to start and stop an incoming-call flash screen. The broadcast
 * receiver only records outgoing calls, while the singleton CallStateListener, registered by
 * startListening, handles RINGING, OFFHOOK and IDLE. On a qualifying ring it builds a
 * CallScreenController, picks a theme from the caller's selector index and queues a SendFlashTask
 * on a single-thread executor. OFFHOOK and IDLE dismiss the controller through stopFlash. Static
 * flags and the shared number field are set by the receiver and the listener and cleared by the
 * listener on IDLE.
 */
package com.bravoria.call.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bravoria.call.activity.InCallThemeGuideActivity;
import com.melnovio.theme.personalized.home.SharedPrefsHelper;
import com.melnovio.theme.personalized.home.CallScreenController;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.FlashUtils;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ModuleFactory;
import com.melnovio.theme.personalized.home.OverlayHelper;
import com.melnovio.theme.personalized.home.ScreenFlashManager;
import com.melnovio.theme.personalized.home.ScreenFlashPrefs;
import com.melnovio.theme.personalized.home.SendFlashTask;
import com.melnovio.theme.personalized.home.StopFlashTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IncomingCallReceiver extends BroadcastReceiver {
  private static final String TAG = IncomingCallReceiver.class.getSimpleName();

  /**
   * Static and shared with the listener: OFFHOOK sets offHookActive, and IDLE clears both flags.
   */
  private static boolean outgoingCall = false;
  private static boolean offHookActive = false;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null) {
      String action = intent.getAction();
      // A null intent or a missing or empty action is ignored.
      if (TextUtils.isEmpty(action)) {
        return;
      }

      // The dialed number may be null if the extra is absent. It is stored in the listener's
      // static field, which RINGING and OFFHOOK overwrite and IDLE clears.
      if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
        outgoingCall = true;
        String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

        // The first access creates the listener, and its constructor reads appContext, so
        // startListening should have run before this.
        CallStateListener callState = CallStateListener.getInstance();
        // Loads the config here too, in case this broadcast arrives before any call-state
        // callback.
        if (callState.callSettings == null) {
          callState.callSettings = ScreenFlashManager.getInstance().getConfig();
        }
        CallStateListener.outgoingNumber = outgoingNumber;
      } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
        intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
      }
    }
  }

  /**
   * Class-initialization holder: the listener is built on first access to instance, and the JVM
   * runs that initialization once.
   */
  static final class ListenerHolder {
    private static final CallStateListener instance = new CallStateListener();
  }

  public static final class CallStateListener extends PhoneStateListener {
    private static String outgoingNumber;
    /**
     * One worker thread, so flash sends from successive rings run one at a time in queue order.
     */
    private final ExecutorService flashExecutor = Executors.newSingleThreadExecutor();
    private ModuleFactory callSettings;
    private CallScreenController flashController;
    /**
     * Bound to the looper of the thread that creates the listener; stopFlash clears every message
     * pending on it.
     */
    private Handler handler = new Handler();
    /**
     * Stays -1 until the first non-IDLE state. The early return on IDLE skips the update, so
     * repeated IDLE reports keep it at -1 until RINGING or OFFHOOK arrives.
     */
    private int lastCallState = -1;
    private OverlayHelper overlayChecker;

    private static Context appContext;

    private CallStateListener() {
      overlayChecker = new OverlayHelper(appContext);
    }

    /**
     * Must run before any other use of the listener. Any exception from the lookup or the
     * registration, including one caused by a null service, is logged and the listener stays
     * unregistered.
     */
    public static void startListening() {
      Context context = AppContext.getAppContext();
      appContext = context;
      try {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE);
        telephonyManager.listen(ListenerHolder.instance, PhoneStateListener.LISTEN_CALL_STATE);
      } catch (Exception e) {
        ErrorLogger.log(e);
      }
    }

    public static CallStateListener getInstance() {
      return ListenerHolder.instance;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
      if (callSettings == null) {
        callSettings = ScreenFlashManager.getInstance().getConfig();
      }
      switch (state) {
        case TelephonyManager.CALL_STATE_RINGING:
          outgoingNumber = incomingNumber;
          // A missing overlay permission is only logged; the flash still proceeds.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
              && !Settings.canDrawOverlays(overlayChecker.context)) {
            FlashUtils.log("overlay denied");
          }

          // Both the config switch and the user's screen-flash preference must be on, otherwise
          // nothing is shown for this ring.
          if (!callSettings.isEnabled()) {
            break;
          }
          if (!ScreenFlashPrefs.isScreenFlashEnabled()) {
            break;
          }

          prepareFlash();
          int index = callSettings.getIncomingCallCallback()
              .getFlashSelectorIndex(incomingNumber);
          // An index of 0 or an empty number means no flash for this caller.
          if (index != 0 && !TextUtils.isEmpty(incomingNumber)) {
            boolean defaultDialPad;
            // When this app is the default dialer, no flash controller is made. Below API 23 the
            // check cannot run and counts as not default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              TelecomManager systemService = (TelecomManager) appContext.getSystemService(
                  Context.TELECOM_SERVICE);
              defaultDialPad = systemService != null && appContext.getPackageName().equals(
                  systemService.getDefaultDialerPackage());
            } else {
              defaultDialPad = false;
            }

            if (!defaultDialPad) {
              flashController = new CallScreenController(appContext);
              CallScreenController controller = flashController;
              if (!TextUtils.isEmpty(incomingNumber)) {
                // The index is read again through the manager's current config. It becomes the
                // controller's theme and, as a string, the theme listener's argument.
                int selectorIndex = ScreenFlashManager.getInstance()
                    .getConfig()
                    .getIncomingCallCallback()
                    .getFlashSelectorIndex(incomingNumber);
                controller.theme = FlashUtils.getTheme(selectorIndex);
                ScreenFlashManager manager = ScreenFlashManager.getInstance();
                String themeIndex = String.valueOf(selectorIndex);
                if (manager.callThemeListener != null) {
                  manager.callThemeListener.onCallThemeChanged(themeIndex);
                }
                // show call flash first.
                if (!controller.loading) {
                  // The flag is set before queuing, so a send runs at most once per controller.
                  // Each ring creates a new controller; sends share one single-thread executor.
                  controller.loading = true;
                  flashExecutor.execute(new SendFlashTask(controller, incomingNumber));
                }
              }
            }
          }
          break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
          // Answering or dialing stops the flash and records the time with elapsedRealtime, which
          // counts milliseconds since boot including sleep.
          outgoingNumber = incomingNumber;
          stopFlash();

          IncomingCallReceiver.offHookActive = true;
          SharedPrefsHelper.getInstance().putLong("call_off_hook", SystemClock.elapsedRealtime());
          break;
        case TelephonyManager.CALL_STATE_IDLE:
          // The first IDLE after registration reports the current state, not the end of a call, so
          // no guide and no reset runs.
          if (lastCallState == -1) {
            // app start use.
            return;
          }

          if (callSettings == null) {
            callSettings = ScreenFlashManager.getInstance().getConfig();
          }

          stopFlash();
          // A call has ended while screen flash is off: the guide offers it once (enabling it
          // also marks the guide as shown).
          if (callSettings.isEnabled() && !ScreenFlashPrefs.isScreenFlashEnabled()
              && SharedPrefsHelper.getInstance().getInt("ShowScreenFlashGuideDialog", 0) == 0) {
            // NEW_TASK is required because the activity is started from an application context,
            // not from an activity.
            appContext.startActivity(new Intent(appContext, InCallThemeGuideActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
          }

          // Resets per-call state so nothing carries over to the next call.
          IncomingCallReceiver.outgoingCall = false;
          IncomingCallReceiver.offHookActive = false;
          outgoingNumber = null;
          break;
        default:
      }
      // Recorded after every handled state; only the first-IDLE return skips it.
      lastCallState = state;
    }

    /**
     * Dismisses the current controller unless the call was already hung up, then posts
     * StopFlashTask on the controller's handler after 600 ms. Dropping the reference makes the
     * next ring create a new controller. With no controller, only the listener handler's pending
     * messages are cleared.
     */
    private void stopFlash() {
      if (flashController != null) {
        CallScreenController controller = flashController;
        if (!controller.hungUp) {
          controller.dismiss();
        }
        controller.handler.postDelayed(new StopFlashTask(controller), 600L);
        flashController = null;
      }
      handler.removeCallbacksAndMessages(null);
    }
  }

  public abstract static class FlashSettingsReader {
    /**
     * Ignores the number and returns the stored selector index, or 1 when none is saved.
     */
    public int getFlashSelectorIndex(String phoneNumber) {
      return SharedPrefsHelper.getInstance().getInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", 1);
    }
  }

  static void prepareFlash() {

  }
}
