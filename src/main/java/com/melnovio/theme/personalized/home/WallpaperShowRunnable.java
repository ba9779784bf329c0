/*
 * Runs one of two paths for the wallpaper chooser, depending on userOptionFailed. When it is set,
 * the default wallpaper is applied, and a copy of the card image is sized, placed and zoomed in
 * and then out; welcome progress 3 is also saved. Otherwise the chooser panel is shown, and its
 * header, button, title and confirm button slide and animate in on a short stagger.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.welcome.CommonChooseWallpaperLayout;
import com.melnovio.theme.personalized.home.welcome.CommonChooseWallpaperLayout$5;
import com.melnovio.theme.personalized.home.welcome.CommonChooseWallpaperLayout$6;
import com.melnovio.theme.personalized.home.welcome.CommonChooseWallpaperLayout$9;

/**
 * Either plays the zoom transition for the recommended wallpaper or shows the wallpaper chooser.
 */
public final class WallpaperShowRunnable implements Runnable {

    private final CommonChooseWallpaperLayout layout;

    @Override
    public final void run() {
        final CommonChooseWallpaperLayout layout = this.layout;
        if (layout.userOptionFailed) {
            // Shifts the recommend card left by half its width; a 400-pixel card moves 200 pixels.
            layout.recommendCard.setTranslationX((float) (-0.5 * layout.recommendCard.getWidth()));
            // Posted rather than called, so the wallpaper is applied after this runnable returns
            // and the animation setup below is not held up.
            ThreadUtils.postToMainThread(() -> layout.applyDefaultWallpaper());
            Analytics.logEvent("Opening_Wallpaper_Clicked", true, new String[]{"Type", "Recommended"});
            View targetSelector = layout.recommendCard;
            layout.wallpaperImage = (ImageView) layout.findViewById(R.id.a2o);
            ImageView sourceImage;
            // The image is copied from whichever card is the target: backgroundImage for the
            // user's card and previewBackground otherwise.
            if (targetSelector == layout.userWallpaperCard) {
                sourceImage = layout.backgroundImage;
            } else {
                sourceImage = layout.previewBackground;
            }
            layout.chooserPanel.setVisibility(View.GONE);
            // The animated image takes the source's current size, so the zoom starts at the size
            // of the card image.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.wallpaperImage.getLayoutParams();
            layoutParams.width = sourceImage.getWidth();
            layoutParams.height = sourceImage.getHeight();

            layout.wallpaperImage.setLayoutParams(layoutParams);
            layout.wallpaperImage.setImageDrawable(sourceImage.getDrawable());
            if (layout.userOptionFailed) {
                // Offsets the image by half the screen size, for example 540 by 960 on a 1080 by
                // 1920 screen; integer division drops an odd pixel.
                layout.wallpaperImage.setTranslationX(DisplayUtils2.getScreenWidth(layout.getContext()) / 2);
                layout.wallpaperImage.setTranslationY(DisplayUtils2.getScreenHeight(layout.getContext()) / 2);

            } else {
                int[] locations = {0, 0};
                targetSelector.getLocationOnScreen(locations);
                layout.wallpaperImage.setTranslationX((float) locations[0]);
                layout.wallpaperImage.setTranslationY((float) locations[1]);
            }
            layout.wallpaperImage.setVisibility(View.VISIBLE);
            ValueAnimator zoomInAnimator = layout.getZoomInAnimator();
            ValueAnimator zoomOutAnimator = layout.getZoomOutAnimator();
            AnimatorSet animatorSet = new AnimatorSet();
            // Zoom in, then zoom out. CommonChooseWallpaperLayout$9 handles the end.
            animatorSet.playSequentially(zoomInAnimator, zoomOutAnimator);
            animatorSet.addListener(new CommonChooseWallpaperLayout$9(layout));
            animatorSet.start();

            // Saved as soon as the animation starts, not when it ends.
            PrefsManager.getInstance().putInt("welcome_progress", 3);
        } else {
            Analytics.logEvent("Opening_Wallpaper_Shown");
            layout.slideIn(layout.headerView);
            layout.slideIn(layout.userWallpaperButton);
            layout.slideIn(layout.titleView);
            layout.slideIn(layout.confirmButton);
            layout.chooserPanel.setVisibility(View.VISIBLE);
            // The header and confirm button animate at once with 500 passed to animateIn, while
            // the user wallpaper button and title are posted 120 and 220 ms later, which staggers
            // their entry.
            layout.animateIn(layout.headerView, 500);
            layout.userWallpaperButton.postDelayed(new CommonChooseWallpaperLayout$5(layout), 120);
            layout.titleView.postDelayed(new CommonChooseWallpaperLayout$6(layout), 220);
            layout.animateIn(layout.confirmButton, 500);
        }
    }

    public WallpaperShowRunnable(final CommonChooseWallpaperLayout chooseWallpaperLayout) {
        this.layout = chooseWallpaperLayout;
    }
}
