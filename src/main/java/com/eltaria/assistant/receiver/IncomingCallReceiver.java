/*
 * Tracks phone calls so that an alert can be shown once a call ends. The broadcast receiver
 * handles outgoing-call and phone-state broadcasts. On an outgoing call it flags the call, hands
 * the dialed number to PhoneStateHandler, preloads the ad placement when the assistant is enabled,
 * and clears that placement. PhoneStateHandler is one listener that startListening registers with
 * TelephonyManager. It stamps the off-hook time in shared preferences, and on the return to idle
 * it works out a call type and duration and asks CallIdleAlertActivity to show an alert. The
 * static flags and lastPhoneNumber are shared by the receiver and the listener, and the idle
 * branch resets them.
 */
package com.eltaria.assistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eltaria.assistant.ui.CallIdleAlertActivity;
import com.melnovio.theme.personalized.home.AppComponents;
import com.melnovio.theme.personalized.home.SharedPrefsHelper;
import com.melnovio.theme.personalized.home.CallAssistantSettings;
import com.melnovio.theme.personalized.home.AssistantFeatureBase;
import com.melnovio.theme.personalized.home.ContextHolder;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.ExpressAdManager;
import com.melnovio.theme.personalized.home.ExpressAdManager2;
import com.melnovio.theme.personalized.home.AppContext;

public class IncomingCallReceiver extends BroadcastReceiver {
    private static final String logTag = IncomingCallReceiver.class.getSimpleName();
    /**
     * Static so the receiver and the nested listener see the same values; answered is set on
     * off-hook and both flags are cleared on idle.
     */
    private static boolean outgoingCall = false, answered = false;

    public interface CallStateCallback {
    }

    public static abstract class CallReceiverBase {
    }

    /**
     * Preloads the ad placement named in the call settings; within this class it runs only for
     * outgoing calls while the assistant is enabled.
     */
    static void reportCallInfo() {
        ExpressAdManager.preloadPlacement(AppComponents.getInstance().getCallSettings().getAdPlacement().getName());
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Returns early until AppComponents is initialized, because every later step reads the
        // call settings from it.
        if (intent == null || !AppComponents.isInitialized()) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Read up front because both handled actions clear this placement.
        String placementId = AppComponents.getInstance().getCallSettings().getAdPlacement().getPlacementId();
        if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            outgoingCall = true;
            String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            AppComponents.getInstance().getCallSettings().isEnabled();
            PhoneStateHandler phoneStateHandler = PhoneStateHandler.getInstance();
            // Fills in the listener's settings if no call-state change has done so yet.
            if (phoneStateHandler.callSettings == null) {
                phoneStateHandler.callSettings = AppComponents.getInstance().getCallSettings();
            }
            if (CallAssistantSettings.isEnabled()) {
                reportCallInfo();
            }
            // The listener falls back to this number at idle when the system reports no number.
            PhoneStateHandler.lastPhoneNumber = phoneNumber;
            ExpressAdManager2.clearPlacement(placementId);
            return;
        }
        // Phone-state broadcasts only clear the placement; the state itself is handled by
        // PhoneStateHandler.
        if ("android.intent.action.PHONE_STATE".equals(action)) {
            intent.getStringExtra("incoming_number");
            ExpressAdManager2.clearPlacement(placementId);
        }
    }

    /**
     * Singleton listener that turns the sequence of call states into at most one alert per call;
     * lastState starts at -1 so an idle report before any other state is ignored.
     */
    public static final class PhoneStateHandler extends PhoneStateListener {
        private static Context appContext;
        private ContextHolder callLog;
        private AssistantFeatureBase callSettings;
        private Handler handler;
        private int lastState;
        private static String lastPhoneNumber;
        /**
         * The instance is built once, so appContext must already be set by startListening when
         * InstanceHolder is first touched, or callLog gets whatever appContext holds then.
         */
        private PhoneStateHandler() {
            this.handler = new Handler();
            this.lastState = -1;
            this.callLog = new ContextHolder(appContext);
        }

         static final class InstanceHolder {
            /**
             * The instance is created on the first access to InstanceHolder, and class
             * initialization guarantees that happens once.
             */
            private static final PhoneStateHandler instance = new PhoneStateHandler((byte) 0);
        }

        PhoneStateHandler(byte b) {
            this();
        }

        /**
         * A failure to get the service or to register is logged and swallowed, and no call-state
         * updates arrive afterwards.
         */
        public static void startListening() {
            appContext = AppContext.getAppContext();
            try {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(InstanceHolder.instance, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            String tag = IncomingCallReceiver.logTag;
        }

        public static PhoneStateHandler getInstance() {
            return InstanceHolder.instance;
        }

        @Override // android.telephony.PhoneStateListener
        public final void onCallStateChanged(int state, String incomingNumber) {
            if (callSettings == null) {
                callSettings = AppComponents.getInstance().getCallSettings();
            }
            String tag = IncomingCallReceiver.logTag;
            switch (state) {
                // idle: the call has ended
                case 0:
                    final String number;
                    // An idle report with no earlier state, such as the first one after
                    // registering, belongs to no call and is skipped without resetting anything.
                    if (lastState == -1) {
                        return;
                    }
                    // Falls back to the number saved at ringing, at off-hook or by the
                    // outgoing-call broadcast.
                    if (TextUtils.isEmpty(incomingNumber)) {
                        number = lastPhoneNumber;
                    } else {
                        number = incomingNumber;
                    }
                    final int type;
                    // lastState is checked before answered, so ringing straight to idle gives 2
                    // even if the line went off-hook earlier; a call that reached off-hook gives
                    // 3, and idle after idle gives 1.
                    if (lastState == 1) {
                        type = 2;
                        String typeTag = IncomingCallReceiver.logTag;
                    } else if (answered) {
                        type = 3;
                        String typeTag = IncomingCallReceiver.logTag;
                    } else {
                        type = 1;
                        String typeTag = IncomingCallReceiver.logTag;
                    }
                    AppComponents.getInstance().getCallSettings().isEnabled();
                    // Without a number no alert is shown, but the shared state below is still
                    // reset.
                    if (!TextUtils.isEmpty(number)) {
                        AppComponents.getInstance().getCallSettings().onCallEnded();
                        new StringBuilder("call end time = ").append(SystemClock.elapsedRealtime());
                        // This is in milliseconds since the stored off-hook stamp. With no stamp
                        // the default is "now", so the duration is about 0. For example, a stamp
                        // of 10000 and a current time of 70000 give 60000. A call that never
                        // reached off-hook gets 0.
                        final long duration = answered ? SystemClock.elapsedRealtime() - SharedPrefsHelper.getInstance().getLong("call_off_hook", SystemClock.elapsedRealtime()) : 0;
                        new StringBuilder("duration = ").append(duration / 1000);
                        if (!TextUtils.isEmpty(number)) {
                            AppComponents.getInstance().getCallSettings();
                            final boolean alertEnabled = CallAssistantSettings.isEnabled();
                            // The alert needs both the enabled setting and a placement that allows
                            // this call type.
                            if (alertEnabled && callSettings.getAdPlacement().showForCallType(type)) {
                                CallIdleAlertActivity.showAlert(type, number, duration);
                            }
                        }
                    }
                    // Cleared so the next call starts without the previous call's flags or number.
                    outgoingCall = false;
                    answered = false;
                    lastPhoneNumber = null;
                    break;
                // ringing
                case 1:
                    // Ringing always overwrites the saved number, even with an empty or null one.
                    lastPhoneNumber = incomingNumber;
                    AppComponents.getInstance().getCallSettings().isEnabled();
                    break;
                // off hook: the call was answered or dialed
                case 2:
                    // An empty number here keeps the one saved at ringing or by the outgoing-call
                    // broadcast.
                    if (!TextUtils.isEmpty(incomingNumber)) {
                        lastPhoneNumber = incomingNumber;
                    }
                    AppComponents.getInstance().getCallSettings().isEnabled();
                    answered = true;
                    new StringBuilder("PREF_OFF_HOOK_TIME = ").append(SystemClock.elapsedRealtime());
                    // The idle branch subtracts this stamp from the current elapsed time to get
                    // the duration.
                    SharedPrefsHelper.getInstance().putLong("call_off_hook", SystemClock.elapsedRealtime());
                    break;
            }
            // Stored after the switch so the next change can see the state before it; the early
            // return above leaves it at -1.
            lastState = state;
        }
    }
}
