package com.melnovio.theme.personalized.home;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the notification cleaner's list: rows removed by a swipe or a clean leave in
 * 200 ms, the rows below close up over the same time.
 */
public class CleanItemAnimator extends DefaultItemAnimator {
    public CleanItemAnimator() {
        setRemoveDuration(200L);
        setMoveDuration(200L);
    }
}
