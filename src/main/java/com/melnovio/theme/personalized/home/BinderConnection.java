/*
 * Delivers the binder of a bound service to waiting code: the connect callback pushes each
 * received binder into a thread-safe queue, which another thread can poll or take from.
 */
package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {
    public boolean bound = false;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.binderQueue.add(iBinder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
