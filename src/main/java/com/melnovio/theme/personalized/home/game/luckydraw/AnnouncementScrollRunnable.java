/*
 * Drives the announcement ticker by moving an AnnouncementView down 20 dp and then posting itself
 * again on that view's handler 2500 ms later, so it repeats until it is removed from that handler.
 */
package com.melnovio.theme.personalized.home.game.luckydraw;

import com.melnovio.theme.personalized.home.DisplayUtils2;

public final class AnnouncementScrollRunnable implements Runnable {

    private final AnnouncementView announcementView;

    public AnnouncementScrollRunnable(AnnouncementView announcementView) {
        this.announcementView = announcementView;
    }

    @Override
    public final void run() {
        this.announcementView.smoothScrollBy(0, DisplayUtils2.dpToPx(20.0f));
        this.announcementView.handler.postDelayed(this, 2500);
    }
}
