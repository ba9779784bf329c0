package com.melnovio.theme.personalized.home;

/**
 * Abstract transform whose single method, transform, yields a PendingResult of U.
 */
public abstract class ResultTransform<R extends Result, U extends Result> {
    public abstract PendingResult<U> transform();
}
