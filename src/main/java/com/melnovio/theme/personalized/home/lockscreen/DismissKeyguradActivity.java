/*
 * Brief full-screen activity whose window asks the system to dismiss the keyguard; it finishes
 * itself soon after its first draw. start launches it only when AppIconLoader.isAvailable returns
 * true, and adds FLAG_ACTIVITY_NEW_TASK so a non-activity context can start it. In onCreate, a
 * one-shot pre-draw listener posts finishRunnable to the handler, delayed 1000 ms when the same
 * check passes and 0 ms otherwise.
 */
package com.melnovio.theme.personalized.home.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.melnovio.theme.personalized.home.BaseLauncherActivity;
import com.melnovio.theme.personalized.home.AppIconLoader;

public class DismissKeyguradActivity extends BaseLauncherActivity {
    /**
     * Created with the activity on the thread that builds it, and used only to delay finish.
     */
    private Handler handler = new Handler();
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private Runnable finishRunnable = new Runnable() {
        @Override
        public final void run() {
            // Any exception from finish is swallowed, so the delayed callback cannot crash the
            // process.
            try {
                finish();
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before any content is
        // set.
        requestWindowFeature(1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                // The listener removes itself first, so it runs once and finish is scheduled a
                // single time.
                getWindow().getDecorView().getViewTreeObserver()
                        .removeOnPreDrawListener(preDrawListener);
                handler.postDelayed(finishRunnable,
                        AppIconLoader.isAvailable(DismissKeyguradActivity.this, false) ? 1000 : 0);
                // Returning true lets the current frame draw rather than cancelling it.
                return true;
            }
        };
        getWindow().getDecorView().getViewTreeObserver()
                .addOnPreDrawListener(preDrawListener);
    }

    public static void start(Context context) {
        if (AppIconLoader.isAvailable(context, false)) {
            Intent intent = new Intent(context, DismissKeyguradActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
