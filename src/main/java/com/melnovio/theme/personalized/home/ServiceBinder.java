package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds one service and hands its binder to a callback; unbind releases it. One binder object
 * serves one connection.
 */
public final class ServiceBinder {

    public interface ServiceConnectionCallback {
        void onServiceConnected(IBinder service);

        void onServiceDisconnected();
    }

    private Context context;
    private ServiceConnection connection;

    public synchronized void bind(final Intent intent, final ServiceConnectionCallback callback) {
        context = AppContext.getAppContext();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (callback != null) {
                    callback.onServiceConnected(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (callback != null) {
                    callback.onServiceDisconnected();
                }
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                connection = null;
                if (callback != null) {
                    callback.onServiceDisconnected();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            connection = null;
            if (callback != null) {
                callback.onServiceDisconnected();
            }
        }
    }

    public synchronized void unbind() {
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            connection = null;
        }
    }
}
