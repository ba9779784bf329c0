/*
 * Handles the start click on the video layout. It logs how long the video was shown, pauses the
 * dismiss listener, and fades the content, the video and the mute button out over 350 ms. It then
 * posts StartVideoFinishTask to release the listener when the fades end.
 */
package com.melnovio.theme.personalized.home;

import android.os.SystemClock;
import android.view.View;

import com.melnovio.theme.personalized.home.welcome.StartVideoLayout;

public final class StartClickListener2 implements View.OnClickListener {
    private final StartVideoLayout layout;

    public StartClickListener2(StartVideoLayout layout2) {
        this.layout = layout2;
    }

    @Override
    public final void onClick(View view) {
        StartVideoLayout startVideoLayout = this.layout;
        long j = 0;
        // A startTime of 0 means no start was recorded, so the shown time is logged as 0.
        if (startVideoLayout.startTime != 0) {
            j = SystemClock.elapsedRealtime() - startVideoLayout.startTime;
        }
        // Whole seconds go to the RangeMapper built with these bounds; for example, 7400 ms
        // becomes 7.
        Analytics.logEvent("Opening_Start_Clicked", new String[]{"Mp4ShowedTime", new RangeMapper(1, 2, 3, 4, 5, 6, 10, 16, 20, 25).map((int) (j / 1000))});
        if (startVideoLayout.dismissListener != null) {
            startVideoLayout.dismissListener.pause();
        }
        View[] viewArr = {startVideoLayout.contentView, startVideoLayout.videoView, startVideoLayout.muteButton};
        for (int i = 0; i < 3; i++) {
            viewArr[i].animate().alpha(0.0f).setDuration(350).setStartDelay(0).start();
        }
        startVideoLayout.postDelayed(new StartVideoFinishTask(startVideoLayout), 350);
    }
}
