/*
 * Binder binding for an interface that declares no calls here. The Stub constructor registers the
 * object under the descriptor string. asInterface returns that object locally, or wraps any other
 * binder in a Proxy whose only job is to return the binder. A static fallback slot sits on Proxy.
 */
package device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceNetworkManager extends IInterface {
    abstract class Stub extends Binder implements DeviceNetworkManager {

        private static final String DESCRIPTOR = "com.oplus.customize.coreapp.aidl.oplus.IOplusDeviceNetworkManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DeviceNetworkManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Returns the object attached under this descriptor in the same process; null, or a
            // non-matching type, leads to a Proxy instead.
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof DeviceNetworkManager)) {
                return new Proxy(binder);
            }
            return (DeviceNetworkManager) iInterface;
        }

        public static class Proxy implements DeviceNetworkManager {
            public IBinder remote;

            public static DeviceNetworkManager defaultImpl;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        public static DeviceNetworkManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Allows one successful call per process. Any later call throws IllegalStateException, and
         * a null argument returns false, leaving the slot open.
         */
        public static boolean setDefaultImpl(DeviceNetworkManager defaultImpl) {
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
         * Only the descriptor query is served; all other codes go to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
