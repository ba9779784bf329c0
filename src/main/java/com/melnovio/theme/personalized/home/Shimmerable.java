/*
 * Contract a view meets so ShimmerAnimator can toggle its shimmer state and defer the start until
 * the view is ready.
 */
package com.melnovio.theme.personalized.home;

public interface Shimmerable {
    boolean isReadyForAnimation();

    void setAnimationSetupCallback(ShimmerHelper.SetupCallback setupCallback);

    void setShimmering(boolean shimmering);
}
