/*
 * Binder binding for eight connectivity policy setters, each a void call taking one int, boolean
 * or string list. A Proxy call writes the descriptor token and the argument into a Parcel, sends
 * it under that method's code, waits for the reply and rethrows any exception the server wrote
 * there. On the serving side, Stub.onTransact checks the token, reads the argument with the same
 * type and in the same order, calls the matching method of a subclass and writes a success reply.
 * Both ends must keep codes and encodings in step. None of these Proxy methods falls back to
 * defaultImpl.
 */
package device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Connectivity policies handed to the device framework.
 */
public interface DeviceConnectivityManager extends IInterface {
    /**
     * Mode travels as a raw int with no range check on either side, so the meaning of each value
     * is left to the serving implementation.
     */
    void setBluetoothPolicies(int mode) throws RemoteException;

    void setWlanPolicies(int mode) throws RemoteException;

    void setWifiApPolicies(int level) throws RemoteException;

    /**
     * Like the other boolean setters, the flag travels as int 1 for true and 0 for false.
     */
    void setWifiApDisabled(boolean disabled) throws RemoteException;

    void setWifiSharingDisabled(boolean disabled) throws RemoteException;

    void setGPSDisabled(boolean disabled) throws RemoteException;

    void setNetworkSettingsResetDisabled(boolean disabled) throws RemoteException;

    /**
     * The list goes through writeStringList and comes back through createStringArrayList, which
     * keeps the order and duplicates as given and turns a null list back into null.
     */
    void addSSIDToWhiteList(List<String> ssids) throws RemoteException;

    abstract class Stub extends Binder implements DeviceConnectivityManager {

        private static final String DESCRIPTOR = "com.oplus.customize.coreapp.aidl.oplus.IOplusDeviceConnectivityManager";
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION in declaration order, 0
         * through 7; for example, addSSIDToWhiteList is FIRST_CALL_TRANSACTION + 7. The Proxy and
         * onTransact share these constants, so the calling and serving sides must use the same
         * numbers.
         */
        static final int TRANSACTION_setBluetoothPolicies = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setWlanPolicies = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setWifiApPolicies = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setWifiApDisabled = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setWifiSharingDisabled = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setGPSDisabled = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setNetworkSettingsResetDisabled = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_addSSIDToWhiteList = IBinder.FIRST_CALL_TRANSACTION + 7;

        /**
         * Attaching the descriptor lets queryLocalInterface return this object within its own
         * process, which is what makes asInterface skip the Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DeviceConnectivityManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Returns the local object when it implements this interface. A null result, or an
            // object of another type, means the binder lives elsewhere, so calls are marshalled
            // through a new Proxy.
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof DeviceConnectivityManager)) {
                return new Proxy(binder);
            }
            return (DeviceConnectivityManager) iInterface;
        }

        public static class Proxy implements DeviceConnectivityManager {
            public IBinder remote;

            /**
             * One static slot shared by all Proxy instances and filled through
             * Stub.setDefaultImpl; the Proxy methods in this interface do not read it.
             */
            public static DeviceConnectivityManager defaultImpl;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setBluetoothPolicies(int mode) throws RemoteException {
                // Both parcels come from the pool and are returned in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token lets the server's enforceInterface reject data meant for another
                    // interface.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    // Flags 0 make the call synchronous, so the reply holds the server's outcome
                    // once transact returns.
                    remote.transact(TRANSACTION_setBluetoothPolicies, data, reply, 0);
                    // Rethrows an exception the server wrote into the reply, so a failure on the
                    // serving side surfaces as an exception from this method.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setWlanPolicies(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    remote.transact(TRANSACTION_setWlanPolicies, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setWifiApPolicies(int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(level);
                    remote.transact(TRANSACTION_setWifiApPolicies, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setWifiApDisabled(boolean disabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(disabled ? 1 : 0);
                    remote.transact(TRANSACTION_setWifiApDisabled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setWifiSharingDisabled(boolean disabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(disabled ? 1 : 0);
                    remote.transact(TRANSACTION_setWifiSharingDisabled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setGPSDisabled(boolean disabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(disabled ? 1 : 0);
                    remote.transact(TRANSACTION_setGPSDisabled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNetworkSettingsResetDisabled(boolean disabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(disabled ? 1 : 0);
                    remote.transact(TRANSACTION_setNetworkSettingsResetDisabled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addSSIDToWhiteList(List<String> ssids) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(ssids);
                    remote.transact(TRANSACTION_addSSIDToWhiteList, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static DeviceConnectivityManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Can succeed once per process. A call after a successful one throws
         * IllegalStateException. A null argument returns false and keeps the slot empty, so a
         * later call may still fill it.
         */
        public static boolean setDefaultImpl(DeviceConnectivityManager defaultImpl) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (defaultImpl != null) {
                Proxy.defaultImpl = defaultImpl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by code. Each handled case returns true to tell Binder the transaction was
         * consumed, and unknown codes fall through to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers with the descriptor string and reads nothing from data.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setBluetoothPolicies:
                    // enforceInterface throws SecurityException when the token differs from the
                    // descriptor, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    setBluetoothPolicies(data.readInt());
                    // Writes the no-exception marker that the Proxy's readException reads back.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setWlanPolicies:
                    data.enforceInterface(DESCRIPTOR);
                    setWlanPolicies(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setWifiApPolicies:
                    data.enforceInterface(DESCRIPTOR);
                    setWifiApPolicies(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setWifiApDisabled:
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int reads as true here, so only 0 means false.
                    setWifiApDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setWifiSharingDisabled:
                    data.enforceInterface(DESCRIPTOR);
                    setWifiSharingDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setGPSDisabled:
                    data.enforceInterface(DESCRIPTOR);
                    setGPSDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setNetworkSettingsResetDisabled:
                    data.enforceInterface(DESCRIPTOR);
                    setNetworkSettingsResetDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addSSIDToWhiteList:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the list back with the same layout that writeStringList used in the
                    // Proxy.
                    addSSIDToWhiteList(data.createStringArrayList());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
