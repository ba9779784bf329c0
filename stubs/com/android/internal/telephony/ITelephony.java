/*
 * Stand-in for the platform's hidden telephony binder interface (com.android.internal.telephony),
 * with only the two calls the incoming-call screen makes, so that the app compiles against it. At
 * run time (on a device and under Robolectric) the platform's own class is loaded; on newer
 * versions it lacks these calls, and the callers take their fallback paths.
 */
package com.android.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITelephony extends IInterface {

    void answerRingingCall() throws RemoteException;

    boolean endCall() throws RemoteException;

    abstract class Stub {
        private static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

        /** Wraps the "phone" service binder; a missing binder gives null. */
        public static ITelephony asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITelephony) {
                return (ITelephony) local;
            }
            return new ITelephony() {
                @Override
                public void answerRingingCall() throws RemoteException {
                    call(binder, "answerRingingCall");
                }

                @Override
                public boolean endCall() throws RemoteException {
                    return call(binder, "endCall");
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        /** Sends the named call with the transaction code the platform's stub gives it. */
        static boolean call(IBinder binder, String method) throws RemoteException {
            int code;
            try {
                code = Class.forName(DESCRIPTOR + "$Stub").getDeclaredField("TRANSACTION_" + method).getInt(null);
            } catch (Exception e) {
                throw new RemoteException(method + " is not available");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(code, data, reply, 0);
                reply.readException();
                return reply.dataAvail() <= 0 || reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
