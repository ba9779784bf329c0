/*
 * Abstract fragment transaction whose add, remove, replace, attach and detach each return a
 * FragmentTransactor so calls can be chained before commit or commitNow.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.app.Fragment;

/**
 * Subset of a fragment transaction API.
 */

public abstract class FragmentTransactor {

    public abstract int getTransition();

    public abstract int getTransitionStyle();

    public abstract FragmentTransactor add(int containerViewId, Fragment fragment, String tag);

    public abstract FragmentTransactor remove(Fragment fragment);

    /**
     * Unlike add, replace takes no container view id, only the fragment and its tag.
     */
    public abstract FragmentTransactor replace(Fragment fragment, String tag);

    public abstract FragmentTransactor attach(Fragment fragment);

    public abstract FragmentTransactor detach(Fragment fragment);

    public abstract void commit();

    public abstract void commitNow();
}
