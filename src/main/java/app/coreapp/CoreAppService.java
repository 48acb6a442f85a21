/*
 * Defines a Binder interface with three calls: getting a binder by service name, setting an
 * integer state, and asking whether a package name is supported. It has a local Stub half and a
 * remote Proxy half. asInterface turns an IBinder into this interface, and the Proxy writes the
 * descriptor token and the arguments into a Parcel under a fixed transaction code. Stub.onTransact
 * checks the token, reads the arguments in the same order, calls the implementation and writes any
 * reply. Both halves must use the same codes: getService is FIRST_CALL_TRANSACTION, isSupported is
 * +1 and setState is +2.
 */
package app.coreapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CoreAppService extends IInterface 
{
    abstract class Stub extends Binder implements CoreAppService {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // when the caller runs in the same process.
            attachInterface(this, "com.oplus.customize.coreapp.aidl.IOplusCoreAppService");
        }

        public static CoreAppService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // A same-process binder returns the Stub itself, so calls skip parcelling; any other
            // binder is wrapped in a new Proxy.
            IInterface iin = binder.queryLocalInterface("com.oplus.customize.coreapp.aidl.IOplusCoreAppService");
            if (iin != null && iin instanceof CoreAppService)
                return (CoreAppService) iin;
            return new Proxy(binder);
        }

        public static CoreAppService getDefaultImpl() 
        {
            return Proxy.defaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException 
        {
            switch (code) 
            {
                // Descriptor queries are answered with the interface string alone, without a token
                // check.
                case INTERFACE_TRANSACTION: 
                {
                    reply.writeString("com.oplus.customize.coreapp.aidl.IOplusCoreAppService");
                    return true;
                }

                // No reply is written here, not even writeNoException, because Proxy.setState
                // sends this code one-way with a null reply parcel.
                case IBinder.FIRST_CALL_TRANSACTION + 2: 
                {
                    data.enforceInterface("com.oplus.customize.coreapp.aidl.IOplusCoreAppService");
                    setState(data.readInt());
                    return true;
                }

                case IBinder.FIRST_CALL_TRANSACTION: 
                {
                    data.enforceInterface("com.oplus.customize.coreapp.aidl.IOplusCoreAppService");
                    IBinder _result = getService(data.readString());
                    // The no-exception header must come before the result, since Proxy reads it
                    // with readException before readStrongBinder.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case IBinder.FIRST_CALL_TRANSACTION + 1: 
                {
                    data.enforceInterface("com.oplus.customize.coreapp.aidl.IOplusCoreAppService");
                    boolean _result = isSupported(data.readString());
                    reply.writeNoException();
                    // The boolean goes over as an int, 1 or 0, because Proxy.isSupported reads an
                    // int and treats any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements CoreAppService {
            /**
             * This field is static, so one fallback is shared by every Proxy; it stays null unless
             * something assigns it.
             */
            public static CoreAppService defaultImpl;
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public IBinder getService(String serviceName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.IOplusCoreAppService");
                    data.writeString(serviceName);
                    // When transact returns false and a default implementation is set, the call is
                    // repeated on that default, and the reply parcel is not read.
                    boolean wrote = this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    if (!wrote && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getService(serviceName);
                    }
                    // readException rethrows an exception that the service wrote into the reply,
                    // otherwise it just consumes the header.
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    // Both parcels are recycled on every exit path, including the fallback return
                    // and any thrown exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            // The service side writes no reply for this call, so it is sent one-way.
            public void setState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.IOplusCoreAppService");
                    data.writeInt(state);
                    // FLAG_ONEWAY returns without waiting for the service, so only the data parcel
                    // is obtained and recycled.
                    boolean wrote = this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, null, IBinder.FLAG_ONEWAY);
                    if (!wrote && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setState(state);
                    }
                } finally {
                    data.recycle();
                }
            }

            public boolean isSupported(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.IOplusCoreAppService");
                    data.writeString(packageName);
                    boolean wrote = this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    if (!wrote && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSupported(packageName);
                    }
                    reply.readException();
                    // For example, a reply int of 1 gives true and 0 gives false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    IBinder getService(String serviceName) throws RemoteException;

    void setState(int state) throws RemoteException;

    boolean isSupported(String packageName) throws RemoteException;
}
