package com.melnovio.theme.personalized.home;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The app's threads: the main-thread handler, a shared background pool, a single-thread serial
 * queue and a scheduler for delayed background work.
 */
public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final ScheduledExecutorService DELAYED = Executors.newScheduledThreadPool(2);

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // Main thread.

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void postToMain(Runnable r) { post(r); }
    public static void postToMainThread(Runnable r) { post(r); }
    public static void runLater(Runnable r) { post(r); }
    public static void runDelayed(Runnable r, long delayMillis) { postDelayed(r, delayMillis); }
    public static void runOnMainThreadDelayed(Runnable r, long delayMillis) { postDelayed(r, delayMillis); }

    /** Runs r at once when called on the main thread, else posts it there. */
    public static void runOnMain(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void runOnMainThread(Runnable r) { runOnMain(r); }
    public static void runOnUiThread(Runnable r) { runOnMain(r); }

    public static void removeCallbacks(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    /** Rethrows throwable on the main thread, where it ends in the uncaught-exception handler. */
    public static void throwOnMainThread(final Throwable throwable) {
        MAIN.post(() -> {
            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }
            throw new RuntimeException(throwable);
        });
    }

    // Background.

    public static void execute(Runnable r) {
        POOL.execute(r);
    }

    /** The task gets no params: null, as a generic P... would hand it an Object[]. */
    @SuppressWarnings("unchecked")
    public static <P, G, R> void execute(AsyncTask<P, G, R> task) {
        task.executeOnExecutor(POOL, (P[]) null);
    }

    public static void executeDelayed(Runnable r, long delayMillis) {
        DELAYED.schedule(() -> POOL.execute(r), delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void runInBackground(Runnable r) { execute(r); }
    public static void runOnBackground(Runnable r) { execute(r); }
    public static void runBackground(Runnable r) { execute(r); }
    public static void runAsync(Runnable r) { execute(r); }

    public static Future<?> submit(Runnable r) {
        return POOL.submit(r);
    }

    public static <T> Future<T> submit(Callable<T> c) {
        return POOL.submit(c);
    }

    /** Runs r on the main thread ahead of the work already queued there (UrgentTask). */
    public static void runUrgent(Runnable r) {
        MAIN.postAtFrontOfQueue(r);
    }

    /** Runs r on one background thread after every task queued before it. */
    public static void runSerially(Runnable r) {
        SERIAL.execute(r);
    }

    /** Runs callable in the background and waits at most timeout for its result. */
    public static <T> T runWithTimeout(Callable<T> callable, long timeout, TimeUnit unit)
        throws TimeoutException {
        Future<T> future = POOL.submit(callable);
        try {
            return future.get(timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            future.cancel(true);
            ErrorLogger.log(e);
            return null;
        } catch (ExecutionException e) {
            ErrorLogger.log(e);
            return null;
        } catch (TimeoutException e) {
            future.cancel(true);
            throw e;
        }
    }
}
