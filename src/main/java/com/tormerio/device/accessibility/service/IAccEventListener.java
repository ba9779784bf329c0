package com.tormerio.device.accessibility.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.view.accessibility.AccessibilityEvent;

/**
 * A client of HSAccPartnerService: told when the accessibility service is ready, of each event it
 * receives, and of errors. In-process, so the Stub is a local Binder.
 */
public interface IAccEventListener extends IInterface {

    void onReady();

    void onAccessibilityEvent(AccessibilityEvent event);

    void onError(int errorCode, String msg);

    abstract class Stub extends Binder implements IAccEventListener {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
