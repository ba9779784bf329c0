/*
 * Shows a horoscope card: an icon, a star rating of up to five, a title and a tip. Data can come
 * before or after the view is inflated. setListener binds at once if the view exists, and
 * onCreateView binds if data is already set, so either order fills the card once both are present.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public class HoroscopeCardFragment extends ActionFragment {
    /**
     * The icon drawn is chosen by the saved "user_horoscope" preference, which defaults to 0 and
     * so to the first entry of these twelve.
     */
    private static final int[] horoscopeIcons = new int[]{
            R.drawable.a_q,
            R.drawable.a_z,
            R.drawable.a_t,
            R.drawable.a_r,
            R.drawable.a_u,
            R.drawable.aa0,
            R.drawable.a_v,
            R.drawable.a_y,
            R.drawable.a_x,
            R.drawable.a_s,
            R.drawable.a_p,
            R.drawable.a_w,
    };

    private View.OnClickListener clickListener;
    private View rootView;
    private HoroscopeData horoscope;

    @Override
    public final void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public final void setListener(HoroscopeData horoscope) {
        this.horoscope = horoscope;
        // Before onCreateView there is no view, so the data is only stored until inflation.
        if (this.rootView != null && this.horoscope != null) {
            this.bindViews(this.rootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle bundle) {
        this.rootView = inflater.inflate(R.layout.qq, parent, false);
        // When the flag is on, the top padding grows by the status bar height, once per inflated view.
        if (FeatureFlags6.paddingEnabled) {
            FrameLayout layout = (FrameLayout) this.rootView.findViewById(R.id.ba_);
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop() + DisplayUtils2.getStatusBarHeight(this.getActivity()), layout.getPaddingRight(), layout.getPaddingBottom());
        }
        if (this.horoscope != null) {
            this.bindViews(this.rootView);
        }

        return this.rootView;
    }

    private void bindViews(View rootView) {

        ((LottieAnimationView) rootView.findViewById(R.id.bae)).useHardwareAcceleration();

        int value;
        content:
        {
            // The preference is read on every bind, so a changed choice shows up on the next bind.
            value = PrefsManager.getInstance(AppContext.context).getInt("user_horoscope", 0);
            ImageView iconView = (ImageView) rootView.findViewById(R.id.amn);
            DrawableCache drawableCache = DrawableCache.getInstance();
            Activity activity = this.getActivity();
            iconView.setImageDrawable(drawableCache.load(activity, horoscopeIcons[value], false));

            View view;
            // Only a listener set before binding is applied; a later setOnClickListener call just
            // stores it until the next bind.
            if (this.clickListener != null) {
                view = rootView.findViewById(R.id.baf);
                View.OnClickListener listener = this.clickListener;
                view.setOnClickListener(listener);
            }

            // The rating is capped at 5 because there are only five star views. For a rating of 7,
            // value becomes 5 and all five stars are full.
            value = this.horoscope.overallRating;
            String signName = this.horoscope.sign.name();
            String tip = this.horoscope.tip;
            value = value > 5 ? 5 : value;
            ImageView[] stars = new ImageView[]{(ImageView) rootView.findViewById(R.id.amp), (ImageView) rootView.findViewById(R.id.amq), (ImageView) rootView.findViewById(R.id.amr), (ImageView) rootView.findViewById(R.id.ams), (ImageView) rootView.findViewById(R.id.amt)};

            // full stars up to the rating, dimmed ones for the rest
            int index;
            // Example with a rating of 3: stars 0 to 2 are drawn full at alpha 1. The loop below
            // then dims stars 3 and 4 to alpha 0.2 with the empty drawable. When value reaches 5,
            // it sets the title and tip and leaves the labeled block.
            for (index = 0; index < value; ++index) {
                ImageView star = stars[index];
                star.setAlpha(1.0F);
                star.setImageDrawable(DrawableCache.getInstance().load(this.getActivity(), R.drawable.tq, false));
            }

            while (true) {
                if (value >= 5) {
                    view = rootView.findViewById(R.id.bab);
                    // The title is the resource string run through HighlightUtil.toKey. A space
                    // and the converted sign name are added only when the sign name is not empty.
                    String title = HighlightUtil.toKey(this.getActivity().getString(R.string.c9m));
                    if (!TextUtils.isEmpty(signName)) {
                        title = title + ' ' + HighlightUtil.toKey(signName);
                    }

                    ((TextView) view).setText(title);
                    ((TextView) rootView.findViewById(R.id.baa)).setText(tip);
                    break content;
                }

                index = value + 1;
                stars[value].setAlpha(0.2F);
                stars[value].setImageDrawable(DrawableCache.getInstance().load(this.getActivity(), R.drawable.to, false));
                value = index;
            }
        }

    }

}
