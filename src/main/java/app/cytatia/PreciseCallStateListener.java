/*
 * Client-side Binder binding for a one-method callback that carries a Bundle. asInterface turns an
 * IBinder into the local object the binder reports for the descriptor string, or into a Proxy
 * around it. The Proxy marshals each call into a one-way transaction. When transact reports the
 * call was not handled, the Proxy hands the Bundle to the shared static defaultImpl if one is
 * present.
 */
package app.cytatia;

public interface PreciseCallStateListener extends android.os.IInterface {
    abstract static class Stub extends android.os.Binder implements PreciseCallStateListener {

        public static PreciseCallStateListener asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface("com.oplus.customize.coreapp.aidl.mdm.IOplusPreciseCallStateChangedCallback");
            // A Proxy is built when the query returns null or an object of another type, so a
            // caller in the same process gets the object itself and any other caller gets
            // marshalling.
            return (iInterface == null || !(iInterface instanceof PreciseCallStateListener)) ? new PreciseCallStateListener.Stub.Proxy(binder) : (PreciseCallStateListener) iInterface;
        }

        public static PreciseCallStateListener getDefaultImpl() {
            return PreciseCallStateListener.Stub.Proxy.defaultImpl;
        }

        public static class Proxy implements PreciseCallStateListener {

            /**
             * Static, so one fallback serves every Proxy of this interface; it starts as null.
             */
            public static PreciseCallStateListener defaultImpl;
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder binder) {
                this.remote = binder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void OnCustPreciseCallStateChanged(android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IOplusPreciseCallStateChangedCallback");
                    // A leading int tells the receiver whether a Bundle follows: 1 and then the
                    // Bundle's own parcel form, or 0 alone for null, so null stays distinct from
                    // an empty Bundle.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The call is one-way, so there is no reply Parcel, no waiting and no remote
                    // exception. The default implementation runs only when transact returns false.
                    if (this.remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION, data, null, android.os.IBinder.FLAG_ONEWAY) || PreciseCallStateListener.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    PreciseCallStateListener.Stub.getDefaultImpl().OnCustPreciseCallStateChanged(bundle);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void OnCustPreciseCallStateChanged(android.os.Bundle bundle) throws android.os.RemoteException;
}
