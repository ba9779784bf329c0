/*
 * Runs the lucky-draw screen and its launch, exit and analytics flow. onCreate schedules the draw
 * start. For launches from a recommendation it first shows a guide message, which fades out before
 * revealDrawLayout fades the draw layout in. isStopped and isShortcutLaunch let onStart finish
 * that reveal when the fade ended while the activity was stopped. Between onStart and onStop a
 * home-key watcher creates the shortcut. The back key either finishes or asks for confirmation,
 * and onDestroy stops the falling animation and logs how many rounds were played.
 */
package com.melnovio.theme.personalized.home.game.luckydraw;

import android.animation.Animator;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.eltaria.assistant.ui.CustomTypefaceSpan;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.HomeKeyWatcher;
import com.melnovio.theme.personalized.home.BaseDialogActivity;
import com.melnovio.theme.personalized.home.ExitAlertDialog;
import com.melnovio.theme.personalized.home.FinishLuckyDrawRunnable;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.LuckyDrawPrefs;
import com.melnovio.theme.personalized.home.LuckyDrawShortcut;
import com.melnovio.theme.personalized.home.LuckyDrawStartRunnable;
import com.melnovio.theme.personalized.home.NoOpRunnable;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.view.FallingSurfaceView;

import java.util.Random;

public class LuckyDrawActivity extends BaseDialogActivity {

    public LuckyDrawLayout drawLayout;
    public FallingSurfaceView fallingView;
    private HomeKeyWatcher motionDetector;
    boolean isStartFromRecommend;
    private boolean isShortcutLaunch;
    private View guideView;
    private boolean isGuideShowing = false;
    private long startTimeMillis;

    private boolean isStopped;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cv);
        drawLayout = (LuckyDrawLayout) findViewById(R.id.x4);
        fallingView = (FallingSurfaceView) findViewById(R.id.x2);
        guideView = findViewById(R.id.x1);
        // The start runnable receives this activity and runs 360 ms later through ThreadUtils,
        // whether or not a guide is shown.
        ThreadUtils.postDelayed(new LuckyDrawStartRunnable(this), 360);

        isStartFromRecommend = getIntent().getBooleanExtra("is_start_from_recommend", false);
        startTimeMillis = System.currentTimeMillis();
        if (isStartFromRecommend) {
            guideView.setVisibility(View.VISIBLE);
            drawLayout.setVisibility(View.GONE);
            // Alpha 0 makes the fade to 1 in revealDrawLayout start from fully transparent.
            drawLayout.setAlpha(0);

            TextView guideText = (TextView) findViewById(R.id.x3);
            // The displayed user index is drawn only once, in the range 100 to 2099, and stored so
            // the same number shows on later recommendation launches.
            if (!PrefsManager.getPrefs("_lucky_draw").contains("pref_key_guide_user_index")) {
                PrefsManager.getPrefs("_lucky_draw").putInt("pref_key_guide_user_index", new Random().nextInt(2000) + 100);
            }
            String guide = getString(R.string.c5v, PrefsManager.getPrefs("_lucky_draw").getInt("pref_key_guide_user_index", 124));
            SpannableString sp = new SpannableString(guide);
            // The five characters of "$100!" get a fixed color and a custom black typeface, but
            // only when the formatted guide contains them.
            if (guide.indexOf("$100!") >= 0) {
                sp.setSpan(new ForegroundColorSpan(0xFFFEB720), guide.indexOf("$100!"), guide.indexOf("$100!") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new CustomTypefaceSpan(getResources().getString(R.string.c03),
                        FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_BLACK)),
                        guide.indexOf("$100!"), guide.indexOf("$100!") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            guideText.setText(sp);

            // The guide fades out after 2500 ms over 240 ms. The end listener always sets
            // isShortcutLaunch, so onDestroy logs innings even if the activity stopped. The draw
            // layout is revealed now if the activity has not stopped, otherwise in onStart.
            guideView.animate()
                    .alpha(0)
                    .setStartDelay(2500)
                    .setDuration(240)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isShortcutLaunch = true;
                            if (!isStopped) {
                                revealDrawLayout();
                            }
                        }
                    })
                    .start();
            isGuideShowing = true;
        } else {
            // Without a guide there is no fade to wait for, so onDestroy logs innings from the
            // start.
            isShortcutLaunch = true;
        }
        LuckyDrawPrefs.logEventWithType("LuckyDraw_Open", isStartFromRecommend ? "Recommend" : "Shortcut");
    }

    /**
     * Runs once the guide fade has ended. Clearing isGuideShowing stops onStart from revealing
     * again and lets the back key work.
     */
    private void revealDrawLayout() {
        drawLayout.setVisibility(View.VISIBLE);
        guideView.setVisibility(View.GONE);
        isGuideShowing = false;
        drawLayout.animate()
                .setDuration(250)
                .alpha(1)
                .start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
        // Both flags are true only when the guide fade ended while the activity was stopped. A
        // fade that ends while started reveals at once and clears isGuideShowing.
        if (isGuideShowing && isShortcutLaunch) {
            revealDrawLayout();
        }
        // A new watcher is made on each start and unregistered in onStop, so registrations stay
        // paired across stop and restart.
        this.motionDetector = new HomeKeyWatcher(getApplicationContext());
        this.motionDetector.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public final void onHomeKey() {
                ThreadUtils.post(LuckyDrawShortcut::createShortcut);
            }

            @Override
            public final void onRecentApps() {
            }
        });
        this.motionDetector.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reset in onStart. While stopped, the guide's end listener will not reveal the draw
        // layout; onStart reveals it instead.
        isStopped = true;
        this.motionDetector.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The falling animation is canceled before the view is recycled.
        if (fallingView != null) {
            if (fallingView.animator != null) {
                fallingView.animator.cancel();
                fallingView.animator = null;
            }
            fallingView.recycle();
        }
        if (isShortcutLaunch) {
            // Play counts 0 to 8 are logged as their own value, and 9 and above all share one
            // label.
            Analytics.logEvent("LuckyDraw_Innings", new String[]{"type", drawLayout.getPlayTimes() <= 8 ? String.valueOf(drawLayout.getPlayTimes()) : "more than 9"});
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the guide shows, and for the first 1000 ms of a recommendation
        // launch.
        if (!isGuideShowing && (!isStartFromRecommend || System.currentTimeMillis() - startTimeMillis >= 1000)) {
            int todayPlayCount = LuckyDrawPrefs.getTodayPlayCount();
            // Only an exact match with the daily maximum exits directly and creates the shortcut.
            // Any other count opens the exit dialog, whose two actions are the no-op runnable and
            // FinishLuckyDrawRunnable.
            if (todayPlayCount == LuckyDrawPrefs.getMaxTimes()) {
                finish();
                ThreadUtils.post(LuckyDrawShortcut::createShortcut);
            } else {
                ExitAlertDialog dialog = new ExitAlertDialog(this, NoOpRunnable.INSTANCE, new FinishLuckyDrawRunnable(this), todayPlayCount);
                dialog.show();
            }
        }
    }

    /**
     * Only creates the shortcut; it starts no activity itself.
     */
    public static final void launchLuckyDraw() {
        LuckyDrawShortcut.createShortcut();
    }
}
