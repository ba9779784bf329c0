package com.melnovio.theme.personalized.home;

/** Work to do once a page snap is over. */
public abstract class TransitionHandler implements Runnable {

    public abstract void onTransitionEnd();

    @Override
    public final void run() {
        onTransitionEnd();
    }
}
