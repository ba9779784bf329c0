/*
 * Runs a stop-at-ten-seconds timing game inside a tip panel. bind inflates the card, wires the
 * close and challenge buttons, and plays a Lottie guide whose frames drive a sample readout from
 * 0.00s to 10.00s. It also sets up the start/stop button: starting records uptime and redraws the
 * timer each frame through a Choreographer callback, and stopping measures elapsedMs, picks a
 * rating text by distance from 10000 ms, scores the run, fades the timer controls and schedules
 * the runnables that move the time text and show the result options. The runnables and listeners
 * built here read the package-visible view fields set in bind, so bind has to run before any of
 * them.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.desktoptips.content.game.StartStopButton;

import java.util.Locale;

public final class CasualGameTipCard extends DesktopTipCard {
    /**
     * Duration of the last stopped run in ms, set in onStop from startTime.
     */
    long elapsedMs;
    Context context;
    private ViewGroup challengeContainer;
    View retryButton;
    TextView scoreText;
    TextView timerText;
    TextView floatingTimer;
    TextView expectedText;
    View cardContent;
    TextView differenceText;
    StartStopButton startStopButton;
    LottieAnimationView guideAnimation;
    View timerPanel;
    View resultPanel;
    View challengeButton;
    View resultButtonArea;
    LottieAnimationView resultAnimation;
    View startArea;
    TextView resultTitle;
    /**
     * SystemClock.uptimeMillis value captured when the timer starts; both the frame callback and
     * onStop subtract it.
     */
    long startTime;
    View shareButton;
    TimeInterpolator interpolator;
    /**
     * Incremented once per stopped run and never reset in this class.
     */
    public int playCount = 0;

    /**
     * Rounds to hundredths of a second before formatting: 9876 ms becomes 988 centiseconds and
     * prints as 9.88s. It uses the default locale, so the decimal separator may be a comma.
     */
    static String formatSeconds(long millis) {
        int centiseconds = Math.round(millis / 10.0f);
        return String.format(Locale.getDefault(), "%.2fs", centiseconds / 100.0f);
    }

    /**
     * Shrinks the first "s" to 56 %. The text must contain
     * "s", since index -1 makes setSpan fail.
     */
    static SpannableString highlightUnit(String timeText) {
        SpannableString spannable = new SpannableString(timeText);
        // formatSeconds output always ends in s, so values passed from it meet the rule above.
        int sPos = timeText.indexOf("s");
        spannable.setSpan(new RelativeSizeSpan(0.56f), sPos, sPos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public CasualGameTipCard(DesktopTipsController manager) {
        super(manager);
    }

    @Override
    public final ContentTipsManager.ContentType getType() {
        return ContentTipsManager.ContentType.GAME;
    }

    @Override
    public final void bind(final TipPanel panel, TipCardCallback callback) {
        this.context = panel.getContext();
        LayoutInflater.from(this.context).inflate(R.layout.i2, panel);
        // container is not declared in this class; RelocateRunnable is posted to it at the end of
        // bind.
        this.container = panel.findViewById(R.id.ou);
        this.challengeContainer = panel.findViewById(R.id.agt);
        this.cardContent = panel.findViewById(R.id.ags);
        this.challengeButton = panel.findViewById(R.id.agi);
        this.challengeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                panel.showPopupWithType(context, v, ContentTipsManager.ContentType.GAME, ContentTipsManager.GameType.CHALLENGE);
            }
        });
        this.floatingTimer = panel.findViewById(R.id.aht);
        panel.findViewById(R.id.ag_).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                panel.dismissContent(true);
                Analytics.logEvent("DesktopTips_CasualGames_CloseButton_Click");
            }
        });

        this.resultButtonArea = panel.findViewById(R.id.agx);
        ViewGroup inner = panel.findViewById(R.id.agy);
        LayoutInflater.from(this.context).inflate(R.layout.h7, inner);
        View bg = panel.findViewById(R.id.a9s);
        bg.setBackground(DrawableFactory2.createRippleDrawable(-12285185, DisplayUtils2.dpToPx(17.5f), true));
        inner.setOnClickListener(new PictureClickListener(this));
        bg.setOnClickListener(new ButtonClickListener(this));

        final TextView guideTextView = panel.findViewById(R.id.af8);
        this.guideAnimation = panel.findViewById(R.id.af9);
        this.guideAnimation.setImageAssetsFolder("lottie/content_game_challenge_guide/");
        this.guideAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Fade in over the first 10% and out over the last 10%
                float alpha = 1.0f;
                // For example, fraction 0.05 gives alpha 0.5, and fraction 0.95 gives 1 - 0.05 /
                // 0.1 = 0.5. The constant 0.100000024f equals 1.0f - 0.9f in float arithmetic.
                if (fraction < 0.1f) {
                    alpha = fraction / 0.1f;
                } else if (fraction > 0.9f) {
                    alpha = 1.0f - ((fraction - 0.9f) / 0.100000024f);
                }
                guideTextView.setAlpha(alpha);

                float progress = 1.0f;
                // The readout holds 0 until fraction 0.25, rises linearly to 1 at fraction 0.77,
                // then holds; fraction 0.51 gives progress 0.5, which is 5000 ms and shows as
                // 5.00s.
                if (fraction < 0.25f) {
                    progress = 0.0f;
                } else if (!(fraction > 0.77f)) {
                    progress = (fraction - 0.25f) / 0.52f;
                }
                long time = Math.round(10000.0f * progress);
                String timeText = CasualGameTipCard.formatSeconds(time);
                // The text is set without highlightUnit, so the s in the guide readout keeps its
                // full size.
                guideTextView.setText(timeText);
            }
        });
        this.guideAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // When the guide finishes, InvokeCallbackRunnable is posted to run 320 ms later.
                ThreadUtils.postDelayed(new InvokeCallbackRunnable(CasualGameTipCard.this), 320L);
            }
        });
        this.guideAnimation.playAnimation();

        this.startArea = panel.findViewById(R.id.ah3);
        ViewGroup timerContainer = panel.findViewById(R.id.ah4);
        View timerView = LayoutInflater.from(this.context).inflate(R.layout.h5, timerContainer);
        this.timerPanel = panel.findViewById(R.id.aho);
        this.timerText = timerView.findViewById(R.id.af6);
        // The timer starts out showing the formatted zero value.
        String initialTime = formatSeconds(0);
        this.timerText.setText(highlightUnit(initialTime));
        this.startStopButton = timerView.findViewById(R.id.af7);
        this.startStopButton.setOnStartStopListener(new StartStopButton.StartStopListener() {
            // The callback re-posts itself only while timerText is attached, so the loop ends on
            // its own once the card is detached; onStop also removes it explicitly.
            private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
                @Override
                public final void doFrame(long frameTimeNanos) {
                    // Converts the frame time from nanoseconds to milliseconds before subtracting
                    // startTime.
                    long elapsed = (frameTimeNanos / 1000000) - startTime;
                    String formatted = formatSeconds(elapsed);
                    timerText.setText(highlightUnit(formatted));
                    if (timerText.isAttachedToWindow()) {
                        Choreographer.getInstance().postFrameCallback(this);
                    }
                }
            };

            @Override
            public final void onStart() {
                CasualGameTipCard.this.startTime = SystemClock.uptimeMillis();
                Choreographer.getInstance().postFrameCallback(this.frameCallback);
            }

            @Override
            public final void onStop() {
                // Blocks further presses so that a single run is scored only once.
                startStopButton.setAllowUserAction(false);
                Choreographer.getInstance().removeFrameCallback(frameCallback);

                final CasualGameTipCard card = CasualGameTipCard.this;
                // The time is measured again from uptimeMillis rather than taken from the last
                // frame; the timer text below is overwritten with this value, so the display
                // matches the score.
                card.elapsedMs = SystemClock.uptimeMillis() - card.startTime;

                int resId;
                long elapsed = card.elapsedMs;
                TextView tv = card.resultTitle;
                long offset = Math.abs(elapsed - 10000L);

                // Rating buckets by offset from 10 s: 10050 ms has offset 50 and falls in the
                // first bucket, which also schedules TickRunnable 680 ms later; 10400 ms falls in
                // the second; 8500 ms, with offset 1500, falls in the fourth; an offset of 5000 or
                // more falls in the last.
                if (offset < 100) {
                    resId = R.string.xw;
                    ThreadUtils.postDelayed(new TickRunnable(card), 680L);
                } else if (offset < 500) {
                    resId = R.string.xx;
                } else if (offset < 1000) {
                    resId = R.string.xy;
                } else if (offset < 2000) {
                    resId = R.string.xz;
                } else if (offset < 5000) {
                    resId = R.string.y0;
                } else {
                    resId = R.string.y1;
                }
                tv.setText(card.context.getString(resId));

                String timerString = formatSeconds(elapsed);
                card.expectedText.setText(highlightUnit(timerString));
                card.timerText.setText(highlightUnit(timerString));

                // The check compares formatted strings, so the difference line is hidden whenever
                // the offset rounds to zero hundredths: 4 ms gives 0.00s and hides it, while 5 ms
                // rounds up to 0.01s and shows it.
                String diffStr = formatSeconds(Math.abs(elapsed - 10000));
                if (formatSeconds(0).equals(diffStr)) {
                    card.differenceText.setVisibility(View.INVISIBLE);
                } else {
                    card.differenceText.setVisibility(View.VISIBLE);
                    String textFormat = card.context.getString(R.string.xv, diffStr);
                    // Finds the number inside the localized sentence so that only that span is
                    // colored.
                    int start = textFormat.indexOf(diffStr);
                    int end = start + diffStr.length();
                    SpannableString spannable = new SpannableString(textFormat);
                    spannable.setSpan(new ForegroundColorSpan(-2332091), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    card.differenceText.setText(spannable);
                }

                // Closeness to 10 seconds as a percentage, clamped to 1..99
                int scorePercent = Math.min(Math.round((float) (Math.exp(-(Math.abs(elapsed - 10000L) / 10000.0f)) * 100.0)), 99);
                // With the cap applied above and the floor here, an offset of 1000 ms gives e^-0.1
                // ≈ 0.905 and a score of 90, an exact hit computes 100 and is capped to 99, and an
                // offset of 50000 gives about 0.67, which is raised to 1.
                scorePercent = Math.max(1, scorePercent);
                String scoreStr = card.context.getString(R.string.y6, scorePercent);
                card.scoreText.setText(scoreStr);

                card.playCount++;
                Analytics.logEvent("DesktopTips_CasualGames_10s_Play_Count");
                Analytics.logEvent("DesktopTips_CasualGames_Play_Count", true, new String[]{"type", "10s"});

                View[] targets = {
                        card.timerPanel,
                        card.startStopButton,
                        card.shareButton
                };

                for (View target : targets) {
                    // Cancelling first drops any running fade so the new one starts from the
                    // current alpha; the 240 ms start delay matches the post of
                    // StartTextMoveRunnable below.
                    target.animate().cancel();
                    target.animate().alpha(0.0f).setDuration(160L).setStartDelay(240L).start();
                }

                // Both runnables are timed from the stop: the text move begins as the fades start,
                // and the options appear at 680 ms, after the 160 ms fades have ended.
                ThreadUtils.postDelayed(new StartTextMoveRunnable(card), 240L);
                ThreadUtils.postDelayed(new ShowOptionsRunnable(card), 680L);
            }
        });
        // This is looked up after the stop listener is created, which works because the listener
        // reads shareButton only in onStop, after bind has returned.
        this.shareButton = panel.findViewById(R.id.ah5);

        this.resultPanel = panel.findViewById(R.id.ah9);
        this.resultTitle = this.resultPanel.findViewById(R.id.ah_);
        this.expectedText = this.resultPanel.findViewById(R.id.ahp);
        this.differenceText = this.resultPanel.findViewById(R.id.ahq);
        this.scoreText = this.resultPanel.findViewById(R.id.ahs);
        this.retryButton = this.resultPanel.findViewById(R.id.ahi);
        this.resultAnimation = panel.findViewById(R.id.ahk);
        this.retryButton.setBackground(DrawableFactory2.createRippleDrawable(-12285185, DisplayUtils2.dpToPx(20.0f), true));
        this.retryButton.setOnClickListener(new TryAgainClickListener(this));

        // Kept in a field for use outside bind.
        this.interpolator = Interpolators2.create(0.32f, 0.94f, 0.6f, 1.0f);
        // Posted to the container's message queue, so it runs only after bind has returned.
        this.container.post(new RelocateRunnable(this));
    }

    /**
     * Animates cardContent's height toward targetView's current height over 200 ms, with
     * HeightUpdater applying each frame; going from 300 to 420 px runs as an int animation, and
     * equal heights start nothing. Both views must already be laid out, since getHeight returns 0
     * before layout.
     */
    final void animateHeightTo(View targetView) {
        int targetHeight = targetView.getHeight();
        int currentHeight = this.cardContent.getHeight();
        if (currentHeight != targetHeight) {
            ValueAnimator animator = ValueAnimator.ofInt(currentHeight, targetHeight);
            animator.addUpdateListener(new HeightUpdater(this));
            animator.setDuration(200L);
            animator.start();
        }
    }

    final void onPlayButtonClicked() {
        // The start area hides at once, while the remaining steps run in a posted runnable.
        this.startArea.setVisibility(View.INVISIBLE);
        ThreadUtils.post(new Runnable() {
            @Override
            public final void run() {
                CasualGameTipCard card = CasualGameTipCard.this;
                // guideAnimation is nulled after cancelling, so a second call skips this step.
                if (card.guideAnimation != null) {
                    card.guideAnimation.cancelAnimation();
                    card.guideAnimation = null;
                }

                // The button is disabled before it fades so it cannot be tapped while fading out.
                card.challengeButton.setClickable(false);
                card.challengeButton.animate().alpha(0.0f).setDuration(120L).start();

                // The enter animation starts only after resultButtonArea has finished fading out.
                card.resultButtonArea.animate()
                        .alpha(0.0f)
                        .setDuration(120L)
                        .withEndAction(new EnterAnimationRunnable(card))
                        .start();
            }
        });
        String eventId = "DesktopTips_CasualGames_10s_PlayButton_Click";
        Analytics.logEvent(eventId);
    }

    @Override
    public final void slideOut(TipCardCallback callback, Runnable animationEndRunnable) {
    }
}
