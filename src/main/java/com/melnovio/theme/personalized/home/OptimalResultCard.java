package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The result page's card when a tool found nothing to do (or count MB that it left): its views
 * reveal one after another (OptimalRevealTask), then the arrow fades in.
 */
public final class OptimalResultCard extends FrameLayout {

    final int count;
    final TextView valueText;
    final TextView unitText;
    final View primaryIcon;
    final View secondaryIcon;
    final View placeholderView;
    final View titleView;
    final View summaryView;
    final View footerView;
    final TextView resultText;
    final ImageView arrowIcon;
    final float revealDistance;
    final Interpolator interpolator = new DecelerateInterpolator();

    public OptimalResultCard(Context context, int count) {
        super(context);
        this.count = count;
        LayoutInflater.from(context).inflate(R.layout.optimal_result_card, this, true);
        valueText = (TextView) findViewById(R.id.optimal_value);
        unitText = (TextView) findViewById(R.id.optimal_unit);
        primaryIcon = findViewById(R.id.optimal_primary_icon);
        secondaryIcon = findViewById(R.id.optimal_secondary_icon);
        placeholderView = findViewById(R.id.optimal_placeholder);
        titleView = findViewById(R.id.optimal_title);
        summaryView = findViewById(R.id.optimal_summary);
        footerView = findViewById(R.id.optimal_footer);
        resultText = (TextView) findViewById(R.id.optimal_result);
        arrowIcon = (ImageView) findViewById(R.id.optimal_arrow);
        arrowIcon.setAlpha(0f);
        revealDistance = 100 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new OptimalRevealTask(this));
    }

    /**
     * Shows the view growing in from half size after the delay.
     */
    void animateIn(View view, long delay) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(delay).setDuration(300L).setInterpolator(interpolator).start();
    }

    static void fadeIn(View view, long delay) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setStartDelay(delay).setDuration(300L).start();
    }

    static void logResultShown() {
        Analytics.logEvent("ResultPage_Cards_Show", new String[]{"Type", "Optimal"});
    }
}
