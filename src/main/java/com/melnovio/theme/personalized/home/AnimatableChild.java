/*
 * Views that accept transition progress plus animating and locked flags.
 */
package com.melnovio.theme.personalized.home;

public interface AnimatableChild {
    void setProgress(float progress);

    void setAnimating(boolean animating);

    void setLocked(boolean locked);
}
