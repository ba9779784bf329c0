/*
 * Keeps the process alive by putting the shared toolbar notification from EventDispatcher2 in the
 * foreground, and stops when a "stop_keep_alive" event arrives on EventBus. onCreate registers the
 * stop listener before starting foreground, so a stop event can end the service at any point after
 * that. The listener, the failure path in onCreate and onDestroy each unregister it, so a stopped
 * service leaves no registration behind.
 */
package com.melnovio.theme.personalized.home.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventDispatcher2;
import com.melnovio.theme.personalized.home.EventListener;

public class KeepAliveService extends Service {
    private static final String TAG = KeepAliveService.class.getSimpleName();

    /**
     * Created in onCreate; null only if onCreate failed before the assignment, which onDestroy
     * checks for.
     */
    private EventListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Every event delivered here ends the service, whatever its type or payload. The listener
        // unregisters itself first, then stops the service and releases the shared dispatcher.
        listener = new EventListener() {
            @Override
            public void onEvent(String type, Event evt) {
                EventBus.unregister(this);
                KeepAliveService.this.stopSelf();

                EventDispatcher2.getInstance().release();
            }
        };

        try {
            EventBus.register("stop_keep_alive", listener);

            Notification notification = EventDispatcher2.getInstance().notification;
            // With no notification ready, startForeground is skipped and the service runs as a
            // plain started service.
            if (notification != null) {
                startForeground(EventDispatcher2.TOOLBAR_ID, notification);
            }
        } catch (Exception e) {
            // A failure in registering or starting foreground is logged, then the service
            // unregisters and stops itself. Errors from that cleanup are swallowed, so onCreate
            // never throws from here.
            ErrorLogger.log(e);

            try {
                EventBus.unregister(listener);
                stopSelf();
            } catch (Exception e2) {
                // ignored
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters on every destroy, including stops not caused by the stop event.
        if (listener != null) {
            EventBus.unregister(listener);
        }
        super.onDestroy();
    }
}
