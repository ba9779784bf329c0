/*
 * Runs the welcome screen's opening video sequence when AppContext.isJelly() is true, and
 * otherwise shows a fallback view with a shimmering start button. On the video path,
 * onFinishInflate wires a chain of play listeners: the intro clip's first info callback starts a
 * separate MediaPlayer audio track, and its ready callback swaps the same TextureVideoView to a
 * looping background clip with its own listener, which fades in the content and mute button.
 * onAttachedToWindow starts playback and hides the content so these fades begin from transparent.
 * onFinishInflate must run first, since every field used later is assigned there. hideVideo is the
 * shared teardown for both clips and the audio.
 */
package com.melnovio.theme.personalized.home.welcome;

import com.melnovio.theme.personalized.home.AppContext;
import android.content.Context;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.StartClickListener2;
import com.melnovio.theme.personalized.home.StartVideoPlayListener;
import com.melnovio.theme.personalized.home.StartVideoPreparedTask;
import com.melnovio.theme.personalized.home.PrivacyPolicyListener;
import com.melnovio.theme.personalized.home.TermsOfServiceListener;
import com.melnovio.theme.personalized.home.VideoCompletionListener;
import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;
import com.melnovio.theme.personalized.home.view.TextureVideoView;

public class StartVideoLayout extends InsettableFrameLayout {

    static final String TAG = StartVideoLayout.class.getSimpleName();

    public AnimationControl dismissListener;
    /**
     * Stays zero until the intro clip's first info callback records elapsed realtime there, so the
     * zero check also makes the audio start run once.
     */
    public long startTime;
    public TextureVideoView videoView;
    public View contentView;
    public MuteButton muteButton;
    private ShimmerButton shimmerButton;
    /**
     * Created only on the isJelly path and released by hideVideo, so it cannot be restarted after
     * teardown.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Static accessor that lets callers outside the class reach the private shimmer button.
     */
    public static ShimmerButton getShimmerButton(StartVideoLayout layout) {
        return layout.shimmerButton;
    }

    public StartVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDismissListener(AnimationControl listener) {
        dismissListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // findViewById returns null when an id is missing from the inflated layout, and the calls
        // that follow would then throw.
        contentView = findViewById(R.id.bdz);

        videoView = (TextureVideoView) findViewById(R.id.ayj);
        muteButton = (MuteButton) findViewById(R.id.bdx);
        shimmerButton = (ShimmerButton) findViewById(R.id.be0);
        shimmerButton.setDuration(2000);
        shimmerButton.setRepeatCount(-1);
        shimmerButton.setRepeatDelay(700);

        if (AppContext.isJelly()) {
            // The android.resource URI addresses a packaged resource of this app by its numeric
            // id.
            final String START_VIDEO = "android.resource://" + getContext().getPackageName() + "/2131296271";

            videoView.setVideoURI(Uri.parse(START_VIDEO));
            videoView.setLooping(false);
            videoView.setPlayListener(new TextureVideoView.PlayListener() {

                // Guards the analytics so each intro playback logs only one event: shown or
                // unshown, whichever callback fires first.
                private boolean reported;

                @Override
                public void onVideoInfo(int what, int extra) {

                    // Audio starts here rather than in onAttachedToWindow, so it begins with the
                    // first info callback from the video instead of with the start() call.
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                        mediaPlayer.start();
                    }

                    if (!reported) {
                        reported = true;
                        Analytics.logEvent("Opening_OpenMP4_Showed", true);
                    }
                }

                @Override
                public void onVideoError(int what, int extra) {

                    if (!reported) {
                        reported = true;
                        Analytics.logEvent("Opening_OpenMP4_Unshowed", true);
                    }
                    // Even when the intro fails, the content fades in over 1800 ms, so the screen
                    // stays usable without video.
                    contentView.animate().alpha(1f).setDuration(1800).start();
                }

                @Override
                public void onVideoReady() {
                    // The same view is reused: the intro's ready callback loads the background
                    // clip and installs a new listener that replaces this one.
                    String BACKGROUND_VIDEO = "android.resource://" + getContext().getPackageName() + "/2131296272";

                    videoView.setVideoURI(Uri.parse(BACKGROUND_VIDEO));
                    videoView.setLooping(true);
                    videoView.setPlayListener(new TextureVideoView.PlayListener() {

                        // Makes the fade-in and the delayed task run once, not on every later info
                        // callback of the looping clip.
                        private boolean started;

                        @Override
                        public void onVideoInfo(int what, int extra) {

                            if (!started) {
                                started = true;

                                muteButton.setVisibility(VISIBLE);
                                // Made visible but fully transparent, so the fade below animates
                                // from 0 to 1 instead of popping in.
                                muteButton.setAlpha(0f);

                                for (View v : new View[]{contentView, muteButton}) {
                                    // Content and mute button both fade to full opacity over 1800
                                    // ms after a 200 ms delay.
                                    v.animate().alpha(1f).setDuration(1800).setStartDelay(200).start();
                                }

                                // Schedules StartVideoPreparedTask 13930 ms after the background
                                // clip first reports info.
                                postDelayed(new StartVideoPreparedTask(StartVideoLayout.this), 13930);
                            }
                        }

                        @Override
                        public void onVideoError(int what, int extra) {
                        }

                        @Override
                        public void onVideoReady() {
                        }

                        @Override
                        public void onVideoFinished() {
                            hideVideo();
                        }
                    });

                    videoView.start();
                }

                @Override
                public void onVideoFinished() {
                    hideVideo();
                }
            });

            // Listeners above refer to mediaPlayer, but their callbacks only come after
            // videoView.start() in onAttachedToWindow, by which time it has been assigned here.
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.g);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));

            muteButton.setOnClickListener(new OnClickListener() {

                private boolean loggedMuted;

                @Override
                public void onClick(View v) {
                    // muted starts false, so the first tap mutes; only the MediaPlayer's volume
                    // changes, not the video view's.
                    muted = !muted;

                    if (muted) {
                        // Mute
                        if (!loggedMuted) {
                            // Only the first mute per inflation is logged; later toggles change
                            // nothing in analytics.
                            loggedMuted = true;
                            Analytics.logEvent("Opening_OpenMP4_VoiceDefaultEnabled_Closed");
                        }
                        muteButton.setImageResource(R.drawable.abl);
                        mediaPlayer.setVolume(0, 0);
                    } else {
                        // Un-mute
                        muteButton.setImageResource(R.drawable.ac4);
                        mediaPlayer.setVolume(1, 1);
                    }
                }
            });

            shimmerButton.setOnClickListener(new StartClickListener2(this));
        } else {
            // Fallback path: the shimmer starts immediately only here; on the video path nothing
            // in this class starts it.
            findViewById(R.id.bdy).setVisibility(VISIBLE);

            shimmerButton.startShimmer(); // 动画启动代码
            shimmerButton.setOnClickListener(new StartVideoPlayListener(this));
        }

        TextView privacyBtn = (TextView) findViewById(R.id.be1);
        // setFlags replaces all existing paint flags with exactly underline plus anti-aliasing.
        privacyBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        privacyBtn.setOnClickListener(new PrivacyPolicyListener(this));

        TextView termsOfServiceBtn = (TextView) findViewById(R.id.be2);
        termsOfServiceBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        termsOfServiceBtn.setOnClickListener(new TermsOfServiceListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (AppContext.isJelly()) {
            videoView.start();
            // Set to transparent at attach so the later fades in the play listeners start from
            // invisible.
            contentView.setAlpha(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stop the shimmer animation
        if (shimmerButton.shimmerAnimator != null) {
            shimmerButton.shimmerAnimator.end();
            shimmerButton.shimmerAnimator.removeAllUpdateListeners();
            shimmerButton.shimmerAnimator.cancel();
        }
        shimmerButton.shimmerAnimator = null;
        shimmerButton.started = false;
        if (AppContext.isJelly()) {
            hideVideo();
        }
    }

    private boolean muted;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true; // Consume all touches so they don't reach the views below.
    }

    /**
     * Called from both clips' finish callbacks and from detach, so it can run more than once;
     * exceptions from stop or release, such as on a player already released, are swallowed.
     */
    final void hideVideo() {
        videoView.stop();
        videoView.setVisibility(INVISIBLE);

        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            // Ignore errors from stopping the player.
        }

        muteButton.setVisibility(INVISIBLE);
    }
}
