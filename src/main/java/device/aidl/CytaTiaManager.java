/*
 * Binder binding for an interface that declares no methods of its own. Stub registers itself under
 * the descriptor string, so asInterface hands local callers that object back. Any other binder is
 * wrapped in a Proxy that only exposes the remote binder. A static defaultImpl can be set once for
 * the whole Proxy class.
 */
package device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CytaTiaManager extends IInterface {
    abstract class Stub extends Binder implements CytaTiaManager {

        private static final String DESCRIPTOR = "com.oplus.customize.coreapp.aidl.oplus.IOplusCytaTiaManager";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CytaTiaManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof CytaTiaManager)) {
                return new Proxy(binder);
            }
            return (CytaTiaManager) iInterface;
        }

        public static class Proxy implements CytaTiaManager {
            public IBinder remote;

            public static CytaTiaManager defaultImpl;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        public static CytaTiaManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Accepts one non-null fallback per process. A call after a successful one throws
         * IllegalStateException, even with null. A null first call returns false and leaves the
         * slot empty.
         */
        public static boolean setDefaultImpl(CytaTiaManager defaultImpl) {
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
         * Only INTERFACE_TRANSACTION is answered, by writing the descriptor; every other code goes
         * to Binder's own handling.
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
