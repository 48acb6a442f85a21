/*
 * Binder binding for one call, testLog, that takes no arguments. The Proxy sends only the
 * descriptor token under FIRST_CALL_TRANSACTION and waits. If transact returns false and a
 * defaultImpl is present, the call is rerouted to that fallback and the reply is skipped.
 * Stub.onTransact checks the token, runs the subclass's testLog and writes a success marker.
 */
package device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOplusDeviceRestrictionManager extends IInterface {
    public void testLog() throws RemoteException;
    abstract class Stub extends Binder implements IOplusDeviceRestrictionManager {
        /**
         * The only method code, shared by the Proxy and onTransact.
         */
        public static final int TRANSACTION_testLog = IBinder.FIRST_CALL_TRANSACTION;
        private static final String DESCRIPTOR = "com.oplus.customize.coreapp.aidl.oplus.IOplusDeviceRestrictionManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOplusDeviceRestrictionManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof IOplusDeviceRestrictionManager)) {
                return new Proxy(binder);
            }
            return (IOplusDeviceRestrictionManager) iInterface;
        }

        public static class Proxy implements IOplusDeviceRestrictionManager {
            public IBinder remote;

            public static IOplusDeviceRestrictionManager defaultImpl;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The data parcel carries nothing but the token, and the reply carries only the
             * exception marker.
             */
            @Override
            public void testLog() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // status is the remote onTransact result, which is false for a code the server
                    // did not handle.
                    boolean status = remote.transact(Stub.TRANSACTION_testLog, data, reply, 0);
                    // The fallback runs on the calling thread inside the try, so both parcels are
                    // still recycled after it returns or throws.
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().testLog();
                        return;
                    }
                    // Reached when transact returned true or no fallback exists; rethrows any
                    // exception the server wrote.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Fills the static fallback once: a repeat call throws, and null leaves the slot empty and
         * returns false.
         */
        public static boolean setDefaultImpl(IOplusDeviceRestrictionManager defaultImpl) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (defaultImpl != null) {
                Proxy.defaultImpl = defaultImpl;
                return true;
            }
            return false;
        }

        public static IOplusDeviceRestrictionManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_testLog -> {
                    // A token mismatch throws before testLog runs.
                    data.enforceInterface(DESCRIPTOR);
                    testLog();
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION -> {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
