/*
 * Click handler that stops the start layout's dismiss listener at once by pausing and then
 * releasing it, without the fade-out and 350 ms delay used by StartClickListener2; a null listener
 * is skipped.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.StartVideoLayout;

public final class StartVideoPlayListener implements View.OnClickListener {
    private final StartVideoLayout layout;

    @Override
    public final void onClick(View view) {
        StartVideoLayout startVideoLayout = this.layout;
        if (startVideoLayout.dismissListener != null) {
            startVideoLayout.dismissListener.pause();
            startVideoLayout.dismissListener.release();
        }
    }

    public StartVideoPlayListener(StartVideoLayout startVideoLayout) {
        this.layout = startVideoLayout;
    }
}
