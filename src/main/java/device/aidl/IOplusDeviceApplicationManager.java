/*
 * Binder binding whose interface declares no methods. The Stub constructor attaches the object
 * under the descriptor string, so asInterface returns it directly within its process. For any
 * other binder, asInterface builds a Proxy that only returns that binder. A single static fallback
 * can be placed on Proxy through Stub.setDefaultImpl.
 */
package device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOplusDeviceApplicationManager extends IInterface {
    abstract class Stub extends Binder implements IOplusDeviceApplicationManager {

        private static final String DESCRIPTOR = "com.oplus.customize.coreapp.aidl.oplus.IOplusDeviceApplicationManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOplusDeviceApplicationManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The Stub is returned as is when the query finds a matching local object; otherwise
            // the binder is wrapped in a new Proxy.
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof IOplusDeviceApplicationManager)) {
                return new Proxy(binder);
            }
            return (IOplusDeviceApplicationManager) iInterface;
        }

        public static class Proxy implements IOplusDeviceApplicationManager {
            public IBinder remote;

            public static IOplusDeviceApplicationManager defaultImpl;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        /**
         * One-shot setter. Once a fallback is stored, further calls throw IllegalStateException;
         * passing null returns false and stores nothing.
         */
        public static boolean setDefaultImpl(IOplusDeviceApplicationManager defaultImpl) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (defaultImpl != null) {
                Proxy.defaultImpl = defaultImpl;
                return true;
            }
            return false;
        }

        public static IOplusDeviceApplicationManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Writes the descriptor for the interface query and defers all other codes to Binder.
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
