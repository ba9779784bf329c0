package com.tormerio.device.accessibility.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The accessibility partner service's interface: registration returns a key that unregisters the
 * listener again. In-process, so asInterface hands back the service object itself.
 */
public interface IAccService extends IInterface {

    int registerAccessibilityEvent(IAccEventListener listener);

    void unRegisterAccessibilityEvent(int key);

    abstract class Stub extends Binder implements IAccService {

        public static IAccService asInterface(IBinder binder) {
            return (IAccService) binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
