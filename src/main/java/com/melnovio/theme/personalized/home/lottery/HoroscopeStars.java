package com.melnovio.theme.personalized.home.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.R;

import java.util.ArrayList;

/**
 * A row of five stars for one horoscope rating (love, career, money or health): the first
 * ratings stars are lit.
 */
public class HoroscopeStars extends LinearLayout {
    public static final int MAX_RATINGS = 5;

    public int ratings;
    private final ArrayList<View> stars = new ArrayList<>(MAX_RATINGS);

    public HoroscopeStars(Context context) {
        this(context, null);
    }

    public HoroscopeStars(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) DisplayUtils2.dpToPx(18f);
        for (int i = 0; i < MAX_RATINGS; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i == 0 ? 0 : (int) DisplayUtils2.dpToPx(4f);
            addView(star, params);
            stars.add(star);
        }
        setRatings(0);
    }

    /** Lights the first ratings stars (0 to 5). */
    public void setRatings(int ratings) {
        this.ratings = Math.max(0, Math.min(MAX_RATINGS, ratings));
        for (int i = 0; i < MAX_RATINGS; i++) {
            ((ImageView) stars.get(i)).setImageResource(i < this.ratings ? R.drawable.horoscope_star_on : R.drawable.horoscope_star_off);
        }
    }

    /** The star that the next rating lights, or all five once the rating is full. */
    public ArrayList<View> getAnimatedStars() {
        ArrayList<View> animated = new ArrayList<>();
        if (ratings < MAX_RATINGS) {
            animated.add(stars.get(ratings));
        } else {
            animated.addAll(stars);
        }
        return animated;
    }

    public ArrayList<View> getAllStars() {
        return new ArrayList<>(stars);
    }
}
