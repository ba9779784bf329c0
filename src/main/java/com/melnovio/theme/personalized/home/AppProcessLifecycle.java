/*
 * Tracks whether the app as a whole is in the foreground by counting started and resumed
 * activities, and turns the transitions into ON_START, ON_RESUME, ON_PAUSE and ON_STOP on one
 * LifecycleRegistry. init must run first, since it creates the Handler and registers
 * ActivityCallbacks. Counts rise through the fragment listener and fall through ActivityCallbacks.
 * Pause is deferred by a delayed task, so ON_PAUSE and ON_STOP are sent only when no activity
 * resumes within the delay.
 */
package com.melnovio.theme.personalized.home;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.melnovio.theme.personalized.home.Lifecycle.LifecycleEvent;

public final class AppProcessLifecycle implements LifecycleProvider {
    private static final AppProcessLifecycle INSTANCE = new AppProcessLifecycle();
    Handler handler;
    int startedCount = 0;
    int resumedCount = 0;
    /**
     * Both flags start true, so the first activity to start and resume emits ON_START and
     * ON_RESUME.
     */
    boolean paused = true;
    boolean stopped = true;
    final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    /**
     * Posted when resumedCount drops to zero; it rechecks the count because an activity may have
     * resumed meanwhile, and ON_STOP can follow only once paused is true.
     */
    Runnable delayedPauseTask = new Runnable() {
        @Override
        public final void run() {
            AppProcessLifecycle process = AppProcessLifecycle.this;
            if (process.resumedCount == 0) {
                process.paused = true;
                process.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
            }
            AppProcessLifecycle.this.dispatchStopIfIdle();
        }
    };
    LifecycleReportFragment.StateListener activityCallbacks = new LifecycleReportFragment.StateListener() {
        @Override
        public final void onStarted() {
            AppProcessLifecycle process = AppProcessLifecycle.this;
            process.startedCount++;
            // 当startedCount == 1时，说明重0变到1，app由后台切到前台
            if (process.startedCount == 1 && process.stopped) {
                process.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_START);
                process.stopped = false;
            }
        }

        @Override
        public final void onResumed() {
            AppProcessLifecycle process = AppProcessLifecycle.this;
            process.resumedCount++;
            // 当resumedCount == 1，说明从0到1，app可以向用户展示的阶段
            if (process.resumedCount == 1) {
                // true，说明app进入后台了，但是现在切换回来了。
                if (process.paused) {
                    process.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
                    process.paused = false;
                } else {
                    // paused is still false, so a delayed pause task is pending from a recent
                    // pause; cancelling it keeps the app resumed without any events.
                    process.handler.removeCallbacks(process.delayedPauseTask);
                }
            }
        }
    };

    private AppProcessLifecycle() {
    }

    public static void init(Context context) {
        AppProcessLifecycle process = INSTANCE;
        // Handler() binds to the calling thread's Looper, so init needs a thread with one; the
        // delayed pause task is posted through this handler.
        process.handler = new Handler();
        // 一开始，就分发进程ON_CREATE
        process.lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_CREATE);

        // 注册application级的activity生命周期监听。系统会在running的activity的不同阶段进行回调
        // 最后，我们会监听到进入前台和进入后台的时机
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new ActivityCallbacks(process));
    }

    final void dispatchStopIfIdle() {
        /*
         * 判断标准：
         * 1. startedCount为0，说明当前没有哪个Activity处于start状态
         * 2. paused为true，说明app处于后台
         */
        if (startedCount == 0 && paused) {
            lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
            stopped = true;
        }
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
