/*
 * Server-side binder base that checks the interface token on incoming calls and then passes them
 * to the overridable S hook. Codes above the user range go to Binder first.
 */
package com.google.android.gms.internal.stable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melnovio.theme.personalized.home.StableService;

public class zzb extends Binder implements IInterface {
    private static StableService S = null;

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // A result of true means the call was handled. False lets the caller fall back to its own
        // default handling.
        boolean b;
        // codes above LAST_CALL_TRANSACTION are handled by Binder itself
        if (code > 16777215) {
            b = super.onTransact(code, data, reply, flags);
        } else {
            // Throws SecurityException if the caller's token differs from the attached descriptor,
            // so S never sees a foreign call.
            data.enforceInterface(getInterfaceDescriptor());
            b = false;
        }
        // Also reached when Binder's own handler returns false for a system code, so S gets a
        // chance at those codes too.
        if (!b) {
            b = S(code, data, reply);
        }
        return b;
    }

    protected zzb(String descriptor) {
        // Registering this object under the descriptor makes queryLocalInterface return it for
        // in-process callers, so same-process calls skip parceling.
        this.attachInterface(this, descriptor);
    }

    /**
     * The default returns false, which reports every user code as unhandled.
     */
    public boolean S(int code, Parcel data, Parcel reply) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
