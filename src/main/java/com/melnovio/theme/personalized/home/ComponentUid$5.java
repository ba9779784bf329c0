/*
 * Runnable that finds the app widget id of the weather clock widget in the shared widget list and
 * delivers it to the callback on the main thread, or delivers -1 when there is none. The list is
 * scanned while holding ComponentUid.lock, and the delivery happens later on the main thread.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import com.melnovio.theme.personalized.home.weather.widget.WeatherClockWidget;

public final class ComponentUid$5 implements Runnable {
    final ComponentUid loader;
    final ComponentUid.WidgetIdCallback callback;

    public ComponentUid$5(ComponentUid componentUid, ComponentUid.WidgetIdCallback widgetIdCallback) {
        this.loader = componentUid;
        this.callback = widgetIdCallback;
    }

    @Override
    public final void run() {
        synchronized (ComponentUid.lock) {
            for (AppWidgetInfo widget : ComponentUid.appWidgets) {
                // Widgets match by provider class name equal to WeatherClockWidget's. Only the
                // first match is reported.
                if (TextUtils.equals(widget.providerName.getClassName(), WeatherClockWidget.class.getName())) {
                    long widgetId = widget.appWidgetId;
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public final void run() {
                            ComponentUid$5.this.callback.onWidgetId(widgetId);
                        }
                    });
                    // Returning here skips the -1 fallback below, so the callback is called
                    // exactly once.
                    return;
                }
            }
        }
        // No weather clock widget found
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public final void run() {
                ComponentUid$5.this.callback.onWidgetId(-1L);
            }
        });
    }
}
