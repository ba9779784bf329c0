/*
 * Compares the device locale with the one EventDispatcher2 last saw. On a change it clears the
 * cached model and channel and rebuilds. It then records the locale, refreshes, and posts a
 * NotificationChannelTask.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.Locale;

/**
 * 检测locale变化
 */
final class LocaleChangeTask implements Runnable {
    private final EventDispatcher2 host;
    private final Context context;

    LocaleChangeTask(EventDispatcher2 host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public final void run() {
        EventDispatcher2 monitor = this.host;
        Context context = this.context;
        Locale locale = DisplayUtils2.getLocale(context);
        // On the first run currentLocale is null, so the locale is only recorded and nothing is
        // rebuilt.
        if (monitor.currentLocale != null && !monitor.currentLocale.equals(locale)) {
            StringBuilder sb = new StringBuilder();
            sb.append(EventDispatcher2.TAG);
            sb.append(".Locale");
            sb = new StringBuilder();
            sb.append("Detected locale change from ");
            sb.append(monitor.currentLocale);
            sb.append(" to ");
            sb.append(locale);
            monitor.cachedModel = null;
            monitor.cachedChannel = null;
            monitor.rebuild();
        }
        // Stored on every run, so the next run compares against this value.
        monitor.currentLocale = locale;
        monitor.refresh(context);
        ThreadUtils.post(new NotificationChannelTask(monitor));
    }
}
