/*
 * Fun-fact card that shows one fact with "fun" and "boring" vote buttons and animates a vote count
 * after a choice. bind inflates the layout into the panel, wires the listeners and hands itself to
 * the data callback, which fills in the text and counts. A vote bumps the inherited position
 * counter, locks both buttons, plays a 1440 ms count animation and posts FunFactDelayedTask after
 * the same 1440 ms so the panel loads the next fact. updateButtons, reached from
 * FunFactData.onCard, cancels any running animation and unlocks the buttons again.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

final class FunFactContent extends DesktopTipCard {

    /**
     * View references filled by bind and written directly by FunFactData.onCard. funCountText and
     * boringText hold the two counts, and funLayout and boringLayout are the containers that
     * animateCount fades in and widens around them.
     */
    TextView funText;
    TextView funCountText;
    View funButton;
    View funLayout;
    TextView boringText;
    View boringButton;
    View boringLayout;

    /**
     * Target numbers for the count-up animation, set to random values by FunFactData.onCard.
     */
    int funCount;
    int boringCount;
    /**
     * Kept so updateButtons can cancel the animation started by the latest vote.
     */
    private AnimatorSet animatorSet;

    FunFactContent(final DesktopTipsController adManager) {
        super(adManager);
    }

    @Override
    public ContentTipsManager.ContentType getType() {

        return ContentTipsManager.ContentType.FUN_FACTS;
    }

    /**
     * Inflates layout i0 into the panel, looks up the views and installs the fun, boring, close
     * and help listeners, then calls adCard.onCard(this). That call must stay last because the
     * callback writes into the views looked up here.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bind(final TipPanel panel, final TipCardCallback adCard) {

        Analytics.logEvent("DesktopTips_FunFacts_Show");

        this.cardView = panel;
        Context context = panel.getContext();

        LayoutInflater.from(context).inflate(R.layout.i0, panel);

        container = panel.findViewById(R.id.ou);
        funText = panel.findViewById(R.id.agj);
        funButton = panel.findViewById(R.id.agq);
        boringButton = panel.findViewById(R.id.agn);
        funLayout = panel.findViewById(R.id.ago);
        boringLayout = panel.findViewById(R.id.agl);
        funCountText = panel.findViewById(R.id.agp);
        boringText = panel.findViewById(R.id.agm);

        funButton.setOnClickListener(new FunFactFunClickListener(this, panel));
        boringButton.setOnClickListener(new FunFactBoringClickListener(this, panel));

        // Auto-mirroring flips the fact text's background in right-to-left layouts; the setter
        // only exists from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            funText.getBackground().setAutoMirrored(true);
        }

        panel.findViewById(R.id.ag_).setOnClickListener(new FunFactCloseListener(panel));
        panel.findViewById(R.id.agi).setOnClickListener(new FunFactHelpListener(panel, context));
        adCard.onCard(this);
    }

    final void onFunClicked(final TipPanel panel) {

        onChoiceClicked(true, panel);
    }

    final void onBoringClicked(final TipPanel panel) {

        onChoiceClicked(false, panel);
    }

    /**
     * Re-enables both vote buttons, which onChoiceClicked disabled. It shows them only when the
     * panel reports fun-fact data is ready; otherwise they stay invisible but keep their layout
     * space.
     */
    public void updateButtons() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        funButton.setClickable(true);
        boringButton.setClickable(true);

        final boolean isAdCardReady = cardView.hasContentData(this);

        if (isAdCardReady) {
            funButton.setVisibility(View.VISIBLE);
            boringButton.setVisibility(View.VISIBLE);
        } else {
            funButton.setVisibility(View.INVISIBLE);
            boringButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Records a vote: position goes from -1 (untouched) to 1 on the first vote and up by one on
     * each later vote, and TipPanel.dismissContent later adds that count to the FUN_FACTS weight.
     */
    private void onChoiceClicked(final boolean isFun, final TipPanel panel) {

        if (position == -1) {

            position = 0;
        }

        position++;

        // Log event name: DesktopTips_FunFacts_Button_Click
        Analytics.logEvent("DesktopTips_FunFacts_Button_Click",
                "Type", isFun ? "Fun" : "Boring");

        // Both buttons stay unclickable until updateButtons runs, so a second tap cannot start
        // another count animation over this one.
        funButton.setClickable(false);
        boringButton.setClickable(false);

        if (isFun) {

            animateCount(funLayout, funCountText, funCount);

        } else {

            animateCount(boringLayout, boringText, boringCount);
        }

        // 1440 ms matches the end of the last animation step (1200 ms delay plus 240 ms), so the
        // next fact loads just as the count has faded out.
        cardView.postDelayed(new FunFactDelayedTask(this, panel), 1440);
    }

    /**
     * Builds five animators that all start together and are staggered only by start delays: 0–240
     * ms fade and rise, 160–400 ms widen, 400–640 ms count fade-in, 400–720 ms count-up, and
     * 1200–1440 ms fade-out.
     */
    private void animateCount(final View view, final TextView funCountView, final int actualCount) {

        view.setVisibility(View.VISIBLE);
        animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator;

        final int fromYAmount = DisplayUtils.dpToPx(20.0f);
        final int funSize0 = DisplayUtils.dpToPx(30.0f);

        // Step 1: Fade in and move up
        valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(240);
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

                // Resets the container to transparent, 20dp low and 30dp wide on every run, since
                // an earlier vote may have left it faded out or widened.
                funCountView.setAlpha(0.0f);
                view.setAlpha(0.0f);
                view.setTranslationY(fromYAmount);

                view.getLayoutParams().width = funSize0;
                view.requestLayout();
            }
        });
        valueAnimator.addUpdateListener(new MoveUpUpdateListener(view, fromYAmount));

        animatorSet.playTogether(valueAnimator);

        // Step 2: Increase
        valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(240);
        valueAnimator.setStartDelay(160);

        // Target width is the count view's width plus 42dp. It is read once here, so text changes
        // during the count-up do not resize the container.
        final int funSize1 = funCountView.getWidth() + DisplayUtils.dpToPx(42.0f);

        valueAnimator.addUpdateListener(new WidenUpdateListener(view, funSize0, funSize1));

        animatorSet.playTogether(valueAnimator);

        // Step 3: Fade in the count
        valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(240);
        valueAnimator.setStartDelay(400);
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

                funCountView.setAlpha(0.0f);
            }
        });
        valueAnimator.addUpdateListener(new FadeInUpdateListener(funCountView));

        animatorSet.playTogether(valueAnimator);

        // Step 4: Update count in text view
        valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(320);
        valueAnimator.setStartDelay(400);
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

                funCountView.setText("0");
            }
        });
        final TextView funCountText = funCountView;
        final int count = actualCount;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // One formatter per listener, reused on every frame.
            DecimalFormat formatter = new DecimalFormat("#,###,###");

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Scales the target by the animated fraction and rounds, e.g. count 2500 at
                // fraction 0.5 shows "1,250" and at 1.0 exactly "2,500".
                int displayCount = Math.round(((Float) animation.getAnimatedValue()).floatValue() * count);
                funCountText.setText(formatter.format(displayCount));
            }
        });

        animatorSet.playTogether(valueAnimator);

        // Step 5: Fade out the whole view
        valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(240);
        valueAnimator.setStartDelay(1200);
        valueAnimator.addUpdateListener(new FadeOutUpdateListener(view));

        animatorSet.playTogether(valueAnimator);

        animatorSet.start();
    }

    @Override
    public void slideOut(final TipCardCallback viewBinder2, final Runnable delayedTask) {
        // Slides the fact text by 20dp over 120 ms, binds the next fact through ExitCallbackRunnable,
        // and passes delayedTask on.
        ViewSlideAnimator.slideOutViews(DisplayUtils.dpToPx(20.0f), 120, new ExitCallbackRunnable(this, viewBinder2), delayedTask, funText);
    }
}
