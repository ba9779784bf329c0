/*
 * Tracks whether an ad view is really visible to the user and calls the listener when that answer
 * first becomes known or later flips. Pre-draw passes, receiver broadcasts, screen callbacks and
 * resume or pause of the host activity all lead to refresh. refresh runs the full checkVisible2
 * test, then throttles itself with a 500 ms task: pre-draws arriving while that task is pending
 * only set preDrawPending, and one catch-up refresh runs when it expires. unregister resets the
 * state and detaches each of these sources.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

public final class ExpressVisibilityTracker implements DeviceStateMonitor.ScreenListener {

    AdView2 view;
    Activity activity;

    /**
     * -1 means not yet checked, 0 hidden and 1 visible; -1 makes the next refresh notify whatever
     * it finds.
     */
    int visibleState = -1;
    /**
     * Non-null while a throttle window is open; the pre-draw path checks it to choose between
     * refreshing now and deferring.
     */
    DelayedTask2 refreshTask;
    boolean preDrawPending;
    VisibilityListener listener;

    ExpressVisibilityTracker(AdView2 view, VisibilityListener listener) {
        this.view = view;
        // Resolved once at construction. If neither the context chain nor any ancestor yields an
        // Activity, it stays null and every check reports not visible.
        this.activity = findActivity(view);
        this.listener = listener;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears; a context that is not a wrapper
     * ends the loop. Failing that, it repeats the search on the parent view, recursing toward the
     * root, and returns null if nothing matches.
     */
    static Activity findActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity ) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        Activity activity = null;
        if (view.getParent() != null && (view.getParent() instanceof View)) {
            activity = findActivity((View) view.getParent());
        }
        return activity;
    }

    final boolean isVisible() {
        return visibleState == 1;
    }

    final void unregister() {
        // Set back to -1, so the first refresh after any later use notifies the listener again.
        this.visibleState = -1;
        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }

        DeviceStateMonitor.getInstance().removeScreenListener(this);
        this.view.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        ((Application) this.view.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is logged rather than propagated.
        try {
            this.view.getContext().unregisterReceiver(this.screenReceiver);
        } catch (IllegalArgumentException e) {
            ErrorLogger.log(e);
        }

    }

    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public final boolean onPreDraw() {
            final ExpressVisibilityTracker tracker = ExpressVisibilityTracker.this;
            // The check runs after the current pre-draw pass rather than inside it, on a Handler
            // bound to the drawing thread; returning true lets the draw go ahead unchanged.
            new Handler().post(new Runnable() {
                @Override
                public final void run() {
                    if (tracker.refreshTask == null) {
                        ExpressVisibilityTracker.refresh(tracker);
                    } else {
                        tracker.preDrawPending = true;
                    }

                }
            });
            return true;
        }
    };

    static void refresh(ExpressVisibilityTracker tracker) {
        final ExpressVisibilityTracker fTracker = tracker;
        boolean visible = checkVisible2(tracker.view, tracker.activity);
        // The listener hears about the first check and every change; repeated identical results
        // are silent.
        if (tracker.visibleState == -1 || visible != (tracker.visibleState == 1)) {
            Logger.debug("ExpressVisibleChange", "Visible Change! Visible = " + visible);
            tracker.visibleState = !visible ? 0 : 1;
            tracker.listener.onVisibilityChanged();
        }

        if (tracker.refreshTask != null) {
            tracker.refreshTask.cancel();
        }

        // Any earlier window is cancelled and a fresh 500 ms one starts, so refreshes from
        // broadcasts and lifecycle callbacks also restart the throttle.
        tracker.refreshTask = new DelayedTask2();
        tracker.refreshTask.scheduleDelayed(new Runnable() {
            public final void run() {
                // Clearing the field first reopens the window. A pending pre-draw then gets
                // exactly one extra refresh, which starts its own window, and the flag is cleared
                // after that refresh.
                fTracker.refreshTask = null;
                if (fTracker.preDrawPending) {
                    ExpressVisibilityTracker.refresh(fTracker);
                    fTracker.preDrawPending = false;
                }

            }
        }, 500L);
    }

    /**
     * Runs tests in this order: activity present, root view present, view VISIBLE, screen on, view
     * attached to a window, every ancestor VISIBLE, non-empty on-screen rectangle and activity
     * resumed. The first failing test returns false and logs its reason with the elapsed
     * milliseconds.
     */
    static boolean checkVisible2(View view, Activity activity) {
        long startTime = System.currentTimeMillis();
        if (activity == null) {
            Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = mActivity, time = " + (System.currentTimeMillis() - startTime));
            return false;
        } else if (view.getRootView() == null) {
            Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getRootView, time = " + (System.currentTimeMillis() - startTime));
            return false;
        } else if (view.getVisibility() != View.VISIBLE) {
            Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getVisibility, time = " + (System.currentTimeMillis() - startTime));
            return false;
        } else {
            boolean screenOn = false;
            try {
                // A failure getting the power service or reading the screen state is logged and
                // counts as screen off.
                screenOn = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).isScreenOn();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            if (!screenOn) {
                Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = isScreenOn, time = " + (System.currentTimeMillis() - startTime));
                return false;
            } else {
                boolean isAttachedToWindow = false;
                // Attachment is read by reflection from View's own field whose name ends with
                // mAttachInfo, where a non-null value means attached; if no such field exists, the
                // view counts as detached.
                Field[] declaredFields = View.class.getDeclaredFields();
                for (int i = 0; i < declaredFields.length; i++) {
                    if (declaredFields[i].getName().endsWith("mAttachInfo")) {
                        declaredFields[i].setAccessible(true);
                        try {
                            isAttachedToWindow |= declaredFields[i].get(view) != null;
                        } catch (IllegalAccessException e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
                if (!isAttachedToWindow) {
                    Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = isAttachedToWindow, time = " + (System.currentTimeMillis() - startTime));
                    return false;
                } else {
                    boolean visible = true;
                    View currentView = view;
                    // The walk stops at the first parent that is not a View.
                    while ((currentView.getParent() != null && (currentView.getParent() instanceof View))) {
                        currentView = (View) currentView.getParent();
                        visible = visible && currentView.getVisibility() == View.VISIBLE;
                        if (!visible) {
                            Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = " + currentView + "not visible, time = " + (System.currentTimeMillis() - startTime));
                            return false;
                        }
                    }
                    if (!view.getGlobalVisibleRect(new Rect())) {
                        Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false, reason = getGlobalVisibleRect, time = " + (System.currentTimeMillis() - startTime));
                        return false;
                    } else {
                        // The resumed state also comes by reflection, from Activity's field ending
                        // in mResumed; if no such field is found or reading it fails, the result
                        // is false.
                        Field[] activityFields = Activity.class.getDeclaredFields();
                        for (int i = 0; i < activityFields.length; i++) {
                            if (activityFields[i].getName().endsWith("mResumed")) {
                                activityFields[i].setAccessible(true);
                                try {
                                    boolean isResumed = (boolean) activityFields[i].get(activity);
                                    Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = " + isResumed + ", reason = mResumed, time = " + (System.currentTimeMillis() - startTime));
                                    return isResumed;
                                } catch (IllegalAccessException e) {
                                    ErrorLogger.log(e);
                                }
                            }
                        }
                        Logger.debug("ExpressVisibleCheck", "checkVisible() Visible = false time = " + (System.currentTimeMillis() - startTime));
                        return false;
                    }
                }
            }
        }
    }

    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every broadcast this receiver gets triggers a refresh; which actions arrive depends
            // on the filter used when it is registered.
            ExpressVisibilityTracker.refresh(ExpressVisibilityTracker.this);
        }
    };

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public final void onActivityResumed(Activity activity) {
            // Only resume and pause of the tracked activity matter; the other lifecycle callbacks
            // are empty.
            if (activity == ExpressVisibilityTracker.this.activity) {
                ExpressVisibilityTracker.refresh(ExpressVisibilityTracker.this);
            }

        }

        @Override
        public final void onActivityPaused(Activity activity) {
            if (activity == ExpressVisibilityTracker.this.activity) {
                ExpressVisibilityTracker.refresh(ExpressVisibilityTracker.this);
            }
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
        }

    };

    @Override
    public final void onScreenChanged() {
        // The callback is posted to the main handler, so refresh and the throttle fields it
        // touches run on the main thread.
        ThreadHandlers.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                ExpressVisibilityTracker.refresh(ExpressVisibilityTracker.this);
            }
        });
    }

    interface VisibilityListener {
        void onVisibilityChanged();
    }
}
