/*
 * Binder binding for one call that passes an int timeout to the server. The Proxy writes the token
 * and the int under FIRST_CALL_TRANSACTION and waits. If transact returns false and a defaultImpl
 * is set, the same call goes to that local fallback instead. Stub.onTransact checks the token,
 * reads the int and calls the subclass's method.
 */
package device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceControlerManager extends IInterface {
    void setMaxDelayTimeForCustomizeRebootanim(int timeout) throws RemoteException;
    abstract class Stub extends Binder implements DeviceControlerManager {
        /**
         * The single method code, used by both the Proxy and onTransact, so both ends must agree
         * on it.
         */
        public static final int TRANSACTION_setMaxDelayTimeForCustomizeRebootanim = IBinder.FIRST_CALL_TRANSACTION;
        private static final String DESCRIPTOR = "com.oplus.customize.coreapp.aidl.oplus.IOplusDeviceControlerManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DeviceControlerManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof DeviceControlerManager)) {
                return new Proxy(binder);
            }
            return (DeviceControlerManager) iInterface;
        }

        public static class Proxy implements DeviceControlerManager {
            public IBinder remote;

            public static DeviceControlerManager defaultImpl;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends timeout unchanged; no range or sign check is made, so zero and negative values
             * reach the server as given.
             */
            @Override
            public void setMaxDelayTimeForCustomizeRebootanim(int timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(timeout);
                    // Flags 0 make the call wait for the server; status is false when the remote
                    // object did not handle the code.
                    boolean status = remote.transact(Stub.TRANSACTION_setMaxDelayTimeForCustomizeRebootanim, data, reply, 0);
                    // With no fallback set, a false status falls through to readException. With
                    // one set, the fallback gets the same timeout and the method returns early
                    // without reading the reply, while finally still recycles both parcels.
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setMaxDelayTimeForCustomizeRebootanim(timeout);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * The first non-null argument is stored and returns true; later calls throw, and null
         * returns false without storing.
         */
        public static boolean setDefaultImpl(DeviceControlerManager defaultImpl) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (defaultImpl != null) {
                Proxy.defaultImpl = defaultImpl;
                return true;
            }
            return false;
        }

        public static DeviceControlerManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_setMaxDelayTimeForCustomizeRebootanim -> {
                    // Rejects a mismatched token before the int is read, and the int must be read
                    // in the order the Proxy wrote it.
                    data.enforceInterface(DESCRIPTOR);
                    int timeout = data.readInt();
                    setMaxDelayTimeForCustomizeRebootanim(timeout);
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
