/*
 * Binder binding with no methods declared in this interface. Stub attaches itself under the
 * descriptor string, so asInterface gives same-process callers the Stub and wraps other binders in
 * a Proxy that only exposes the remote binder. Stub.setDefaultImpl sets a static fallback once.
 */
package device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DevicePhoneManager extends IInterface {
    abstract class Stub extends Binder implements DevicePhoneManager {

        private static final String DESCRIPTOR = "com.oplus.customize.coreapp.aidl.oplus.IOplusDevicePhoneManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DevicePhoneManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A missing local object, or one of another type, means the binder lives in another
            // process, so a Proxy is returned.
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof DevicePhoneManager)) {
                return new Proxy(binder);
            }
            return (DevicePhoneManager) iInterface;
        }

        public static class Proxy implements DevicePhoneManager {
            public IBinder remote;

            public static DevicePhoneManager defaultImpl;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        public static DevicePhoneManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Stores a non-null fallback and returns true the first time. A null argument returns
         * false, and any call after a stored value throws IllegalStateException.
         */
        public static boolean setDefaultImpl(DevicePhoneManager defaultImpl) {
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
         * Replies to the descriptor query and hands every other code to Binder.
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
