package com.melnovio.theme.personalized.home.lucky.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.lucky.LuckyActivity;

/**
 * A won wallpaper: its picture and a button that sets it (the result comes back to LuckyActivity
 * as request 3).
 */
public class WallpaperView extends LinearLayout {
    public static final String DIR_NAME = "lucky_wallpaper";

    public WallpaperInfo wallpaperInfo;
    public final ImageView imageView;
    public final TextView setButton;

    public WallpaperView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams((int) (180 * density), (int) (320 * density)));
        setButton = new TextView(context);
        setButton.setText(R.string.lucky_award_set_wallpaper);
        setButton.setTextColor(Color.WHITE);
        setButton.setGravity(Gravity.CENTER);
        setButton.setBackgroundResource(R.drawable.lucky_go_button);
        setButton.setOnClickListener(v -> {
            PrefsManager.getDefault().putBoolean("live_wallpaper_is_preview_mode", true);
            ((Activity) getContext()).startActivityForResult(
                    Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null), 3);
        });
        addView(setButton, new LayoutParams((int) (180 * density), (int) (48 * density)));
    }

    public ObjectAnimator getWallpaperAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        animator.setDuration(300L);
        return animator;
    }

    /** Back from setting the wallpaper: the award closes. */
    public static void exitPreview(Activity activity) {
        if (activity instanceof LuckyActivity && !activity.isFinishing()) {
            ((LuckyActivity) activity).hideAward("SetWallpaper");
        }
    }
}
