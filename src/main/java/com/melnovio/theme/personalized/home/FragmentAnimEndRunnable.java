/*
 * Finishes a fragment's exit animation: if the fragment is still marked as animating away, it
 * clears that mark and moves the fragment to its state after animating. Once the mark is cleared,
 * repeat runs do nothing.
 */
package com.melnovio.theme.personalized.home;

final class FragmentAnimEndRunnable implements Runnable {
    final FragmentAnimListener animListener;

    FragmentAnimEndRunnable(FragmentAnimListener animListener) {
        this.animListener = animListener;
    }

    @Override
    public final void run() {
        if (this.animListener.fragment.getAnimatingAway() != null) {
            this.animListener.fragment.setAnimatingAway(null);
            this.animListener.manager.changeFragmentState(this.animListener.fragment, this.animListener.fragment.getStateAfterAnimating(), 0, 0, false);
        }

    }
}
