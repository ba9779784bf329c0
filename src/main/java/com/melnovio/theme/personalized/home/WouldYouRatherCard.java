/*
 * Presents a two-option question card. bind inflates the layout into the panel, looks up the
 * views, picks the bar drawables, wires the click listeners and then calls back. Choosing an
 * option locks both answers, greys the other one, plays the fade-in of the results and posts
 * ResultRevealRunnable; the next button becomes clickable only when that animation ends. reset
 * puts every view back in its unanswered state, and slideOut reverses the answer visuals before
 * handing the card to the callback. The package-private view fields and barLength are read
 * directly by the listener and runnable classes.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.desktoptips.content.RaceLampNumTextView;
import com.tormerio.chargingreport.views.TypefacedTextView;

final class WouldYouRatherCard extends DesktopTipCard {

    /**
     * These view fields stay null until bind runs, and every other method assumes bind has already
     * been called.
     */
    TypefacedTextView questionText;
    TextView topAnswerText;
    TextView bottomAnswerText;
    RaceLampNumTextView topPercent;
    RaceLampNumTextView bottomPercent;
    ImageView topIcon;
    ImageView bottomIcon;
    View topResultLabel;
    View bottomResultLabel;
    View leftBar;
    View rightBar;
    View topOption;
    View bottomOption;
    View answerHint;
    View answerDivider;
    View nextButton;
    View topBadge;
    View bottomBadge;
    /**
     * The top badge's translation as it was at bind time; reset restores it after
     * ResultRevealRunnable slides the badge to zero.
     */
    private float badgeStartTranslationX;
    /**
     * Total pixel width shared by the left and right bars, whose widths always sum to this value
     * during the reveal.
     */
    final int barLength = DisplayUtils2.dpToPx(175.0f);

    WouldYouRatherCard(DesktopTipsController context) {
        super(context);
    }

    @Override
    public final ContentTipsManager.ContentType getType() {
        return ContentTipsManager.ContentType.WOULD_YOU_RATHER;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void bind(final TipPanel holder, TipCardCallback callback) {
        Analytics.logEvent("DesktopTips_WouldYouRather_Show");

        // Stored so that reset can later ask the panel whether more content is available.
        cardView = holder;

        final Context context = holder.getContext();
        LayoutInflater.from(context).inflate(R.layout.i4, holder);

        container = holder.findViewById(R.id.ou);
        topAnswerText = holder.findViewById(R.id.aio);
        bottomAnswerText = holder.findViewById(R.id.aiq);
        topPercent = holder.findViewById(R.id.aiz);
        bottomPercent = holder.findViewById(R.id.aj2);
        topIcon = holder.findViewById(R.id.aip);
        bottomIcon = holder.findViewById(R.id.air);
        leftBar = holder.findViewById(R.id.aiu);
        rightBar = holder.findViewById(R.id.aiv);
        topOption = holder.findViewById(R.id.aiw);
        bottomOption = holder.findViewById(R.id.aix);
        topResultLabel = holder.findViewById(R.id.aj0);
        bottomResultLabel = holder.findViewById(R.id.aj3);
        bottomBadge = holder.findViewById(R.id.aiy);
        topBadge = holder.findViewById(R.id.aj1);
        // Captured before any animation has moved the badge.
        badgeStartTranslationX = topBadge.getTranslationX();

        final int leftBarDrawableResId;
        final int rightBarDrawableResId;
        if (AppIconLoader.useAlternateDrawables()) {
            leftBarDrawableResId = R.drawable.w7;
            rightBarDrawableResId = R.drawable.wd;
        } else {
            leftBarDrawableResId = R.drawable.w6;
            rightBarDrawableResId = R.drawable.wc;
        }

        leftBar.setBackground(
                holder.getContext().getResources().getDrawable(leftBarDrawableResId));
        rightBar.setBackground(
                holder.getContext().getResources().getDrawable(rightBarDrawableResId));

        answerHint = holder.findViewById(R.id.ais);
        answerDivider = holder.findViewById(R.id.ait);

        topAnswerText.setClickable(true);
        bottomAnswerText.setClickable(true);

        questionText = (TypefacedTextView) holder.findViewById(R.id.a9r);

        nextButton = holder.findViewById(R.id.si);
        // Next stays disabled until an answer's animation ends.
        nextButton.setClickable(false);
        nextButton.setOnClickListener(new NextClickListener(this, holder));

        topAnswerText.setOnClickListener(new OptionTopClickListener(this, context));
        bottomAnswerText.setOnClickListener(new OptionBottomClickListener(this, context));

        holder.findViewById(R.id.ag_).setOnClickListener(new CloseClickListener(holder));
        holder.findViewById(R.id.agi).setOnClickListener(new ChoiceClickListener(holder, context));
        // Called last so the callback sees a card with every view found and wired.
        callback.onCard(this);
    }

    /**
     * Disabling both answers prevents a second choice; the answer that was not chosen is greyed
     * with R.color.of.
     */
    final void chooseTop(Context context) {
        topAnswerText.setClickable(false);
        bottomAnswerText.setClickable(false);
        bottomAnswerText.setTextColor(context.getResources().getColor(R.color.of));
        animateOptionChoice(true, topIcon);
    }

    final void chooseBottom(Context context) {
        topAnswerText.setClickable(false);
        bottomAnswerText.setClickable(false);
        topAnswerText.setTextColor(context.getResources().getColor(R.color.of));
        animateOptionChoice(false, bottomIcon);
    }

    /**
     * Returns the card to its unanswered state: the option strips go back to 52 dp and each bar to
     * half of barLength, which are the start values the reveal animations expect. Next is made
     * invisible, still taking up space, when the panel has no more content for this card.
     */
    public final void reset() {
        topAnswerText.setClickable(true);
        topAnswerText.setTextColor(0xFFFFFFFF);
        bottomAnswerText.setClickable(true);
        bottomAnswerText.setTextColor(0xFFFFFFFF);
        topIcon.setAlpha(0.0f);
        bottomIcon.setAlpha(0.0f);

        setViewWidth(topOption, DisplayUtils2.dpToPx(52.0f));
        setViewWidth(bottomOption, DisplayUtils2.dpToPx(52.0f));
        setViewWidth(leftBar, barLength / 2);
        setViewWidth(rightBar, barLength / 2);
        bottomBadge.setAlpha(1.0f);
        topBadge.setAlpha(1.0f);
        topResultLabel.setAlpha(0.0f);
        bottomResultLabel.setAlpha(0.0f);

        topOption.setVisibility(View.GONE);
        bottomOption.setVisibility(View.GONE);
        topBadge.setTranslationX(badgeStartTranslationX);

        if (!cardView.hasContentData(this)) {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plays the answer animation, counts the answer in position and schedules the result reveal.
     */
    private void animateOptionChoice(boolean optionTop, final View highlightIcon) {
        Analytics.logEvent("DesktopTips_WouldYouRather_OptionButton_Click");

        // A position of -1 counts as 0, so the first answer sets it to 1.
        if (position == -1) {
            position = 0;
        }
        position += 1;

        ObjectAnimator animHideQuestion =
                ObjectAnimator.ofFloat(questionText, "alpha", 1.0f, 0.0f);
        animHideQuestion.setDuration(120);

        ObjectAnimator animShowSelection =
                ObjectAnimator.ofFloat(highlightIcon, "alpha", 0.0f, 1.0f);
        animShowSelection.setDuration(120);

        ObjectAnimator analShowLeftRight =
                ObjectAnimator.ofFloat(answerHint, "alpha", 1.0f, 0.0f);
        analShowLeftRight.setDuration(120);

        ObjectAnimator animMoveNext =
                ObjectAnimator.ofFloat(nextButton, "alpha", 0.0f, 1.0f);
        animMoveNext.setDuration(280);

        ObjectAnimator animShowResults =
                ObjectAnimator.ofFloat(answerDivider, "scaleX", 0.0f, 1.0f);
        animShowResults.setDuration(280);
        animShowResults.setInterpolator(Interpolators2.create(0.4f, 0.8f, 0.74f, 1.0f));

        ObjectAnimator animShowDivider =
                ObjectAnimator.ofFloat(answerDivider, "alpha", 0.0f, 1.0f);
        animShowDivider.setDuration(280);

        AnimatorSet animSet = new AnimatorSet();
        // The 120 ms group of question, icon and hint fades runs first, then the 280 ms group of
        // next and divider. The set lasts about 400 ms, which is less than the 520 ms delay before
        // the reveal.
        animSet.play(animHideQuestion).with(animShowSelection).with(analShowLeftRight).before(animMoveNext);
        animSet.play(animMoveNext).with(animShowDivider).with(animShowResults);
        // Next becomes clickable only when the whole set finishes, which pairs with
        // NextClickListener disabling it on each tap.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            final public void onAnimationEnd(Animator animation) {
                nextButton.setClickable(true);
            }
        });
        animSet.start();

        ThreadUtils.postDelayed(
                new ResultRevealRunnable(this, optionTop), 520);
    }

    /**
     * The view's layout params must be RelativeLayout.LayoutParams, otherwise the cast throws;
     * setLayoutParams applies the new width.
     */
    static void setViewWidth(View v, int width) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) v.getLayoutParams();
        layoutParams.width = width;
        v.setLayoutParams(layoutParams);
    }

    /**
     * Undoes the answer visuals in two phases. For 120 ms the answer texts collapse toward each
     * other, next fades out, the question fades in, and the chosen icon slides and fades while the
     * divider hides over 240 ms. After the first collapse the hint and both texts grow back over
     * 240 ms.
     */
    @Override
    public final void slideOut(TipCardCallback callback, final Runnable onEnd) {
        topAnswerText.setPivotY(topAnswerText.getHeight());
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topAnswerText, "scaleY", 1.0f, 0.0f);
        anim1.setDuration(120);
        anim1.setInterpolator(Interpolators2.create(0.0f, 0.0f, 0.58f, 1.0f));

        bottomAnswerText.setPivotY(0);
        ObjectAnimator anim12 = ObjectAnimator.ofFloat(bottomAnswerText, "scaleY", 1.0f, 0.0f);
        anim12.setDuration(120);
        anim12.setInterpolator(Interpolators2.create(0.0f, 0.0f, 0.58f, 1.0f));

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(nextButton, "alpha", 1.0f, 0.0f);
        anim2.setDuration(120);

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(questionText, "alpha", 0.0f, 1.0f);
        anim3.setDuration(120);

        // The icon whose alpha is exactly 1 counts as chosen; if neither is, the bottom icon is
        // used.
        final View chooseIcon = topIcon.getAlpha() == 1.0f ? topIcon : bottomIcon;
        ObjectAnimator anim4 = ObjectAnimator
                .ofFloat(chooseIcon, "translationY", 0, chooseIcon == topIcon ? topAnswerText.getHeight() : -bottomAnswerText.getHeight());
        anim4.setDuration(120);
        anim4.setInterpolator(Interpolators2.create(0.0f, 0.0f, 0.58f, 1.0f));

        ObjectAnimator animHideIconTransparent =
                ObjectAnimator.ofFloat(chooseIcon, "alpha", 1.0f, 0.0f);
        animHideIconTransparent.setDuration(100);

        ObjectAnimator animHideResults =
                ObjectAnimator.ofFloat(answerDivider, "scaleX", 1.0f, 0.0f);
        animHideResults.setDuration(240);

        ObjectAnimator animHideDivider =
                ObjectAnimator.ofFloat(answerDivider, "alpha", 1.0f, 0.0f);
        animHideDivider.setDuration(240);

        ObjectAnimator animShowLeftRight =
                ObjectAnimator.ofFloat(answerHint, "alpha", 0.0f, 1.0f);
        animShowLeftRight.setDuration(120);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(topAnswerText, "scaleY", 0.0f, 1.0f);
        anim5.setDuration(240);
        anim5.setInterpolator(Interpolators2.create(0.0f, 0.0f, 0.58f, 1.0f));

        ObjectAnimator anim6 = ObjectAnimator.ofFloat(bottomAnswerText, "scaleY", 0.0f, 1.0f);
        anim6.setDuration(240);
        anim6.setInterpolator(Interpolators2.create(0.0f, 0.0f, 0.58f, 1.0f));

        AnimatorSet animSet2 = new AnimatorSet();
        animSet2.play(anim1).with(anim12).with(animHideIconTransparent).with(anim4)
                .with(animHideDivider).with(anim2).with(anim3).with(animHideResults);
        animSet2.play(anim1).before(animShowLeftRight);
        animSet2.play(animShowLeftRight).with(anim5).with(anim6);
        animSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            final public void onAnimationEnd(Animator animation) {
                // The icon's offset is cleared so the next answer starts from its resting
                // position.
                chooseIcon.setTranslationY(0);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animSet2.start();

        // The callback is posted 100 ms in, separately from the animation end, so it runs while
        // the animation is still playing; onEnd runs only when the set finishes.
        ThreadUtils.postDelayed(
                new CompletionRunnable(this, callback), 100);
    }

}
