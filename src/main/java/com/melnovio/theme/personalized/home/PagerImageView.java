package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.widget.ImageView;

/** The picture of one ImagePagerAdapter page. */
public class PagerImageView extends ImageView {
    public PagerImageView(Context context) {
        super(context);
    }
}
