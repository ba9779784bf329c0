/*
 * Operations that move a sliding panel: following drags, returning home and animating it off
 * screen.
 */
package com.melnovio.theme.personalized.home;

public interface PanelController {
    void animateHomeWithDuration(int duration);

    void animateOutAndFinish(int duration, int mode);

    void animateTo(float toValue);

    void dragTo(int offset);

    void release();

    void setHandleState(int baseOffset);

    void settle();
}
