/*
 * A short-lived activity that sets FLAG_DISMISS_KEYGUARD on its window so the keyguard goes away,
 * then finishes itself. startIfLocked waits 100 ms and launches it in a new task only if the
 * keyguard is still locked at that moment. On the first pre-draw pass the listener removes itself
 * and schedules finish(): one second later if the keyguard is still locked, otherwise immediately.
 */
package com.tormerio.chargingreport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.melnovio.theme.personalized.home.ViewUtil;

public class DismissKeyguardActivity extends Activity {

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    /**
     * Created during activity construction on the main thread, so finishRunnable runs on the main
     * looper.
     */
    private Handler handler = new Handler();
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing the listener first means finish is scheduled once, not on every frame.
            getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
            // Example: if the keyguard is still locked when the window first draws, the activity
            // lives about 1000 ms more; if not, it finishes with 0 ms delay.
            handler.postDelayed(finishRunnable, ViewUtil.isKeyguardLockedCompat(DismissKeyguardActivity.this, false) ? DateUtils.SECOND_IN_MILLIS : 0);
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Hooking pre-draw ties the finish timing to the window actually being laid out, not to
        // onCreate returning.
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public static void startIfLocked(final Context context) {
        // new Handler() binds to the calling thread's Looper, so callers must be on a looper
        // thread, such as the main thread in onReceive.
        final Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ViewUtil.isKeyguardLockedCompat(context, false)) {
                    Intent intent = new Intent(context, DismissKeyguardActivity.class);
                    // NEW_TASK is needed because the context may not be an Activity, for example a
                    // receiver's or the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // An IllegalArgumentException from the launch is swallowed, so the caller
                        // gets no signal that the activity did not start.
                        context.startActivity(intent);
                    } catch (IllegalArgumentException e) {
                    }
                }
                delayHandler.removeCallbacks(this);
            }
        }, 100);
    }
}
