/*
 * Singleton that runs one set-as-default session at a time. start records where the request came
 * from and begins monitoring. checkDefaultStatus logs the outcome and offers a single retry. stop
 * ends monitoring, tells the listener the session is complete and clears the session state.
 * Monitoring runs on a dedicated HandlerThread held by DefaultStateMonitor, which calls back
 * onStateChanged. The instance registers for "launcher.destroy" when created and stops itself when
 * that event arrives.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class SetAsDefaultManager implements EventListener, DefaultStateMonitor.StateListener {
    static final String TAG = SetAsDefaultManager.class.getSimpleName();
    public long timeMillis;
    public boolean active;
    boolean confirmed;
    public StatusListener listener;
    StatusSource source;
    /**
     * checkDefaultStatus schedules a retry only while this is 0. startMonitor and reset both set
     * it back to 0.
     */
    int retryCount = 0;
    private DefaultStateMonitor monitor = new DefaultStateMonitor();
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SetAsDefaultManager instance;

    private SetAsDefaultManager() {
        EventBus.register("launcher.destroy", this);
    }

    public static SetAsDefaultManager getInstance() {
        if (instance == null) {
            synchronized (SetAsDefaultManager.class) {
                if (instance == null) {
                    instance = new SetAsDefaultManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onEvent(String event, Event messageEvent) {
        if ("launcher.destroy".equals(event)) {
            stop();
        }
    }

    public final void start(StatusListener listener, StatusSource source) {
        this.source = source;
        startMonitor(listener, false);
    }

    /**
     * Clears the session flags, stores the listener and calls its onResult at once. It then
     * installs this manager as the monitor's listener and starts a new monitor thread. Message 0
     * is sent immediately and message 1 after 30 seconds; stop sends message 1 early.
     */
    final void startMonitor(StatusListener listener, boolean skipLoggerReset) {
        active = true;
        retryCount = 0;
        confirmed = false;
        // A true skipLoggerReset keeps the logger state already collected. The same flag is passed
        // on to listener.onResult.
        if (!skipLoggerReset) {
            SetAsHomeLogger.reset();
        }

        this.listener = listener;
        listener.onResult(skipLoggerReset);

        DefaultStateMonitor monitor = this.monitor;
        DefaultStateMonitor.StateListener stateListener = this;
        if (stateListener != null) {
            monitor.listener = stateListener;
            HandlerThread monitorThread = new HandlerThread("DefaultStatusMonitor", 10);
            monitorThread.start();
            DefaultStateMonitor.MonitorHandler monitorHandler = monitor.new MonitorHandler(monitorThread.getLooper());
            monitor.thread = monitorThread;
            monitor.handler = monitorHandler;
            Message.obtain(monitorHandler, 0).sendToTarget();
            monitorHandler.sendMessageDelayed(Message.obtain(monitorHandler, 1), 30000);
        }
    }

    @Override
    public final void onStateChanged() {
        // Acts only when the listener is the launcher's DefaultHomeCallback and that launcher's
        // desktop is hidden. In that case it relaunches the launcher through LauncherSettings.
        StatusListener statusListener = listener;
        if (statusListener instanceof DesktopLauncher.DefaultHomeCallback) {
            DesktopLauncher launcher = statusListener.getLauncher();
            if (launcher != null && launcher.isDesktopHidden) {
                LauncherSettings.launchLauncher(launcher);
            }
        }
    }

    /**
     * Logs the result. On a first failure it increments retryCount and, 800 ms later on a Handler
     * bound to the thread running the callback, queues a RetryDialogPromotion for the given
     * activity. Success, or a failure after the retry, stops the session.
     */
    public final void checkDefaultStatus(Activity activity) {
        DisplayUtils.checkDefaultLauncher(new DisplayUtils.ResultCallback() {
                @Override
                public final void onResult(boolean result) {
                    SetAsHomeLogger.logSucceeded(result);
                    if (!result && retryCount <= 0) {
                        retryCount++;

                        // Offer one retry a little later when setting the default launcher failed
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                OccasionManager.getInstance().addOccasion(new RetryDialogPromotion(activity));
                            }
                        }, 800);
                    } else {
                        SetAsDefaultManager.this.stop();
                    }
                }
            });

    }

    /**
     * Works with no active session. The message is sent only if a monitor handler exists, and
     * onComplete goes only to a listener that is still set. reset then clears the listener, so a
     * second stop does not notify twice.
     */
    public final void stop() {
        DefaultStateMonitor monitor = this.monitor;
        Message msg;
        if (monitor.handler != null) {
            msg = Message.obtain(monitor.handler, 1);
            msg.sendToTarget();
        }

        monitor.listener = null;
        if (listener != null) {
            listener.onComplete();
        }

        reset();
    }

    public final void reset() {
        active = false;
        retryCount = 0;
        confirmed = false;
        listener = null;
    }


    public interface StatusListener {
        DesktopLauncher getLauncher();

        void onResult(boolean skipLoggerReset);

        void onComplete();
    }

    public enum StatusSource {
        DEBUG,
        OPENING,
        AIR_TIP,
        BOOST_TIP,
        NOTIFICATION_SET,
        NOTIFICATION_CLEAR,
        SETTINGS,
        MOMENT,
        ALL_APPS_BANNER,
        BALL_GUIDE,
        BACK_TO_DESKTOP;

        public static StatusSource fromIndex(int index) {
            // Index 0 (DEBUG) and any index outside the enum map to OPENING. For example,
            // fromIndex(3) gives BOOST_TIP and fromIndex(11) gives OPENING.
            return index <= 0 || index >= StatusSource.values().length ? OPENING : StatusSource.values()[index];
        }
    }

    /**
     * Reads the Application/SetDefaultFL config flag, passing false as the default.
     */
    public static boolean isFeatureEnabled() {
        return ConfigReader.getBoolean(false, new String[]{"Application", "SetDefaultFL"});
    }

    public static boolean isLegacyMode() {
        return false;
    }
}
