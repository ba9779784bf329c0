package com.melnovio.theme.personalized.home;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks all do nothing; subclasses override the ones they need
 * (mostly onAnimationEnd).
 */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {
}
