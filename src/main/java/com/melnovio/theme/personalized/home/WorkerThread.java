/*
 * Runs tasks one at a time on a lazily started HandlerThread that shuts itself down after ten
 * seconds without work. post starts the thread if needed and queues the task as message 1. After
 * each task the handler re-arms the idle message 0, and if that fires with no task queued the
 * thread quits and is discarded, so the next post starts a fresh one. callWithTimeout builds a
 * blocking call on top of post.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class WorkerThread {
    /**
     * Guards thread and handler, which post and the idle check create or clear together.
     */
    final Object lock = new Object();
    HandlerThread thread;
    Handler handler;
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Quit the idle thread unless new tasks are pending
                    synchronized (lock) {
                        // The idle check looks for queued tasks under the lock, and post cancels
                        // message 0 under the same lock, so a task is never queued on a thread
                        // that is about to quit.
                        if (!handler.hasMessages(1)) {
                            thread.quit();
                            thread = null;
                            handler = null;
                        }
                    }
                    break;
                case 1:
                    ((Runnable) msg.obj).run();
                    synchronized (lock) {
                        // Restarts the idle countdown after each task; for example, a task that
                        // finishes at time 0 with nothing after it lets the thread quit at about
                        // 10 seconds.
                        handler.removeMessages(0);
                        handler.sendMessageDelayed(handler.obtainMessage(0), idleTimeoutMs);
                    }
                    break;
            }
            return true;
        }
    };
    private final String name;
    private int refCount;
    final int idleTimeoutMs;
    private final int priority;

    public WorkerThread(String name) {
        this.name = name;
        this.priority = 10;
        this.idleTimeoutMs = 10000;
        refCount = 0;
    }

    final void post(Runnable task) {
        synchronized (lock) {
            if (thread == null) {
                thread = new HandlerThread(this.name, this.priority);
                thread.start();
                handler = new Handler(thread.getLooper(), callback);
                refCount += 1;
            }
            handler.removeMessages(0);
            handler.sendMessage(handler.obtainMessage(1, task));
        }
    }

    /**
     * Runs the callable on the worker and waits up to timeoutMs. Returns its value, or null if it
     * threw; when time runs out it throws InterruptedException with the message timeout, while the
     * task keeps running and its result is dropped. Calling this from the worker thread itself
     * waits on its own queued task until the timeout.
     */
    public final <T> T callWithTimeout(Callable<T> callable, final int timeoutMs) throws InterruptedException {
        ReentrantLock lock = new ReentrantLock();
        final Condition condition = lock.newCondition();
        final AtomicReference<T> result = new AtomicReference();
        // pending is checked under the lock before each wait and after it, so a signal sent before
        // the caller starts waiting is not missed, and a spurious wakeup just loops.
        final AtomicBoolean pending = new AtomicBoolean(true);
        post(new Runnable() {
            @Override
            public final void run() {
                try {
                    result.set(callable.call());
                } catch (Exception ignored) {
                }
                lock.lock();
                try {
                    pending.set(false);
                    condition.signal();
                } finally {
                    lock.unlock();
                }
            }
        });

        lock.lock();
        try {
            if (!pending.get()) {
                return result.get();
            }
            long nanosTimeout = TimeUnit.MILLISECONDS.toNanos((long) timeoutMs);
            do {
                // An interrupt ends the wait and is passed on to the caller.
                nanosTimeout = condition.awaitNanos(nanosTimeout);
                if(!pending.get()){
                    return result.get();
                }
            } while (nanosTimeout > 0L);
            throw new InterruptedException("timeout");
        } finally {
            lock.unlock();
        }
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
