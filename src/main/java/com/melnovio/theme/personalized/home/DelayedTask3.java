/*
 * Holds a Handler and the Runnable currently scheduled on it.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

public final class DelayedTask3 {
    public Handler handler;
    public Runnable task;
}
