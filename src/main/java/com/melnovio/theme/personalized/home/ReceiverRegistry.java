package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Registers and unregisters broadcast receivers without letting a second registration or an
 * unregistration of an unknown receiver throw. An IntentHandler is registered through a receiver
 * that hands it each broadcast; errors in the handler are logged, not thrown.
 */
public final class ReceiverRegistry {

    private static final Map<IntentHandler, BroadcastReceiver> HANDLERS = new WeakHashMap<>();

    public static void register(Context context, final IntentHandler handler, IntentFilter filter) {
        BroadcastReceiver receiver;
        synchronized (HANDLERS) {
            receiver = HANDLERS.get(handler);
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        try {
                            handler.handleIntent(c, intent);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                };
                HANDLERS.put(handler, receiver);
            }
        }
        register(context, receiver, filter);
    }

    public static void unregister(Context context, IntentHandler handler) {
        BroadcastReceiver receiver;
        synchronized (HANDLERS) {
            receiver = HANDLERS.remove(handler);
        }
        if (receiver != null) {
            unregister(context, receiver);
        }
    }

    private ReceiverRegistry() {
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        register(context, receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }
}
