/*
 * Posted by GuideWindowView.showWithData(). It makes the view visible, stores the R.id.a9e child
 * in guideContent and sets its alpha to 1, which the back-key handling treats as revealed content.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ShowContentRunnable implements Runnable {
    private final GuideWindowView guideContentView;

    public final void run() {
        GuideWindowView guideContentView = this.guideContentView;
        guideContentView.setVisibility(View.VISIBLE);
        guideContentView.guideContent = guideContentView.findViewById(R.id.a9e);
        guideContentView.guideContent.setAlpha(1.0f);
    }

    ShowContentRunnable(GuideWindowView guideContentView) {
        this.guideContentView = guideContentView;
    }
}
