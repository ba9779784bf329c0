/*
 * Single-method callback that receives a finished result of type R.
 */
package com.melnovio.theme.personalized.home;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
