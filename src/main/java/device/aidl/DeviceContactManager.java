/*
 * Binder binding for an interface with no methods declared here. Stub attaches itself under the
 * descriptor string. asInterface returns that local object, or wraps a foreign binder in a Proxy
 * that only hands back the binder. Stub.setDefaultImpl fills one static fallback slot in Proxy.
 */
package device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceContactManager extends IInterface {
    abstract class Stub extends Binder implements DeviceContactManager {

        private static final String DESCRIPTOR = "com.oplus.customize.coreapp.aidl.oplus.IOplusDeviceContactManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DeviceContactManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A null result, or an object that does not implement this interface, means the binder
            // is not a Stub in this process, so a Proxy is made around it.
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof DeviceContactManager)) {
                return new Proxy(binder);
            }
            return (DeviceContactManager) iInterface;
        }

        public static class Proxy implements DeviceContactManager {
            public IBinder remote;

            public static DeviceContactManager defaultImpl;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        public static DeviceContactManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Throws once the slot holds anything. Returns false without storing for a null argument,
         * and otherwise stores the argument and returns true.
         */
        public static boolean setDefaultImpl(DeviceContactManager defaultImpl) {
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
         * Handles only the descriptor query and leaves every other code to Binder.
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
