/*
 * Hides the start page, then picks and starts one of three welcome-screen entrances. It shows a
 * theme-apply page when the activity has a theme to apply, runs a wallpaper transition when
 * useCenterTransition is set, and otherwise shows the opening-wallpaper page. Views are first set
 * up with prepareForEntrance, then revealed with animateIn or by runners posted at fixed delays,
 * so the pieces arrive one after another. The first two branches record welcome progress 3; the
 * third leaves it unchanged.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;
import com.melnovio.theme.personalized.home.desktop.welcome.PageOneEntranceRunner;
import com.melnovio.theme.personalized.home.desktop.welcome.TitleEntranceRunner;
import com.melnovio.theme.personalized.home.desktop.welcome.WallpaperTransitionRunner;
import com.melnovio.theme.personalized.home.desktop.welcome.PageTwoEntranceRunner;
import com.tormerio.chargingreport.views.TypefacedTextView;

public final class WelcomeStateUpdater implements Runnable
{

    private final WelcomeActivity activity;

    public final void run()
    {
        WelcomeActivity welcomeactivity = activity;
        // The start page is hidden in every branch.
        welcomeactivity.startPage.setVisibility(View.GONE);
        // The theme check comes first, so when both conditions hold the theme page wins over the
        // wallpaper transition.
        if (welcomeactivity.hasThemeToApply())
        {
            PrefsManager.getInstance().putInt("welcome_progress", 3);
            // The theme-page views are looked up on each run and stored on the activity.
            welcomeactivity.titleBar = welcomeactivity.findViewById(R.id.a1s);
            welcomeactivity.titleText = (TypefacedTextView)welcomeactivity.findViewById(R.id.a1t);
            welcomeactivity.pageTwoView = welcomeactivity.findViewById(R.id.a1u);
            welcomeactivity.imageView = (ImageView)welcomeactivity.findViewById(R.id.a1v);
            welcomeactivity.imageView.setImageDrawable(welcomeactivity.loadThemeWallpaper());
            // The title bar stays hidden while its contents are prepared and is shown again just
            // before the title animates in.
            welcomeactivity.titleBar.setVisibility(View.GONE);
            WelcomeActivity.prepareForEntrance(welcomeactivity.titleText);
            WelcomeActivity.prepareForEntrance(welcomeactivity.pageTwoView);
            welcomeactivity.titleBar.setVisibility(View.VISIBLE);
            welcomeactivity.animateIn(welcomeactivity.titleText, 500, null);
            // The delays stagger the entrance: the title starts at once, the page-two content
            // after 120 ms, and the wallpaper transition after 2000 ms.
            welcomeactivity.pageTwoView.postDelayed(new PageTwoEntranceRunner(welcomeactivity), 120L);
            welcomeactivity.titleBar.postDelayed(new WallpaperTransitionRunner(welcomeactivity), 2000L);
        } else if (welcomeactivity.useCenterTransition)
        {
            // Shifts the card left by half its width before animating; for example, a 600 px wide
            // card starts at -300 px. Before layout getWidth returns 0, which would give no
            // offset.
            welcomeactivity.wallpaperCard.setTranslationX((float)(-0.5D * (double)welcomeactivity.wallpaperCard.getWidth()));
            // The wallpaper is saved in the background while the transition animates here.
            ThreadUtils.runInBackground(new WelcomeDrawableSetter(welcomeactivity));
            Analytics.logEvent("Opening_Wallpaper_Clicked", true, new String[] {
                "Type", "Recommended"
            });
            welcomeactivity.animateWallpaperTransition(welcomeactivity.wallpaperCard);
            PrefsManager.getInstance().putInt("welcome_progress", 3);
        } else
        {
            Analytics.logEvent("Opening_Wallpaper_Shown");
            WelcomeActivity.prepareForEntrance(welcomeactivity.guideLayer);
            WelcomeActivity.prepareForEntrance(welcomeactivity.pageOneView);
            WelcomeActivity.prepareForEntrance(welcomeactivity.titleView);
            WelcomeActivity.prepareForEntrance(welcomeactivity.wallpaperButton);
            welcomeactivity.overlayView.setVisibility(View.VISIBLE);
            welcomeactivity.animateIn(welcomeactivity.guideLayer, 500, null);
            welcomeactivity.pageOneView.postDelayed(new PageOneEntranceRunner(welcomeactivity), 120L);
            // The guide layer and the wallpaper button animate at once, page one follows at 120 ms
            // and the title at 220 ms.
            welcomeactivity.titleView.postDelayed(new TitleEntranceRunner(welcomeactivity), 220L);
            welcomeactivity.animateIn(welcomeactivity.wallpaperButton, 500, null);
        }
    }

    public WelcomeStateUpdater(WelcomeActivity welcomeactivity)
    {
        activity = welcomeactivity;
    }
}
