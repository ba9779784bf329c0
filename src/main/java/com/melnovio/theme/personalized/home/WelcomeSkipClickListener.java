/*
 * Handles the skip button on the intro video. It drops the video layout, moves to the main page,
 * stops playback and records welcome progress 1.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.welcome.WelcomeActivity;
import com.melnovio.theme.personalized.home.view.TextureVideoView;

public final class WelcomeSkipClickListener
    implements android.view.View.OnClickListener
{

    private final WelcomeActivity activity;
    private final TextureVideoView view;

    public final void onClick(View v)
    {
        WelcomeActivity welcomeactivity = activity;
        TextureVideoView texturevideoview = view;
        // Checking videoLayout and then setting it to null means a second click only rewrites the
        // progress value, without removing or stopping anything again.
        if (welcomeactivity.videoLayout != null)
        {
            welcomeactivity.rootLayout.removeView(welcomeactivity.videoLayout);
            welcomeactivity.videoLayout = null;
            welcomeactivity.goToMainPage(false);
            texturevideoview.stop();
        }
        // Progress is written even when the video was already gone.
        PrefsManager.getInstance().putInt("welcome_progress", 1);
    }

    public WelcomeSkipClickListener(WelcomeActivity welcomeactivity, TextureVideoView texturevideoview)
    {
        activity = welcomeactivity;
        view = texturevideoview;
    }
}
