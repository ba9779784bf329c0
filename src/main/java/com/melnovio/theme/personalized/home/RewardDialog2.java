/*
 * Shows a reward dialog with the amount, its US dollar value and an animated entrance. newInstance
 * packs the amount and rate into the arguments, and onCreate reads them back. onCreateView builds
 * the views in an offset, hidden start state and waits for the first layout to run one
 * AnimatorSet. onDestroyView stops that set and the light's rotation, and both buttons simply
 * dismiss.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public final class RewardDialog2 extends BaseDismissDialog {

    private ViewGroup rootView;
    private View dialogWrapper;

    private TextView titleView;
    private TextView subtitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the amount is 0 and the rate 1000000; getInt also yields 0 for a
        // missing key.
        amount = getArguments() != null ? getArguments().getInt(BUNDLE_KEY_AMOUNT) : 0;
        rate = getArguments() != null ? getArguments().getInt(BUNDLE_KEY_USD_RATE) : 1000000;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_get_reward, container, false);

        dialogWrapper = rootView.findViewById(R.id.dialog_wrapper);

        lightView = rootView.findViewById(R.id.iv_light_bg);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_light);
        lightView.startAnimation(animation);
        // The light starts rotating now but at alpha 0, so it stays invisible until lightAnimator
        // fades it to 0.5.
        lightView.setAlpha(0f);

        gotItButton = (TextView) rootView.findViewById(R.id.btn_got_it);
        Drawable rippleDrawable = DrawableFactory2.createRippleDrawable(-19456, DisplayUtils2.dpToPx(6.0F), true);
        gotItButton.setBackground(rippleDrawable);

        gotItButton.setOnClickListener(view -> dismissAllowingStateLoss());

        View iv_close = rootView.findViewById(R.id.iv_close);
        iv_close.setBackground(DrawableFactory2.createRippleDrawable(-13491875,
                DisplayUtils2.dpToPx(12.0F), true));
        iv_close.setOnClickListener(view -> dismissAllowingStateLoss());

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        subtitleView = (TextView) rootView.findViewById(R.id.tv_subtitle);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_description);

        // Each text view and the button start 10dp higher, and their animators move them back to a
        // translation of 0.
        titleView.setTranslationY(-DisplayUtils2.dpToPx(10.0F));
        subtitleView.setTranslationY(-DisplayUtils2.dpToPx(10.0F));
        descriptionView.setTranslationY(-DisplayUtils2.dpToPx(10.0F));
        gotItButton.setTranslationY(-DisplayUtils2.dpToPx(10.0F));

        titleView.setText(String.valueOf(amount));
        // The dollar value is amount divided by rate in float arithmetic, shown to four decimals:
        // amount 5000 at rate 1000000 gives "= US $0.0050". A rate of 0 does not throw but gives
        // Infinity, or NaN when the amount is also 0.
        String content = "= US $" + String.format("%.4f", amount * 1.0f / rate);
        SpannableString spannableString = new SpannableString(content);
        // Index 5 is the '$' in "= US $", so the span covers the dollar sign and the number.
        spannableString.setSpan(new ForegroundColorSpan(-8704), 5, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtitleView.setText(spannableString);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so the entrance runs once and
                // only after the views have their sizes.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Given one value, the animator runs from the wrapper's current alpha up to 1.
                final ObjectAnimator dialogAlphaAnimator = ObjectAnimator.ofFloat(dialogWrapper, View.ALPHA, 1f);
                dialogAlphaAnimator.setDuration(200);

                // The scale rises from 0.8, overshoots to 1.03 and settles at 1 over 300 ms.
                final ObjectAnimator dialogScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(dialogWrapper,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 0.858f, 0.915f, 0.972f, 1.03f, 1.015f, 1f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 0.858f, 0.915f, 0.972f, 1.03f, 1.015f, 1f));
                dialogScaleAnimator.setDuration(300);

                // The title and subtitle fade in and slide back to 0 after 100 ms, the description
                // after 200 ms and the button after 250 ms. Each takes 200 ms, so the parts appear
                // from top to bottom.
                final ObjectAnimator titleAnimator = ObjectAnimator.ofPropertyValuesHolder(titleView,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f));
                titleAnimator.setDuration(200);
                titleAnimator.setStartDelay(100);

                final ObjectAnimator subtitleAnimator = ObjectAnimator.ofPropertyValuesHolder(subtitleView,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f));
                subtitleAnimator.setDuration(200);
                subtitleAnimator.setStartDelay(100);

                final ObjectAnimator descriptionAnimator = ObjectAnimator.ofPropertyValuesHolder(descriptionView,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f));
                descriptionAnimator.setDuration(200);
                descriptionAnimator.setStartDelay(200);

                final ObjectAnimator gotItButtonAnimator = ObjectAnimator.ofPropertyValuesHolder(gotItButton,
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f));
                gotItButtonAnimator.setDuration(200);
                gotItButtonAnimator.setStartDelay(250);

                // The light begins at 350 ms and reaches 0.5 alpha at 600 ms, the last of the
                // animations to finish.
                final ObjectAnimator lightAnimator = ObjectAnimator.ofFloat(lightView, View.ALPHA, .5f);
                lightAnimator.setDuration(250);
                lightAnimator.setStartDelay(250 + 100);

                // playTogether starts all seven animators at once, and their own start delays make
                // the stagger.
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(dialogAlphaAnimator,
                        dialogScaleAnimator,
                        titleAnimator,
                        subtitleAnimator,
                        descriptionAnimator,
                        gotItButtonAnimator,
                        lightAnimator);
                animatorSet.start();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // animatorSet stays null if the view is destroyed before its first layout, hence the
        // check.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        lightView.clearAnimation();
    }

    private int amount;
    private int rate;

    private static final String BUNDLE_KEY_AMOUNT = "bundle_key_amount";
    private static final String BUNDLE_KEY_USD_RATE = "bundle_key_rate";

    public static RewardDialog2 newInstance(int amount, int rate) {
        final RewardDialog2 dialog = new RewardDialog2();
        final Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_AMOUNT, amount);
        bundle.putInt(BUNDLE_KEY_USD_RATE, rate);
        dialog.setArguments(bundle);
        return dialog;
    }

    private View lightView;
    private TextView descriptionView;
    private TextView gotItButton;
    private AnimatorSet animatorSet;
}
