/*
 * Shares one connection to HSAccPartnerService among any number of Listener callbacks, and relays
 * the service's ready, event and error callbacks to each listener. The first addListener call sets
 * bound to true and binds the service. It then registers an IAccEventListener and keeps the
 * returned key in listenerKey and the connection in registeredBinder. Delivery always goes through
 * the Handler stored for each listener, and is dropped once bound is false. When removeListener
 * drops the last listener, it clears bound and binds a second, short-lived connection only to
 * unregister the saved key, then unbinds both connections.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.tormerio.device.accessibility.service.AccessibilityProvider;
import com.tormerio.device.accessibility.service.HSAccPartnerService;
import com.tormerio.device.accessibility.service.IAccEventListener;
import com.tormerio.device.accessibility.service.IAccService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AccessibilityServiceManager {

    public interface Listener {
        void onReady();

        void onEvent(AccessibilityEvent event);

        void onError(int code, String message);
    }

    /**
     * Maps each listener to the Handler its callbacks are posted on. Iterating a ConcurrentHashMap
     * does not throw ConcurrentModificationException, so the binder-thread callbacks can loop over
     * it while addListener or removeListener change it.
     */
    public final Map<Listener, Handler> listeners = new ConcurrentHashMap<>();
    /**
     * True from the first addListener until removeListener empties the map. compareAndSet lets
     * only one of those calls bind or tear down, and callbacks that arrive after it turns false
     * are dropped.
     */
    public final AtomicBoolean bound = new AtomicBoolean(false);
    /**
     * Key from registerAccessibilityEvent, or -1 while none is recorded. removeListener starts the
     * unregister connection only for a key of 0 or more.
     */
    volatile int listenerKey = -1;
    /**
     * Connection holding the live registration. It is set only after registration returns, and
     * cleared on error or disconnect after that path unbinds it, so removeListener does not unbind
     * it again.
     */
    private volatile ServiceBinder registeredBinder;

    /**
     * The instance is built when this holder class is initialized, which the JVM does once under
     * its own lock, so getInstance needs no locking.
     */
    public static final class InstanceHolder {
        private static final AccessibilityServiceManager instance = new AccessibilityServiceManager();

        public static AccessibilityServiceManager getInstance() {
            return instance;
        }
    }

    /**
     * Only in debug builds, fails with AssertionError when app_name or
     * accessibility_service_description resolves to the literal 1234567890. This happens when the
     * singleton is first created.
     */
    private AccessibilityServiceManager() {
        boolean withAssertion = DebugFlags.isDebug();
        if (withAssertion) {
            String appName = AppContext.getAppContext().getString(ResourceIds.StringIds.app_name);
            if (TextUtils.equals(appName, "1234567890")) {
                throw new AssertionError("Accessibility Service need app_name in string.xml");
            }
            String desc = AppContext.getAppContext().getString(ResourceIds.StringIds.accessibility_service_description);
            if (TextUtils.equals(desc, "1234567890")) {
                throw new AssertionError("Accessibility Service need accessibility_service_description in string.xml");
            }
        }
    }

    /**
     * Makes a provider call with method ACCESSIBILITY_AVAILABLE and reads the boolean of that key
     * from the returned Bundle. A null Bundle, a missing key or a caught exception gives false,
     * except that debug builds rethrow the exception.
     */
    public static boolean isAccessibilityAvailable() {
        boolean availiable = false;
        try {
            Bundle result = ProviderCaller.call(UriGenerator.authorityOf(AccessibilityProvider.class), "ACCESSIBILITY_AVAILABLE", null, null);
            if (result != null) {
                availiable = result.getBoolean("ACCESSIBILITY_AVAILABLE");
            }
        } catch (Exception e) {
            if (DebugFlags.isDebug()) {
                throw e;
            }
        }
        return availiable;
    }

    /**
     * True only when ACCESSIBILITY_ENABLED is 1 and ENABLED_ACCESSIBILITY_SERVICES contains this
     * package name as a lower-cased substring. For example, a package com.example.app matches the
     * entry com.example.app/.Svc. A missing setting is logged and counts as disabled.
     */
    private static boolean isAccessibilityEnabled() {
        try {
            int accessibilityEnable = Settings.Secure.getInt(AppContext.getAppContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            if (accessibilityEnable == 1) {
                String settingValue =
                        Settings.Secure.getString(AppContext.getAppContext().getContentResolver(),
                                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                return settingValue != null && settingValue.toLowerCase().contains(AppContext.getAppContext().getPackageName().toLowerCase());
            }
        } catch (Settings.SettingNotFoundException e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * Stores the listener with the handler AndroidUtils2.orDefaultHandler(null) returns, so adding
     * the same listener again only replaces its handler. The service is bound only when this call
     * moves bound from false to true. Every call then posts error code 2 if the settings check
     * fails, and that reaches every listener, not just the new one.
     */
    public synchronized void addListener(Listener listener) {
        listeners.put(listener, AndroidUtils2.orDefaultHandler(null));

        if (bound.compareAndSet(false, true)) {
            final ServiceBinder serviceBinder = new ServiceBinder();
            serviceBinder.bind(new Intent(AppContext.getAppContext(), HSAccPartnerService.class),
                    new ServiceBinder.ServiceConnectionCallback() {

                        @Override
                        public void onServiceConnected(IBinder service) {
                            // removeListener may have cleared bound between bind and connect. In
                            // that case, this connection is released without registering.
                            if (!bound.get()) {
                                serviceBinder.unbind();
                                return;
                            }
                            try {
                                IAccService accService = IAccService.Stub.asInterface(service);

                                // The key is what removeListener later passes to
                                // unRegisterAccessibilityEvent.
                                listenerKey = accService.registerAccessibilityEvent(new IAccEventListener.Stub() {
                                    @Override
                                    public void onReady() {
                                        if (!bound.get()) {
                                            return;
                                        }
                                        // The handler is looked up again because the listener may
                                        // have been removed since keySet was read; a null handler
                                        // skips that listener.
                                        for (final Listener listener : listeners.keySet()) {
                                            Handler listenerHandler = listeners.get(listener);
                                            if (listenerHandler != null) {
                                                listenerHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        listener.onReady();
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAccessibilityEvent(final AccessibilityEvent event) {
                                        if (!bound.get()) {
                                            return;
                                        }
                                        for (final Listener listener : listeners.keySet()) {
                                            Handler listenerHandler = listeners.get(listener);
                                            if (listenerHandler != null) {
                                                listenerHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        listener.onEvent(event);
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {
                                        // Reported before the fields are cleared. notifyError
                                        // still needs bound to be true, and that is left unchanged
                                        // here, as is the listener map.
                                        notifyError(errorCode, msg);
                                        registeredBinder = null;
                                        serviceBinder.unbind();
                                    }
                                });
                                registeredBinder = serviceBinder;

                            } catch (Exception e) {
                                // Any failure while registering is reported as code 4 with the
                                // exception's message, which can be null.
                                notifyError(4, e.getMessage());
                                serviceBinder.unbind();
                            }
                        }

                        @Override
                        public void onServiceDisconnected() {
                            // A lost connection is reported as code 5.
                            notifyError(5, "Service Disconnected");
                            registeredBinder = null;
                            serviceBinder.unbind();
                        }
                    });
        }

        if (!isAccessibilityEnabled()) {
            notifyError(2, "No Accessibility Permission");
        }
    }

    /**
     * Teardown happens only when the map becomes empty and bound was true, so removing a listener
     * that was never added can still trigger it. Clearing bound first stops delivery from
     * callbacks that are still in flight.
     */
    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            if (bound.compareAndSet(true, false)) {
                // The key and binder are copied for the asynchronous callback because the fields
                // are reset right after.
                final int key = listenerKey;
                final ServiceBinder previousBinder = registeredBinder;
                listenerKey = -1;
                registeredBinder = null;
                // A key of -1 means no registration was recorded, so no unregister connection is
                // bound.
                if (key >= 0) {
                    final ServiceBinder serviceBinder = new ServiceBinder();
                    serviceBinder.bind(new Intent(AppContext.getAppContext(), HSAccPartnerService.class),
                            new ServiceBinder.ServiceConnectionCallback() {

                                @Override
                                public void onServiceConnected(IBinder service) {
                                    try {
                                        IAccService accService = IAccService.Stub.asInterface(service);
                                        accService.unRegisterAccessibilityEvent(key);
                                    } catch (Exception e) {
                                        ErrorLogger.log(e);
                                    }
                                    // Both the temporary connection and the one that held the
                                    // registration are released, even if the unregister call
                                    // threw.
                                    serviceBinder.unbind();
                                    if (previousBinder != null) {
                                        previousBinder.unbind();
                                    }

                                }

                                @Override
                                public void onServiceDisconnected() {
                                    serviceBinder.unbind();
                                }
                            });
                }
            }
        }
    }

    /**
     * Posts onError to every listener on its own handler, but only while bound is true, so errors
     * after the last removal are never delivered.
     */
    public final void notifyError(final int code, final String message) {
        if (bound.get() == true) {
            for (final Listener listener : listeners.keySet()) {
                Handler listenerHandler = listeners.get(listener);
                if (listenerHandler != null) {
                    listenerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(code, message);
                        }
                    });
                }
            }
        }
    }
}
