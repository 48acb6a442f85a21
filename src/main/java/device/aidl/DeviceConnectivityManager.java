package device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Declares no methods, so the Proxy only carries the binder and the Stub handles only the
 * descriptor query.
 */
public interface DeviceConnectivityManager extends IInterface {
    abstract class Stub extends Binder implements DeviceConnectivityManager {

        private static final String DESCRIPTOR = "com.oplus.customize.coreapp.aidl.oplus.IOplusDeviceConnectivityManager";

        public Stub() {
            // Attaching the descriptor makes a same-process asInterface return this Stub directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DeviceConnectivityManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A cross-process binder, or a local object of an unrelated type, gets a Proxy.
            if (iInterface == null || !(iInterface instanceof DeviceConnectivityManager)) {
                return new Proxy(binder);
            }
            return (DeviceConnectivityManager) iInterface;
        }

        public static class Proxy implements DeviceConnectivityManager {
            public IBinder remote;

            public static DeviceConnectivityManager defaultImpl;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        public static DeviceConnectivityManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static boolean setDefaultImpl(DeviceConnectivityManager defaultImpl) {
            // A second call throws even with null. A null first call returns false and leaves the
            // default unset.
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

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Only the descriptor query is handled here; other codes fall through to
                    // Binder.
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
