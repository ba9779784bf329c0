package com.melnovio.theme.personalized.home;

import android.os.IBinder;

/**
 * Wraps a binder so that wrappers of equal binders are equal.
 */
final class BinderWrapper implements BinderHandle
{
    private final IBinder binder;

    /**
     * Constructor for instance.
     *
     * @param source The source object.
     */
    BinderWrapper(IBinder source)
    {
        binder = source;
    }

    /**
     * @param target The object to compare this to.
     * @return True if they are same else False.
     */
    @Override
    public final boolean equals(Object target)
    {
        // Equality and hash both come from the wrapped binder, so wrappers of equal binders count
        // as one hash-map key. A null binder throws here.
        return target instanceof BinderWrapper && ((BinderWrapper) target).binder.equals(binder);
    }

    /**
     * @return The hashcode of this element.
     */
    @Override
    public final int hashCode()
    {
        return binder.hashCode();
    }
}
