package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.melnovio.theme.personalized.home.welcome.FiveStarRateView;

/**
 * The five-star rating prompt: shows it for a source, remembers where it was asked from, and keeps
 * a prompt that could not be shown for the next return to the desktop. Once the user has opened
 * the store from a prompt, no prompt is kept any more. An instance is a shown prompt's star
 * animation: hidden until its composition has loaded, then played once over the stars.
 */
public final class ActionRecorder {

    /** Where a rating prompt is asked from. */
    public enum RatingSource {
        SETTING, BOOST, BOOSTPLUS, WALLPAPER
    }

    static final String PREF_RATE_OPENED = "PREF_KEY_FIVE_STAR_RATE_OPENED";

    private static String origin;
    private static RatingSource pendingSource;
    private static Dialog dialog;

    LottieAnimationView animationView;
    boolean loaded;
    ValueAnimator animator;

    private ActionRecorder(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    /** The stars show while they play. */
    void setAnimating(boolean animating) {
        animationView.setVisibility(animating ? View.VISIBLE : View.INVISIBLE);
    }

    /** The loaded stars play once, from the first frame to the last. */
    void onReady() {
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000L);
        animator.addUpdateListener(new ProgressUpdateListener(this, 0f, 1f));
        animationView.post(new StartTaskRunnable(this));
    }

    /** Remembers where the next prompt is asked from, for its events. */
    public static void record(String from) {
        origin = from;
    }

    /**
     * Shows the prompt over the given activity. A context that is no live activity keeps the source
     * until the launcher is in front again.
     */
    public static void record(Context context, RatingSource source) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            pendingSource = null;
            show((Activity) context, source);
        } else {
            pendingSource = source;
        }
    }

    /** Closes a prompt on screen and forgets its origin. */
    public static void reset() {
        close();
        origin = null;
    }

    private static void close() {
        if (dialog != null) {
            Dialog shown = dialog;
            dialog = null;
            shown.dismiss();
        }
    }

    /** Called when the user opens the store from a prompt: no prompt is kept after that. */
    public static void recordRateOpened() {
        pendingSource = null;
        PrefsManager.get(AppContext.getAppContext()).putBoolean(PREF_RATE_OPENED, true);
        Analytics.logEvent("FiveStar_Rate_Opened", "from", origin == null ? "" : origin);
    }

    /** Whether a prompt waits for the next return to the desktop. */
    public static boolean isFiveStarEligible() {
        return pendingSource != null
                && !PrefsManager.get(AppContext.getAppContext()).getBoolean(PREF_RATE_OPENED, false);
    }

    /** Shows the waiting prompt on the launcher; false when there is none or it cannot show. */
    public static boolean canShow(Activity launcher) {
        if (!isFiveStarEligible() || launcher.isFinishing()) {
            return false;
        }
        RatingSource source = pendingSource;
        pendingSource = null;
        show(launcher, source);
        return true;
    }

    private static void show(Activity activity, RatingSource source) {
        close();
        final Dialog rateDialog = new Dialog(activity);
        final FiveStarRateView view = (FiveStarRateView) LayoutInflater.from(activity).inflate(R.layout.jf, null);
        view.setOnDismissListener(new AnimationControl() {
            @Override
            public void pause() {
            }

            @Override
            public void release() {
                if (dialog == rateDialog) {
                    reset();
                    // the guide manager's five-star tip is done: the queued tips may follow
                    EventBus.post("tip_dismiss");
                }
            }
        });
        LottieComposition.Factory.fromAssetFileName(activity, "lottie/five_stars_overlay_smile.json",
                new CompositionLoadListener(new ActionRecorder((LottieAnimationView) view.findViewById(R.id.five_star_animation))));
        rateDialog.setContentView(view);
        // a dismiss however it happens (Back, a tap outside) releases the prompt as Later does
        rateDialog.setOnDismissListener(d -> view.finishRating(false));
        dialog = rateDialog;
        rateDialog.show();
        Analytics.logEvent("FiveStar_Rate_Showed", "type", source.name(), "from", origin == null ? "" : origin);
    }
}
