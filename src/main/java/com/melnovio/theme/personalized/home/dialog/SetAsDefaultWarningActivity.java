/*
 * Shows a dialog that walks the user through making this app the default home screen, with
 * instructions chosen by the device's launcher-selection strategy. onCreate reads the opening
 * source from the intent, refreshes the strategy, inflates the matching instruction layout into a
 * stub and wires the close, confirm and background clicks to listener objects. For the tap-change
 * strategy, a Handler schedules fade runnables on every Lottie start and repeat. onDestroy drops
 * those pending runnables. finishAndReport starts the set-default flow through a live launcher if
 * one is tracked, closes the dialog and logs an analytics event keyed on the stored source.
 */
package com.melnovio.theme.personalized.home.dialog;

import android.animation.Animator;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.BaseDialogActivity;
import com.melnovio.theme.personalized.home.DefaultLauncherStrategy;
import com.melnovio.theme.personalized.home.SetAsDefaultManager;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DrawableFactory2;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.LauncherActivityTracker;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SetAsHomeSource;
import com.melnovio.theme.personalized.home.WarningCancelClickListener;
import com.melnovio.theme.personalized.home.WarningCloseClickListener;
import com.melnovio.theme.personalized.home.WarningConfirmClickListener;
import com.melnovio.theme.personalized.home.WarningFadeInRunnable;
import com.melnovio.theme.personalized.home.WarningFadeOutRunnable;

public class SetAsDefaultWarningActivity extends BaseDialogActivity {

    static final String TAG = SetAsDefaultWarningActivity.class.getSimpleName();

    /**
     * Instruction layouts indexed by strategy; the switch in onCreate maps each strategy type to
     * one fixed slot, so reordering this array changes which instructions each strategy shows.
     */
    private int[] layouts = new int[]{
            R.layout.lz,
            R.layout.m0,
            R.layout.m1,
            R.layout.lx,
            R.layout.ly,
            R.layout.m2,
    };

    /**
     * Created only for the tap-change strategy, so it stays null otherwise and onDestroy checks
     * for that.
     */
    Handler handler;
    public View targetView;

    private SetAsDefaultManager.StatusSource source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.df);

        // A missing extra falls back to index 0, so the stored source is whatever fromIndex maps 0
        // to.
        source = SetAsDefaultManager.StatusSource.fromIndex(getIntent().getIntExtra("show.set.default.source", 0));

        View containerView = findViewById(R.id.zu);
        containerView.animate().scaleX(1f).setDuration(320).start();
        containerView.animate().scaleY(1f).setDuration(320).start();

        // Strategy types not covered by the switch keep this first layout.
        int selectedLayoutId = layouts[0];
        DefaultLauncherStrategy.refreshStrategy();
        DefaultLauncherStrategy.LauncherStrategyType strategyType = DefaultLauncherStrategy.getStrategy();
        strategyType.toString();
        switch (strategyType) {

            case SELECT_LAUNCHER:
                selectedLayoutId = layouts[0];
                break;
            case SELECT_LAUNCHER_SETTINGS:
                selectedLayoutId = layouts[1];
                break;
            case SELECT_LAUNCHER_THEN_TAP_ALWAYS:
                selectedLayoutId = layouts[2];
                break;
            case TAP_ALWAYS:
                selectedLayoutId = layouts[3];
                break;
            case CHOOSE_DEFAULT_THEN_SELECT_LAUNCHER:
                selectedLayoutId = layouts[4];
                break;
            case SELECT_LAUNCHER_THEN_TAP_CHANGE:
                selectedLayoutId = layouts[5];
                break;
        }

        // The stub can be inflated only once, so the layout must be chosen before this point.
        final ViewStub viewStub = findViewById(R.id.zv);
        viewStub.setLayoutResource(selectedLayoutId);
        final View inflatedLayout = viewStub.inflate();

        // Only this layout's animation needs the timed highlight; for other strategies targetView
        // stays null and no runnables are scheduled.
        if (strategyType == DefaultLauncherStrategy.LauncherStrategyType.SELECT_LAUNCHER_THEN_TAP_CHANGE) {
            handler = new Handler();
            targetView = findViewById(R.id.axu);
            final LottieAnimationView animationView = findViewById(R.id.ant);
            animationView.addAnimatorListener(new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (targetView != null) {
                        // Both delays count from the start of each animation pass: the fade-in
                        // runs 1920 ms in and the fade-out 2000 ms after it, at 3920 ms.
                        handler.postDelayed(new WarningFadeInRunnable(SetAsDefaultWarningActivity.this), 1920L);
                        handler.postDelayed(new WarningFadeOutRunnable(SetAsDefaultWarningActivity.this), 3920L);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Each repeat schedules a fresh pair, which keeps the fades in step with every
                    // loop.
                    if (targetView != null) {
                        handler.postDelayed(new WarningFadeInRunnable(SetAsDefaultWarningActivity.this), 1920L);
                        handler.postDelayed(new WarningFadeOutRunnable(SetAsDefaultWarningActivity.this), 3920L);
                    }
                }
            });
        }

        inflatedLayout.setOnClickListener(new WarningCancelClickListener(SetAsDefaultWarningActivity.this));

        // The second string is substituted into the format placeholders of the first.
        String textContent = String.format(getResources().getString(R.string.a8b),
                getResources().getString(R.string.bwu));
        TextView textView = findViewById(R.id.sg);
        textView.setText(textContent);
        textView.setMovementMethod(new ScrollingMovementMethod());

        Resources resources = getResources();
        // Both panels use the same corner radius, with white and near-white fills.
        findViewById(R.id.zu).setBackgroundDrawable(DrawableFactory2.createDrawable(Color.WHITE, Color.WHITE, resources.getDimension(R.dimen.i7), false, false));
        findViewById(R.id.axp).setBackgroundDrawable(DrawableFactory2.createDrawable(0xfffcfcfc, 0xfffcfcfc, resources.getDimension(R.dimen.i7), false, false));

        View confirmBtn = findViewById(R.id.zx);
        confirmBtn.setBackgroundDrawable(DrawableFactory2.createRippleDrawable(0xff4689ff, getResources().getDimension(R.dimen.hg), true));

        findViewById(R.id.axr).setOnClickListener(new WarningCloseClickListener(SetAsDefaultWarningActivity.this));
        confirmBtn.setOnClickListener(new WarningConfirmClickListener(SetAsDefaultWarningActivity.this));

        FeatureFlags6.setupWindow(getWindow());
    }

    /**
     * Starts the set-default flow before finish(), tagging it OPENING when a launcher instance is
     * tracked and otherwise calling performSetDefault on this activity. isConfirm decides whether
     * the event reports a button click or an animation click.
     */
    public final void finishAndReport(boolean isConfirm) {
        DesktopLauncher desktopLauncher = LauncherActivityTracker.getInstance().createdLauncher;
        if (desktopLauncher != null) {
            SetAsDefaultManager.getInstance().start(new DesktopLauncher.DefaultHomeCallback(desktopLauncher, false), SetAsDefaultManager.StatusSource.OPENING);
        } else {
            SetAsHomeSource.performSetDefault(SetAsDefaultWarningActivity.this, -1, false);
        }
        finish();

        // Opening events log the strategy name as "type". Every other source logs it as "type1",
        // with the source mapped to a label in "type2". For example, SETTINGS gives
        // "LauncherSettings_SetAsHome", and any source not listed gives null.
        if (source == SetAsDefaultManager.StatusSource.OPENING) {
            Analytics.logEvent("Opening_SetAsHome_NewSetDefaultAlert_Clicked", new String[]{
                    "type", DefaultLauncherStrategy.getStrategyName(),
                    "type2", isConfirm ? "Button_Clicked" : "Animation_Clicked"});
        } else {
            String[] params = new String[]{
                    "type1", DefaultLauncherStrategy.getStrategyName(),
                    "type2", (source == SetAsDefaultManager.StatusSource.ALL_APPS_BANNER)
                    ? "AppDrawer_SetAsHome"
                    : ((source == SetAsDefaultManager.StatusSource.SETTINGS)
                    ? "LauncherSettings_SetAsHome"
                    : ((source == SetAsDefaultManager.StatusSource.NOTIFICATION_SET)
                    ? "SetAsHome_Push" : ((source == SetAsDefaultManager.StatusSource.NOTIFICATION_CLEAR)
                            ? "ClearDefault_Push" : null))),
                    "type3", isConfirm ? "Button_Clicked" : "Animation_Clicked",
            };
            Analytics.logEvent("Other_SetAsHome_NewSetDefaultAlert_Clicked", params);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending fade runnable, so none can run against the
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (targetView != null) {
            targetView.clearAnimation();
        }
    }

}
