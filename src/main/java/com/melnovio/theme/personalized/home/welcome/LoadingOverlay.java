/*
 * Loading screen that plays a looping video, fades a logo in once the video reports its first info
 * event, and logs analytics events when inflated. Attaching to a window records a start time.
 * dismissAfterDelay uses it to keep the screen up for at least 4000 ms before fading out and
 * posting LoadingOverlayTask.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.LoadingOverlayTask;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.view.TextureVideoView;

public class LoadingOverlay extends FrameLayout {
    private static final String TAG = LoadingOverlay.class.getSimpleName();

    private long startTime;

    private View logoView;
    public TextureVideoView videoView;

    public AnimationControl dismissListener;

    public LoadingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setOnDismissListener(AnimationControl listener) {
        this.dismissListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Logged on inflation, and the second event is logged only when this app is already the
        // default launcher.
        Analytics.logEvent("Opening_Loading_Showed");
        if (DisplayUtils.isDefaultLauncher()) {
            Analytics.logEvent("Opening_Loading_SetAsHome_Succeed");
        }

        logoView = findViewById(R.id.ayk);
        videoView = findViewById(R.id.ayj);

        // The logo starts fully transparent and is revealed by the video's first info callback.
        logoView.setAlpha(0);

        String videoPath = "android.resource://" + getContext().getPackageName() + "/2131296270";
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setLooping(true);
        videoView.setPlayListener(new TextureVideoView.PlayListener() {

            // Guard flag so that only the first onVideoInfo call starts the logo fade.
            private boolean started;

            @Override
            public void onVideoReady() {
            }

            @Override
            public void onVideoFinished() {
                videoView.release();
                videoView.setVisibility(INVISIBLE);
            }

            @Override
            public void onVideoError(int what, int extra) {
            }

            @Override
            public void onVideoInfo(int what, int extra) {
                if (!started) {
                    started = true;
                    logoView.animate().alpha(1).start();
                }
            }
        });

        videoView.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Start of the minimum display window that dismissAfterDelay measures against.
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Keeps the screen visible for at least 4000 ms after attach. If called 1500 ms after attach,
     * the delay is 2500 ms, so the method posts itself again; on that second run the delay is 0 or
     * less, so it dismisses. If called before attach, startTime is still 0, the delay is negative,
     * and it dismisses at once.
     */
    public final void dismissAfterDelay() {

        long delay = 4000 + startTime - SystemClock.elapsedRealtime();
        if (delay > 0) {
            postDelayed(LoadingOverlay.this::dismissAfterDelay, delay);
        } else {
            if (dismissListener != null) {
                dismissListener.pause();
            }

            View[] views = {logoView, videoView};
            for (View v : views) {
                v.animate().alpha(0).setDuration(300).start();
            }
            // Posted after 300 ms to match the fade length, so the task runs once the logo and
            // video have faded out.
            ThreadUtils.postDelayed(new LoadingOverlayTask(this), 300);
        }
    }
}
