/*
 * Declares a binder interface of 22 methods and the Stub and Proxy classes that carry its calls
 * between processes. The methods exchange component names, package names, string lists, raw maps
 * and lists, long arrays, booleans and int policies. A client gets an instance from
 * Stub.asInterface: the local Stub object if the binder lives in the same process, otherwise a
 * Proxy around it. Each Proxy method writes an interface token and its arguments into a Parcel and
 * sends them under a fixed transaction code; Stub.onTransact reads the same fields in the same
 * order, calls the abstract method and writes a reply that the Proxy reads back. A single
 * process-wide default implementation can also be registered to receive calls whose transaction
 * the remote side reports as unhandled.
 */
package app.cytatia;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Every method declares RemoteException because a Proxy forwards it over binder, where the
 * transport or the serving side can fail; the behavior itself comes from the Stub subclass a
 * service supplies.
 */
public interface IDeviceStateManager extends IInterface {
    boolean allowGetUsageStats(String packageName) throws RemoteException;

    void allowingBatteryOptimizations(ComponentName componentName, String packageName) throws RemoteException;

    void cancelSrceenOn() throws RemoteException;

    List<String> getAllowedGetUsageStatusList() throws RemoteException;

    /**
     * Through a Proxy the raw Map travels via Parcel.writeMap and readHashMap, so every key and
     * value must be a type Parcel.writeValue can marshal, and the caller receives a HashMap; a
     * null componentName is sent as a 0 marker and arrives as null.
     */
    Map getAppPowerUsage(ComponentName componentName) throws RemoteException;

    /**
     * Through a Proxy the raw List travels via writeList and readArrayList, so its elements must
     * be types Parcel.writeValue supports, and the caller receives an ArrayList.
     */
    List getAppRunInfo() throws RemoteException;

    List<String> getAppRuntimeExceptionInfo() throws RemoteException;

    /**
     * The reply is a long array of whatever length the serving side returns; the uid is sent after
     * the optional component name and read back in that same order.
     */
    long[] getAppTrafficInfo(ComponentName componentName, int uid) throws RemoteException;

    String[] getDeviceState() throws RemoteException;

    int getLockScreenNotificationPolicy() throws RemoteException;

    /**
     * Through a Proxy the elements are written with writeTypedList and rebuilt with
     * RunningAppProcessInfo.CREATOR, so the caller receives new objects built from the parcel.
     */
    List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() throws RemoteException;

    List<String> getRunningApplication() throws RemoteException;

    boolean getScreenState() throws RemoteException;

    Map getSoftwareInfo() throws RemoteException;

    boolean getSystemIntegrity() throws RemoteException;

    void ignoringBatteryOptimizations(ComponentName componentName, List<String> list) throws RemoteException;

    void keepSrceenOn() throws RemoteException;

    void setAllowedAllFilesAccessList(List<String> list) throws RemoteException;

    void setAllowedChangeWifiStateList(List<String> list) throws RemoteException;

    void setAllowedGetUsageStatusList(List<String> list) throws RemoteException;

    void setAllowedNotificationListenerAccessList(List<String> list) throws RemoteException;

    void setLockScreenNotificationPolicy(int policy) throws RemoteException;

    /**
     * A service extends this class, implements the interface methods and hands it out as its
     * binder; remote calls reach those methods only through onTransact, and same-process callers
     * of asInterface call them directly.
     */
    public static abstract class Stub extends Binder implements IDeviceStateManager {
        /**
         * These codes are what Stub.onTransact dispatches on and what Proxy passes to transact.
         */
        public static final int TRANSACTION_allowGetUsageStats = 16;
        /**
         * The codes run from 1, the value of IBinder.FIRST_CALL_TRANSACTION, to 22 with no gaps
         * and no repeats; client and server must agree on each one, so changing a number breaks
         * any peer built with the old value.
         */
        public static final int TRANSACTION_allowingBatteryOptimizations = 11;
        public static final int TRANSACTION_cancelSrceenOn = 6;
        public static final int TRANSACTION_getAllowedGetUsageStatusList = 18;
        public static final int TRANSACTION_getAppPowerUsage = 12;
        public static final int TRANSACTION_getAppRunInfo = 13;
        public static final int TRANSACTION_getAppRuntimeExceptionInfo = 4;
        public static final int TRANSACTION_getAppTrafficInfo = 14;
        public static final int TRANSACTION_getDeviceState = 3;
        public static final int TRANSACTION_getLockScreenNotificationPolicy = 22;
        public static final int TRANSACTION_getRunningAppProcesses = 2;
        public static final int TRANSACTION_getRunningApplication = 1;
        public static final int TRANSACTION_getScreenState = 7;
        public static final int TRANSACTION_getSoftwareInfo = 8;
        public static final int TRANSACTION_getSystemIntegrity = 9;
        public static final int TRANSACTION_ignoringBatteryOptimizations = 10;
        public static final int TRANSACTION_keepSrceenOn = 5;
        public static final int TRANSACTION_setAllowedAllFilesAccessList = 19;
        public static final int TRANSACTION_setAllowedChangeWifiStateList = 20;
        public static final int TRANSACTION_setAllowedGetUsageStatusList = 17;
        public static final int TRANSACTION_setAllowedNotificationListenerAccessList = 15;
        public static final int TRANSACTION_setLockScreenNotificationPolicy = 21;

        @Override
        public IBinder asBinder() {
            // A Stub is itself the Binder, so it returns itself; a Proxy instead returns the
            // remote binder it wraps.
            return this;
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface with the same string return this
            // object, which is how asInterface detects a same-process caller and skips parceling.
            attachInterface(this, "com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
        }

        /**
         * Converts a raw binder into this interface. For example, a binder from this process whose
         * Stub registered the descriptor is returned as the Stub itself, while one from another
         * process is wrapped in a new Proxy on each call.
         */
        public static IDeviceStateManager asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before use.
            if (binder == null) {
                return null;
            }
            // Returns the object attached by attachInterface only when the binder is local and was
            // registered under the same descriptor; for a remote binder this is null.
            IInterface iin = binder.queryLocalInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
            // A local interface of some other type also falls through to a Proxy, so the cast
            // below is reached only for a genuine IDeviceStateManager.
            if (iin == null || !(iin instanceof IDeviceStateManager)) {
                return new Proxy(binder);
            }
            return (IDeviceStateManager) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the binder system's query for the descriptor and is
            // answered in the else branch below; all other codes go through the switch.
            if (code != INTERFACE_TRANSACTION) {
                // Shared by the four cases that may receive a component name; it stays null
                // whenever the leading marker int is 0.
                ComponentName componentName = null;
                switch (code) {
                    case TRANSACTION_getRunningApplication:
                        // Checks that the caller wrote this interface's token first; on a mismatch
                        // Parcel.enforceInterface throws a SecurityException before any
                        // implementation method runs.
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        List<String> runningApplication = getRunningApplication();
                        // The no-exception header must come before the result because the Proxy
                        // calls readException before reading any value.
                        reply.writeNoException();
                        reply.writeStringList(runningApplication);
                        return true;
                    case TRANSACTION_getRunningAppProcesses:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = getRunningAppProcesses();
                        reply.writeNoException();
                        // writeTypedList writes a count followed by each element's own parcel
                        // form; the Proxy rebuilds the elements with the matching CREATOR.
                        reply.writeTypedList(runningAppProcesses);
                        return true;
                    case TRANSACTION_getDeviceState:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        String[] deviceState = getDeviceState();
                        reply.writeNoException();
                        reply.writeStringArray(deviceState);
                        return true;
                    case TRANSACTION_getAppRuntimeExceptionInfo:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        List<String> appRuntimeExceptionInfo = getAppRuntimeExceptionInfo();
                        reply.writeNoException();
                        reply.writeStringList(appRuntimeExceptionInfo);
                        return true;
                    case TRANSACTION_keepSrceenOn:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        keepSrceenOn();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_cancelSrceenOn:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        cancelSrceenOn();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getScreenState:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        boolean screenState = getScreenState();
                        reply.writeNoException();
                        // Booleans travel as ints, 1 for true and 0 for false; the Proxy treats
                        // any nonzero value as true.
                        reply.writeInt(screenState ? 1 : 0);
                        return true;
                    case TRANSACTION_getSoftwareInfo:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        Map softwareInfo = getSoftwareInfo();
                        reply.writeNoException();
                        // writeMap serializes each entry with writeValue, so an unsupported value
                        // type fails here on the serving side.
                        reply.writeMap(softwareInfo);
                        return true;
                    case TRANSACTION_getSystemIntegrity:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        boolean systemIntegrity = getSystemIntegrity();
                        reply.writeNoException();
                        reply.writeInt(systemIntegrity ? 1 : 0);
                        return true;
                    case TRANSACTION_ignoringBatteryOptimizations:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        // A nonzero marker means the Proxy wrote a ComponentName right after it; 0
                        // means it sent null and wrote nothing more for that argument.
                        if (data.readInt() != 0) {
                            componentName = ComponentName.CREATOR.createFromParcel(data);
                        }
                        // Java evaluates arguments left to right, but the component name has
                        // already been read above, so the string list is read second, matching the
                        // Proxy's write order.
                        ignoringBatteryOptimizations(componentName, data.createStringArrayList());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_allowingBatteryOptimizations:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        if (data.readInt() != 0) {
                            componentName = ComponentName.CREATOR.createFromParcel(data);
                        }
                        // The package name is read only after the optional component name, the
                        // same order allowingBatteryOptimizations writes them.
                        allowingBatteryOptimizations(componentName, data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getAppPowerUsage:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        if (data.readInt() != 0) {
                            componentName = ComponentName.CREATOR.createFromParcel(data);
                        }
                        Map appPowerUsage = getAppPowerUsage(componentName);
                        reply.writeNoException();
                        reply.writeMap(appPowerUsage);
                        return true;
                    case TRANSACTION_getAppRunInfo:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        List appRunInfo = getAppRunInfo();
                        reply.writeNoException();
                        // writeList writes each element with writeValue; the Proxy reads it back
                        // with readArrayList.
                        reply.writeList(appRunInfo);
                        return true;
                    case TRANSACTION_getAppTrafficInfo:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        if (data.readInt() != 0) {
                            componentName = ComponentName.CREATOR.createFromParcel(data);
                        }
                        // The uid int follows the component name in the parcel, so reading it
                        // inside the call is still in the right order.
                        long[] appTrafficInfo = getAppTrafficInfo(componentName, data.readInt());
                        reply.writeNoException();
                        reply.writeLongArray(appTrafficInfo);
                        return true;
                    case TRANSACTION_setAllowedNotificationListenerAccessList:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        setAllowedNotificationListenerAccessList(data.createStringArrayList());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_allowGetUsageStats:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        boolean allowed = allowGetUsageStats(data.readString());
                        reply.writeNoException();
                        // Encoded as 1 or 0 for the Proxy's readInt() != 0 check.
                        reply.writeInt(allowed ? 1 : 0);
                        return true;
                    case TRANSACTION_setAllowedGetUsageStatusList:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        setAllowedGetUsageStatusList(data.createStringArrayList());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getAllowedGetUsageStatusList:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        List<String> allowedGetUsageStatusList = getAllowedGetUsageStatusList();
                        reply.writeNoException();
                        reply.writeStringList(allowedGetUsageStatusList);
                        return true;
                    case TRANSACTION_setAllowedAllFilesAccessList:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        setAllowedAllFilesAccessList(data.createStringArrayList());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setAllowedChangeWifiStateList:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        setAllowedChangeWifiStateList(data.createStringArrayList());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setLockScreenNotificationPolicy:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        // The policy int is passed to the implementation exactly as received; any
                        // rule about valid values belongs to that implementation.
                        setLockScreenNotificationPolicy(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getLockScreenNotificationPolicy:
                        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                        int lockScreenNotificationPolicy = getLockScreenNotificationPolicy();
                        reply.writeNoException();
                        reply.writeInt(lockScreenNotificationPolicy);
                        return true;
                    default:
                        // Binder.onTransact handles the binder system's own codes and returns
                        // false for anything else, which the calling Proxy sees as transact
                        // returning false.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Answers the descriptor query with the same string used by attachInterface and
                // enforceInterface, so all three must stay identical.
                reply.writeString("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                return true;
            }
        }

        /**
         * Client-side implementation: each method marshals its arguments into a Parcel, sends them
         * to the remote binder and unmarshals the reply, falling back to defaultImpl only when the
         * remote reports the code as unhandled.
         */
        public static class Proxy implements IDeviceStateManager {
            /**
             * Static, so one value serves every Proxy in the process; it is set only through
             * Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static IDeviceStateManager defaultImpl;
            /**
             * The binder of the serving process; every call goes through its transact method.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this Proxy along in another call
                // sends the original service binder.
                return this.remote;
            }

            @Override
            public List<String> getRunningApplication() throws RemoteException {
                // Parcels come from a shared pool; the finally block below returns both to it
                // whether the call returns or throws, and neither may be touched after that.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be the first thing written because onTransact begins each
                    // case with enforceInterface, which reads it.
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    // Trace of the condition: transact true means read the reply; false with no
                    // default set still reads the reply; only false with a default set forwards
                    // the call to it.
                    if (this.remote.transact(TRANSACTION_getRunningApplication, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // If the serving side wrote an exception instead of the no-exception
                        // header, readException rethrows it here in the caller's process.
                        _reply.readException();
                        return _reply.createStringArrayList();
                    }
                    // The default implementation receives the call as a plain local method call;
                    // no parcel data is used on this path.
                    return Stub.getDefaultImpl().getRunningApplication();
                } finally {
                    // Runs after the return value has been built from the reply, so the returned
                    // list no longer depends on the parcel.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    if (this.remote.transact(TRANSACTION_getRunningAppProcesses, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Rebuilds each element with the class's CREATOR, mirroring the server's
                        // writeTypedList.
                        return _reply.createTypedArrayList(ActivityManager.RunningAppProcessInfo.CREATOR);
                    }
                    return Stub.getDefaultImpl().getRunningAppProcesses();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getDeviceState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    if (this.remote.transact(TRANSACTION_getDeviceState, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // createStringArray returns null if the serving side wrote a null array,
                        // so callers should expect a possible null.
                        return _reply.createStringArray();
                    }
                    return Stub.getDefaultImpl().getDeviceState();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getAppRuntimeExceptionInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    if (this.remote.transact(TRANSACTION_getAppRuntimeExceptionInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getAppRuntimeExceptionInfo();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void keepSrceenOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    // Void calls still read the reply, because that is where a server-side
                    // exception is reported.
                    if (this.remote.transact(TRANSACTION_keepSrceenOn, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().keepSrceenOn();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelSrceenOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    if (this.remote.transact(TRANSACTION_cancelSrceenOn, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().cancelSrceenOn();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getScreenState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    // The condition here is the negated form of the one in the list-returning
                    // methods, so the default is used under the same rule: transact false and a
                    // default set.
                    if (!this.remote.transact(TRANSACTION_getScreenState, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getScreenState();
                    }
                    _reply.readException();
                    // Any nonzero int reads as true; the server writes only 1 or 0.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Map getSoftwareInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    if (this.remote.transact(TRANSACTION_getSoftwareInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The Proxy's class loader is used to instantiate any Parcelable values
                        // inside the map, so those classes must be loadable from it.
                        return _reply.readHashMap(Proxy.class.getClassLoader());
                    }
                    return Stub.getDefaultImpl().getSoftwareInfo();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getSystemIntegrity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    // Same fallback rule as getScreenState: only an unhandled transaction with a
                    // default set skips reading the reply.
                    if (!this.remote.transact(TRANSACTION_getSystemIntegrity, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSystemIntegrity();
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void ignoringBatteryOptimizations(ComponentName componentName, List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    // A 1 marker followed by the component's parcel form, or a lone 0 for null,
                    // lets onTransact tell the two cases apart.
                    if (componentName != null) {
                        _data.writeInt(1);
                        componentName.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // writeStringList writes a length before the strings; a null list is written
                    // as length -1 and comes back from createStringArrayList as null.
                    _data.writeStringList(list);
                    if (this.remote.transact(TRANSACTION_ignoringBatteryOptimizations, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        // The default implementation receives the caller's original component and
                        // list objects, not copies rebuilt from the parcel.
                        Stub.getDefaultImpl().ignoringBatteryOptimizations(componentName, list);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void allowingBatteryOptimizations(ComponentName componentName, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    if (componentName != null) {
                        _data.writeInt(1);
                        componentName.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Written after the component marker and data, matching the order in which
                    // onTransact reads them.
                    _data.writeString(packageName);
                    if (this.remote.transact(TRANSACTION_allowingBatteryOptimizations, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().allowingBatteryOptimizations(componentName, packageName);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Map getAppPowerUsage(ComponentName componentName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    if (componentName != null) {
                        _data.writeInt(1);
                        componentName.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The only argument is the optional component, so the parcel holds just the
                    // token, the marker and possibly the component.
                    if (this.remote.transact(TRANSACTION_getAppPowerUsage, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readHashMap(Proxy.class.getClassLoader());
                    }
                    return Stub.getDefaultImpl().getAppPowerUsage(componentName);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List getAppRunInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    if (this.remote.transact(TRANSACTION_getAppRunInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // readArrayList uses the Proxy's class loader for any Parcelable elements,
                        // mirroring the server's writeList.
                        return _reply.readArrayList(Proxy.class.getClassLoader());
                    }
                    return Stub.getDefaultImpl().getAppRunInfo();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long[] getAppTrafficInfo(ComponentName componentName, int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    if (componentName != null) {
                        _data.writeInt(1);
                        componentName.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The uid must follow the component data; onTransact reads it only after
                    // consuming the marker and any component.
                    _data.writeInt(uid);
                    if (this.remote.transact(TRANSACTION_getAppTrafficInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // createLongArray returns null if the serving side wrote a null array.
                        return _reply.createLongArray();
                    }
                    return Stub.getDefaultImpl().getAppTrafficInfo(componentName, uid);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAllowedNotificationListenerAccessList(List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    // A null list is sent as length -1 and reaches the implementation as null.
                    _data.writeStringList(list);
                    if (this.remote.transact(TRANSACTION_setAllowedNotificationListenerAccessList, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setAllowedNotificationListenerAccessList(list);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean allowGetUsageStats(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    _data.writeString(packageName);
                    // The package name is already in the parcel before this check, so the fallback
                    // path forwards the original string.
                    if (!this.remote.transact(TRANSACTION_allowGetUsageStats, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().allowGetUsageStats(packageName);
                    }
                    _reply.readException();
                    // Reads the 1 or 0 written by onTransact after confirming no exception was
                    // sent.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAllowedGetUsageStatusList(List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    _data.writeStringList(list);
                    // Same marshalling as the other list setters: token, then the string list,
                    // then an empty reply with only the exception header.
                    if (this.remote.transact(TRANSACTION_setAllowedGetUsageStatusList, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setAllowedGetUsageStatusList(list);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getAllowedGetUsageStatusList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    if (this.remote.transact(TRANSACTION_getAllowedGetUsageStatusList, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // A null list written by the serving side comes back as null here.
                        return _reply.createStringArrayList();
                    }
                    return Stub.getDefaultImpl().getAllowedGetUsageStatusList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAllowedAllFilesAccessList(List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    _data.writeStringList(list);
                    // The server reads this list with createStringArrayList, matching the
                    // length-prefixed form writeStringList produces.
                    if (this.remote.transact(TRANSACTION_setAllowedAllFilesAccessList, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setAllowedAllFilesAccessList(list);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAllowedChangeWifiStateList(List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    _data.writeStringList(list);
                    // Follows the same token, list, reply sequence as the other list setters,
                    // under its own transaction code.
                    if (this.remote.transact(TRANSACTION_setAllowedChangeWifiStateList, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setAllowedChangeWifiStateList(list);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLockScreenNotificationPolicy(int policy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    // The policy int is the only argument after the token.
                    _data.writeInt(policy);
                    if (this.remote.transact(TRANSACTION_setLockScreenNotificationPolicy, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().setLockScreenNotificationPolicy(policy);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLockScreenNotificationPolicy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceStateManager");
                    if (this.remote.transact(TRANSACTION_getLockScreenNotificationPolicy, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Returns the int exactly as the serving side wrote it, with no mapping
                        // applied.
                        return _reply.readInt();
                    }
                    return Stub.getDefaultImpl().getLockScreenNotificationPolicy();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registers the fallback used by every Proxy in the process. For example, a first call
         * with a non-null impl stores it and returns true, and any later call then throws, even
         * one passing the same object.
         */
        public static boolean setDefaultImpl(IDeviceStateManager impl) {
            // The check for an existing default comes before the null check, so once a default is
            // set even a null argument throws.
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                // A null argument with no default set leaves the state unchanged and reports
                // false.
                return false;
            } else {
                Proxy.defaultImpl = impl;
                return true;
            }
        }

        /**
         * Proxy methods call this after an unhandled transaction; a null result means the reply
         * parcel is read instead.
         */
        public static IDeviceStateManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }
}
