package com.melnovio.theme.personalized.home;

/**
 * Abstract ResultCallback base that leaves onResult for subclasses to implement.
 */
public abstract class ResultCallbackBase<R extends Result> implements ResultCallback<R> {
}
