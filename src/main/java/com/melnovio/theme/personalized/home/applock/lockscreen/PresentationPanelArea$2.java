/*
 * Touch listener for a PresentationPanelArea that never consumes events: returning false lets each
 * touch go on to normal handling.
 */
package com.melnovio.theme.personalized.home.applock.lockscreen;

import android.view.MotionEvent;
import android.view.View;

final class PresentationPanelArea$2 implements View.OnTouchListener {
    final PresentationPanelArea area;

    PresentationPanelArea$2(PresentationPanelArea area) {
        this.area = area;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
