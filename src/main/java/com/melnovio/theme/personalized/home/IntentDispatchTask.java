/*
 * Refreshes the EventDispatcher2 with the context on whatever thread runs this task, then posts
 * dispatch of the intent through ThreadUtils.post. Dispatch therefore always starts after refresh
 * has returned.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

final class IntentDispatchTask implements Runnable {
    private final EventDispatcher2 host;
    private final Context context;
    private final Intent intent;

    IntentDispatchTask(EventDispatcher2 host, Context context, Intent intent) {
        this.host = host;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        EventDispatcher2 monitor = this.host;
        Context context = this.context;
        Intent intent = this.intent;
        monitor.refresh(context);
        ThreadUtils.post(() -> monitor.dispatch(context, intent));
    }
}
