package app.cytatia;

/**
 * Callback for precise call state changes, delivered as a Bundle over binder.
 */
public interface PreciseCallStateListener extends android.os.IInterface {
    abstract static class Stub extends android.os.Binder implements PreciseCallStateListener {

        public static PreciseCallStateListener asInterface(android.os.IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A binder registered under this descriptor in the same process is returned as is. Any
            // other binder is wrapped in a Proxy.
            android.os.IInterface queryLocalInterface = iBinder.queryLocalInterface("com.oplus.customize.coreapp.aidl.mdm.IOplusPreciseCallStateChangedCallback");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof PreciseCallStateListener)) ? new PreciseCallStateListener.Stub.Proxy(iBinder) : (PreciseCallStateListener) queryLocalInterface;
        }

        public static PreciseCallStateListener getDefaultImpl() {
            return PreciseCallStateListener.Stub.Proxy.defaultImpl;
        }

        public static class Proxy implements PreciseCallStateListener {

            public static PreciseCallStateListener defaultImpl;
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void OnCustPreciseCallStateChanged(android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IOplusPreciseCallStateChangedCallback");
                    // The 1/0 marker tells the receiver whether a Bundle follows, so null survives
                    // the trip. It must come before the Bundle data.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Flag 1 is one-way, so there is no reply Parcel, no waiting and no remote
                    // exception. The default implementation runs only when transact returns false.
                    if (this.remote.transact(1, obtain, null, 1) || PreciseCallStateListener.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    PreciseCallStateListener.Stub.getDefaultImpl().OnCustPreciseCallStateChanged(bundle);
                } finally {
                    // The request Parcel is recycled on every path, including when the default
                    // implementation throws.
                    obtain.recycle();
                }
            }
        }
    }

    void OnCustPreciseCallStateChanged(android.os.Bundle bundle) throws android.os.RemoteException;
}
