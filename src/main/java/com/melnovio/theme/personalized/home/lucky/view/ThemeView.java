package com.melnovio.theme.personalized.home.lucky.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A won theme: its preview, name and description.
 */
public class ThemeView extends FrameLayout {
    public static final String DIR_NAME = "lucky_theme";

    public String packageName;
    public final LinearLayout contentView;
    public final ImageView previewImage;
    public final TextView nameText;
    public final TextView descriptionText;

    public ThemeView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        previewImage = new ImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        contentView.addView(previewImage, new LinearLayout.LayoutParams((int) (180 * density), (int) (320 * density)));
        nameText = new TextView(context);
        nameText.setTextColor(Color.WHITE);
        nameText.setTextSize(22f);
        contentView.addView(nameText);
        descriptionText = new TextView(context);
        descriptionText.setTextColor(Color.WHITE);
        contentView.addView(descriptionText);
    }

    public AnimatorSet getThemeAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 200f, 0f));
        set.setDuration(300L);
        return set;
    }
}
