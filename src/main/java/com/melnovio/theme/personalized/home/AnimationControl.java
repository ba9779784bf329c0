/*
 * Two calls, pause and release, that the overlays' cleanup code invokes.
 */
package com.melnovio.theme.personalized.home;

public interface AnimationControl {
    void pause();

    void release();
}
