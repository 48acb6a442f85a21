/*
 * Declares a Binder IPC contract for device-management operations: power control, accessibility
 * services, input methods, launcher, keyguard, airplane mode, clock, language and custom sound and
 * animation paths. A caller turns an IBinder into a usable object through
 * DeviceControlStub.asInterface, which returns a same-process implementation directly and wraps
 * anything else in a DeviceControlProxy. The proxy packs the descriptor token and the arguments
 * into a Parcel and sends them under a numeric code. On the serving side,
 * DeviceControlStub.onTransact checks the token, reads the arguments in the same order, calls the
 * abstract method, then writes an exception header followed by any result. Both halves must agree
 * on the codes, the descriptor and the field order of every call. All proxies share one static
 * fallback implementation, which they use when the remote side reports a code as unhandled.
 */
package app.cytatia;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method can cross a process boundary, so each one declares RemoteException. Implementations
 * are either DeviceControlStub subclasses in the serving process or proxies that forward over a
 * binder. Each ComponentName parameter may be null, because the wire format carries a presence
 * marker before it. Each boolean result travels as an int, so a server that returns true is seen
 * by a remote caller as any nonzero value, decoded to true.
 */
public interface DeviceControlManager extends IInterface {
  /**
   * Reports nothing back, unlike addInputMethodToWhiteList, which returns a boolean. The proxy
   * still waits for the reply so it can rethrow a server-side exception.
   */
  void addAccessibilityServiceToWhiteList(List<String> list) throws RemoteException;
  
  boolean addInputMethodToWhiteList(List<String> list) throws RemoteException;
  
  boolean clearDefaultInputMethod() throws RemoteException;
  
  boolean clearDefaultLauncher() throws RemoteException;
  
  boolean clearInputMethodWhiteList() throws RemoteException;
  
  void deleteAccessibilityServiceWhiteList() throws RemoteException;
  
  void disableAccessibilityService(ComponentName componentName) throws RemoteException;
  
  void enableAccessibilityService(ComponentName componentName) throws RemoteException;
  
  boolean formatSDCard(ComponentName componentName) throws RemoteException;
  
  /**
   * Over a proxy the list is rebuilt element by element from the reply, so the caller gets a new
   * list, and may get null if the server returned null.
   */
  List<ComponentName> getAccessibilityService() throws RemoteException;
  
  List<String> getAccessibilityServiceWhiteList() throws RemoteException;
  
  boolean getAirplaneMode(ComponentName componentName) throws RemoteException;
  
  void getCertInstaller() throws RemoteException;
  
  String getCustomAnimationPath() throws RemoteException;
  
  List<String> getCustomSettingsMenu() throws RemoteException;
  
  String getCustomSoundPath() throws RemoteException;
  
  String getDefaultInputMethod() throws RemoteException;
  
  String getDefaultLauncher() throws RemoteException;
  
  String getEnabledAccessibilityServicesName() throws RemoteException;
  
  List<String> getInputMethodWhiteList() throws RemoteException;
  
  /**
   * The array is copied through the parcel by length and elements, so a null array on the server
   * reaches a remote caller as null.
   */
  int[] getKeyguardPolicy(ComponentName componentName) throws RemoteException;
  
  void installSystemUpdate(String value) throws RemoteException;
  
  boolean isAccessibilityServiceEnabled() throws RemoteException;
  
  boolean isDisableKeyguardForgetPassword(ComponentName componentName) throws RemoteException;
  
  void rebootDevice(ComponentName componentName) throws RemoteException;
  
  void recoverCustomSettingsMenu() throws RemoteException;
  
  void removeAccessibilityServiceFromWhiteList(List<String> list) throws RemoteException;
  
  boolean removeInputMethodFromWhiteList(List<String> list) throws RemoteException;
  
  void setAirplaneMode(ComponentName componentName, boolean enabled) throws RemoteException;
  
  void setCustomAnimationPath(String value) throws RemoteException;
  
  void setCustomSettingsMenu(ComponentName componentName, List<String> list) throws RemoteException;
  
  void setCustomSoundPath(String value) throws RemoteException;
  
  boolean setDefaultInputMethod(String value) throws RemoteException;
  
  boolean setDefaultLauncher(String value) throws RemoteException;
  
  boolean setDisableKeyguardForgetPassword(ComponentName componentName, boolean disable) throws RemoteException;
  
  void setKeyguardPolicy(ComponentName componentName, int[] policy) throws RemoteException;
  
  /**
   * The time is carried as a raw 64-bit long, and nothing here converts or checks it, so its
   * meaning is set entirely by the implementation.
   */
  boolean setSysTime(ComponentName componentName, long time) throws RemoteException;
  
  boolean setSystemLanguage(String value) throws RemoteException;
  
  void shutdownDevice(ComponentName componentName) throws RemoteException;
  
  void wipeDeviceData() throws RemoteException;
  
  /**
   * Server-side base class: a service extends it, implements the forty interface methods and hands
   * this Binder out, so incoming transactions arrive at onTransact. It is both the Binder and the
   * interface, which is why asBinder returns this and asInterface can return it without a proxy.
   */
  public static abstract class DeviceControlStub extends Binder implements DeviceControlManager {
    /**
     * Transaction codes, one per interface method, cover 1 through 40 with no gaps or repeats. The
     * proxy sends these values and onTransact switches on them, so changing one here without the
     * same change in the remote service sends calls to the wrong handler.
     */
    public static final int TRANSACTION_addAccessibilityServiceToWhiteList = 15;
    
    public static final int TRANSACTION_addInputMethodToWhiteList = 29;
    
    public static final int TRANSACTION_clearDefaultInputMethod = 28;
    
    public static final int TRANSACTION_clearDefaultLauncher = 35;
    
    public static final int TRANSACTION_clearInputMethodWhiteList = 31;
    
    public static final int TRANSACTION_deleteAccessibilityServiceWhiteList = 18;
    
    public static final int TRANSACTION_disableAccessibilityService = 6;
    
    public static final int TRANSACTION_enableAccessibilityService = 5;
    
    public static final int TRANSACTION_formatSDCard = 4;
    
    public static final int TRANSACTION_getAccessibilityService = 8;
    
    public static final int TRANSACTION_getAccessibilityServiceWhiteList = 17;
    
    public static final int TRANSACTION_getAirplaneMode = 20;
    
    public static final int TRANSACTION_getCertInstaller = 21;
    
    public static final int TRANSACTION_getCustomAnimationPath = 38;
    
    public static final int TRANSACTION_getCustomSettingsMenu = 25;
    
    public static final int TRANSACTION_getCustomSoundPath = 40;
    
    public static final int TRANSACTION_getDefaultInputMethod = 27;
    
    public static final int TRANSACTION_getDefaultLauncher = 34;
    
    public static final int TRANSACTION_getEnabledAccessibilityServicesName = 9;
    
    public static final int TRANSACTION_getInputMethodWhiteList = 32;
    
    public static final int TRANSACTION_getKeyguardPolicy = 14;
    
    public static final int TRANSACTION_installSystemUpdate = 3;
    
    public static final int TRANSACTION_isAccessibilityServiceEnabled = 7;
    
    public static final int TRANSACTION_isDisableKeyguardForgetPassword = 12;
    
    public static final int TRANSACTION_rebootDevice = 2;
    
    public static final int TRANSACTION_recoverCustomSettingsMenu = 24;
    
    public static final int TRANSACTION_removeAccessibilityServiceFromWhiteList = 16;
    
    public static final int TRANSACTION_removeInputMethodFromWhiteList = 30;
    
    public static final int TRANSACTION_setAirplaneMode = 19;
    
    public static final int TRANSACTION_setCustomAnimationPath = 37;
    
    public static final int TRANSACTION_setCustomSettingsMenu = 23;
    
    public static final int TRANSACTION_setCustomSoundPath = 39;
    
    public static final int TRANSACTION_setDefaultInputMethod = 26;
    
    public static final int TRANSACTION_setDefaultLauncher = 33;
    
    public static final int TRANSACTION_setDisableKeyguardForgetPassword = 11;
    
    public static final int TRANSACTION_setKeyguardPolicy = 13;
    
    public static final int TRANSACTION_setSysTime = 22;
    
    public static final int TRANSACTION_setSystemLanguage = 36;
    
    /**
     * Code 1 is the only code whose case in onTransact breaks out of the switch instead of
     * returning, so its handling sits after the switch.
     */
    public static final int TRANSACTION_shutdownDevice = 1;
    
    public static final int TRANSACTION_wipeDeviceData = 10;
    
    /**
     * Registering under the descriptor means queryLocalInterface on this binder, made from the
     * same process, returns this object, so asInterface calls it directly instead of building a
     * proxy.
     */
    public DeviceControlStub() {
      attachInterface(this, "com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
    }
    
    /**
     * Picks the path for a binder: null gives null; a binder whose local interface is registered
     * under the descriptor and implements this type is cast and used directly; any other binder,
     * such as one from another process, is wrapped in a new proxy. Each call with a remote binder
     * creates a fresh proxy, but all proxies share one sDefaultImpl.
     */
    public static DeviceControlManager asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
      // The instanceof test also turns away a local interface that was registered under this
      // descriptor by an unrelated type, so that case falls through to a proxy.
      if (iInterface != null && iInterface instanceof DeviceControlManager)
        return (DeviceControlManager)iInterface; 
      return new DeviceControlProxy(binder);
    }
    
    /**
     * Returns the fallback that every proxy consults when transact reports a code as unhandled. It
     * stays null until setDefaultImpl succeeds.
     */
    public static DeviceControlManager getDefaultImpl() {
      return DeviceControlProxy.sDefaultImpl;
    }
    
    /**
     * Installs the shared fallback at most once. Example: the first call with an object returns
     * true; a later call throws IllegalStateException; a call with null while nothing is set
     * returns false and leaves the fallback unset.
     */
    public static boolean setDefaultImpl(DeviceControlManager impl) {
      // This check runs before the null test, so once a fallback is set, even setDefaultImpl(null)
      // throws instead of returning false.
      if (DeviceControlProxy.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice"); 
      if (impl != null) {
        DeviceControlProxy.sDefaultImpl = impl;
        return true;
      } 
      return false;
    }
    
    /**
     * The stub is its own binder, so a local caller and the Binder framework both reach the same
     * object.
     */
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Dispatches one incoming call. Each case verifies the interface token, reads the arguments in
     * exactly the order the matching proxy wrote them, invokes the abstract method, writes the
     * no-exception header and then any result, and returns true to mark the code as handled. Void
     * methods still write the header, because the proxy's readException always expects it.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // The interface transaction only asks for the descriptor
      if (code != INTERFACE_TRANSACTION) {
        // The locals are declared once above the switch because all cases share one scope. Each
        // case assigns a local before reading it, so no value carries over between cases.
        ComponentName componentName;
        String value;
        List<String> list;
        boolean result;
        switch (code) {
          // Codes with no case here go to Binder.onTransact, which handles the framework's own
          // codes and returns false otherwise. That false makes the caller's transact return
          // false, which is the condition under which a proxy falls back to the default
          // implementation.
          default:
            return super.onTransact(code, data, reply, flags);
          case TRANSACTION_getCustomSoundPath:
            // enforceInterface consumes the token the proxy wrote first and throws
            // SecurityException if it names a different descriptor. A mismatched client therefore
            // fails before any argument is read or any method runs.
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            value = getCustomSoundPath();
            // The header must come before the result, because the proxy calls readException before
            // readString. A string written first would be read as the header.
            reply.writeNoException();
            // A null path is carried by writeString and comes back as null from the proxy's
            // readString, so callers must handle null.
            reply.writeString(value);
            return true;
          case TRANSACTION_setCustomSoundPath:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            // The string is the only argument, so it is read directly after the token with no
            // presence marker.
            value = data.readString();
            setCustomSoundPath(value);
            reply.writeNoException();
            return true;
          case TRANSACTION_getCustomAnimationPath:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            value = getCustomAnimationPath();
            reply.writeNoException();
            reply.writeString(value);
            return true;
          case TRANSACTION_setCustomAnimationPath:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            value = data.readString();
            setCustomAnimationPath(value);
            reply.writeNoException();
            return true;
          // The language value arrives as a plain string, and any validation of it belongs to the
          // implementation.
          case TRANSACTION_setSystemLanguage:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            value = data.readString();
            result = setSystemLanguage(value);
            reply.writeNoException();
            // The boolean becomes an int, 1 for true and 0 for false. The proxy treats any nonzero
            // int as true.
            reply.writeInt(result ? 1 : 0);
            return true;
          // Takes no arguments; the reply holds the header followed by the 1 or 0 result.
          case TRANSACTION_clearDefaultLauncher:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            result = clearDefaultLauncher();
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_getDefaultLauncher:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            value = getDefaultLauncher();
            reply.writeNoException();
            reply.writeString(value);
            return true;
          // Takes one string and returns a boolean, the same shape used for setDefaultInputMethod
          // and setSystemLanguage.
          case TRANSACTION_setDefaultLauncher:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            value = data.readString();
            result = setDefaultLauncher(value);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_getInputMethodWhiteList:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            list = getInputMethodWhiteList();
            reply.writeNoException();
            // writeStringList accepts null and writes a length of -1, so an implementation
            // returning null reaches the caller as null rather than as an empty list.
            reply.writeStringList(list);
            return true;
          case TRANSACTION_clearInputMethodWhiteList:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            result = clearInputMethodWhiteList();
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_removeInputMethodFromWhiteList:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            // createStringArrayList builds a new list from the parcel, or returns null if the
            // proxy wrote a null list, so implementations must tolerate a null argument.
            list = data.createStringArrayList();
            result = removeInputMethodFromWhiteList(list);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          // Same wire shape as the remove case: a string list in and a 1 or 0 out. Only the code
          // tells the two cases apart.
          case TRANSACTION_addInputMethodToWhiteList:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            list = data.createStringArrayList();
            result = addInputMethodToWhiteList(list);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_clearDefaultInputMethod:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            result = clearDefaultInputMethod();
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_getDefaultInputMethod:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            value = getDefaultInputMethod();
            reply.writeNoException();
            reply.writeString(value);
            return true;
          case TRANSACTION_setDefaultInputMethod:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            value = data.readString();
            result = setDefaultInputMethod(value);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_getCustomSettingsMenu:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            list = getCustomSettingsMenu();
            reply.writeNoException();
            reply.writeStringList(list);
            return true;
          // Takes no arguments and writes only the header, so the proxy learns only whether an
          // exception occurred.
          case TRANSACTION_recoverCustomSettingsMenu:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            recoverCustomSettingsMenu();
            reply.writeNoException();
            return true;
          case TRANSACTION_setCustomSettingsMenu:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            // The presence marker comes first: 1 means a flattened ComponentName follows, 0 means
            // the caller passed null. Example: a non-null component arrives as 1, then its fields,
            // then the string list. Reading the list before the component would misalign every
            // later field.
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            list = data.createStringArrayList();
            setCustomSettingsMenu(componentName, list);
            reply.writeNoException();
            return true;
          case TRANSACTION_setSysTime:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            // The long is read after the component block. A null component still leaves its 0
            // marker, so the time always follows the marker plus any component fields.
            long time = data.readLong();
            result = setSysTime(componentName, time);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          // Takes no arguments and returns nothing; the reply carries only the exception header.
          case TRANSACTION_getCertInstaller:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            getCertInstaller();
            reply.writeNoException();
            return true;
          case TRANSACTION_getAirplaneMode:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            result = getAirplaneMode(componentName);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_setAirplaneMode:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            // The flag is decoded inline as readInt() != 0 and must be read after the component,
            // because the proxy writes it after. Example: enabled true is sent as 1, and any
            // nonzero value would decode as true.
            setAirplaneMode(componentName, data.readInt() != 0);
            reply.writeNoException();
            return true;
          case TRANSACTION_deleteAccessibilityServiceWhiteList:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            deleteAccessibilityServiceWhiteList();
            reply.writeNoException();
            return true;
          case TRANSACTION_getAccessibilityServiceWhiteList:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            list = getAccessibilityServiceWhiteList();
            reply.writeNoException();
            reply.writeStringList(list);
            return true;
          case TRANSACTION_removeAccessibilityServiceFromWhiteList:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            // The whitelist edit returns nothing here, so only the header goes back, unlike the
            // input-method list cases, which also write a boolean.
            list = data.createStringArrayList();
            removeAccessibilityServiceFromWhiteList(list);
            reply.writeNoException();
            return true;
          case TRANSACTION_addAccessibilityServiceToWhiteList:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            list = data.createStringArrayList();
            addAccessibilityServiceToWhiteList(list);
            reply.writeNoException();
            return true;
          case TRANSACTION_getKeyguardPolicy:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            int[] keyguardPolicy = getKeyguardPolicy(componentName);
            reply.writeNoException();
            // writeIntArray writes the length and then each element, or -1 for a null array, which
            // the proxy's createIntArray turns back into null.
            reply.writeIntArray(keyguardPolicy);
            return true;
          case TRANSACTION_setKeyguardPolicy:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            // createIntArray returns null when the proxy sent a null array. Example: a two-element
            // policy arrives as length 2 followed by both ints.
            int[] policy = data.createIntArray();
            setKeyguardPolicy(componentName, policy);
            reply.writeNoException();
            return true;
          case TRANSACTION_isDisableKeyguardForgetPassword:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            result = isDisableKeyguardForgetPassword(componentName);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_setDisableKeyguardForgetPassword:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            // The component is read before the flag, matching the proxy's write order. Any nonzero
            // flag int means disable is true.
            result = setDisableKeyguardForgetPassword(componentName, data.readInt() != 0);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          // Takes no arguments, so the token check is the only validation before the
          // implementation runs.
          case TRANSACTION_wipeDeviceData:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            wipeDeviceData();
            reply.writeNoException();
            return true;
          case TRANSACTION_getEnabledAccessibilityServicesName:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            value = getEnabledAccessibilityServicesName();
            reply.writeNoException();
            reply.writeString(value);
            return true;
          case TRANSACTION_getAccessibilityService:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            List<ComponentName> accessibilityService = getAccessibilityService();
            reply.writeNoException();
            // writeTypedList writes each ComponentName through its own parcel method, and the
            // proxy rebuilds them with ComponentName.CREATOR. A null list reaches the proxy as
            // null.
            reply.writeTypedList(accessibilityService);
            return true;
          case TRANSACTION_isAccessibilityServiceEnabled:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            result = isAccessibilityServiceEnabled();
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          case TRANSACTION_disableAccessibilityService:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            disableAccessibilityService(componentName);
            reply.writeNoException();
            return true;
          case TRANSACTION_enableAccessibilityService:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            enableAccessibilityService(componentName);
            reply.writeNoException();
            return true;
          case TRANSACTION_formatSDCard:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            result = formatSDCard(componentName);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          // The single string argument is handed to the implementation unchanged, and nothing is
          // sent back beyond the header.
          case TRANSACTION_installSystemUpdate:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            value = data.readString();
            installSystemUpdate(value);
            reply.writeNoException();
            return true;
          case TRANSACTION_rebootDevice:
            data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
            if (data.readInt() != 0) {
              componentName = ComponentName.CREATOR.createFromParcel(data);
            } else {
              componentName = null;
            } 
            rebootDevice(componentName);
            reply.writeNoException();
            return true;
          // This is the only case that leaves the switch. Every other case returns, so the code
          // after the switch runs for this code alone.
          case TRANSACTION_shutdownDevice:
            break;
        } 
        // Same steps as the other component-taking cases: token check, presence marker, optional
        // component, call, then header.
        data.enforceInterface("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
        if (data.readInt() != 0) {
          componentName = ComponentName.CREATOR.createFromParcel(data);
        } else {
          componentName = null;
        } 
        shutdownDevice(componentName);
        reply.writeNoException();
        return true;
      } 
      // Reached only for INTERFACE_TRANSACTION. The reply is the bare descriptor with no exception
      // header, which is the form that getInterfaceDescriptor on a remote binder reads back.
      reply.writeString("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
      return true;
    }
    
    /**
     * Client-side forwarder. Each method obtains a data parcel and a reply parcel, writes the
     * token and arguments, and sends the matching code with flags 0, so the call blocks until the
     * reply arrives. It then reads the exception header and any result. Both parcels are recycled
     * in finally on every path.
     */
    public static class DeviceControlProxy implements DeviceControlManager {
      /**
       * A process-wide fallback shared by all proxies and read through getDefaultImpl. It is
       * consulted only when transact returns false, and is then called with the same arguments in
       * place of the remote call.
       */
      public static DeviceControlManager sDefaultImpl;
      
      /**
       * The binder of the serving object, fixed at construction. Every call from this proxy is
       * sent through it.
       */
      public IBinder mRemote;
      
      public DeviceControlProxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      /**
       * Returns the remote binder, not the proxy, so asInterface(proxy.asBinder()) builds another
       * proxy for the same remote object.
       */
      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      /**
       * Writes the token, then either 1 and the component or a single 0 for null, and sends code
       * 1. If the remote does not handle the code and a fallback is set, the fallback runs instead
       * and the reply is not read. Otherwise readException rethrows any exception the server
       * reported.
       */
      @Override
      public void shutdownDevice(ComponentName componentName) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          // The presence marker lets null cross the wire. Example: a real component is sent as 1
          // followed by its flattened fields; null is sent as just 0, and the stub then passes
          // null to the implementation.
          if (componentName != null) {
            parcel1.writeInt(1);
            // Flag 0 writes the component with no special parcelable flags, and the stub rebuilds
            // it with ComponentName.CREATOR.
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          boolean transacted = this.mRemote.transact(TRANSACTION_shutdownDevice, parcel1, parcel2, 0);
          // A false from transact means the remote onTransact did not handle the code. With a
          // fallback set, the call is redone locally and the empty reply is skipped.
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().shutdownDevice(componentName);
            return;
          } 
          // Consumes the no-exception header on a clean reply, or rethrows the exception the
          // server side wrote in its place.
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Same layout and flow as shutdownDevice, sent as code 2 with the optional component as its
       * only argument.
       */
      @Override
      public void rebootDevice(ComponentName componentName) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          boolean transacted = this.mRemote.transact(TRANSACTION_rebootDevice, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().rebootDevice(componentName);
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * The string is written after the token with no marker; writeString also carries null, which
       * the stub reads back as null.
       */
      @Override
      public void installSystemUpdate(String value) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          parcel1.writeString(value);
          boolean transacted = this.mRemote.transact(TRANSACTION_installSystemUpdate, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().installSystemUpdate(value);
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Like rebootDevice, but the reply carries a result after the header. The method reads the
       * header first, then returns true for any nonzero int.
       */
      @Override
      public boolean formatSDCard(ComponentName componentName) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          boolean transacted = this.mRemote.transact(TRANSACTION_formatSDCard, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            // When the fallback answers, its boolean is returned directly, and the reply parcel is
            // never read.
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().formatSDCard(componentName);
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends code 5 with the optional component and waits for the header. A server-side exception
       * surfaces here through readException.
       */
      @Override
      public void enableAccessibilityService(ComponentName componentName) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          boolean transacted = this.mRemote.transact(TRANSACTION_enableAccessibilityService, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().enableAccessibilityService(componentName);
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Identical wire shape to enableAccessibilityService; only code 6 tells the two calls apart
       * on the serving side.
       */
      @Override
      public void disableAccessibilityService(ComponentName componentName) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          boolean transacted = this.mRemote.transact(TRANSACTION_disableAccessibilityService, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().disableAccessibilityService(componentName);
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Code 7. Sends the token only. Any nonzero reply int means true, so both 1 and 2 decode as
       * true.
       */
      @Override
      public boolean isAccessibilityServiceEnabled() throws RemoteException {
        // The data parcel holds only the token, because the method takes no arguments.
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_isAccessibilityServiceEnabled, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().isAccessibilityServiceEnabled();
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Code 8. Sends the token only. The reply is a typed list of components and may be null.
       */
      @Override
      public List<ComponentName> getAccessibilityService() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_getAccessibilityService, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null)
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().getAccessibilityService(); 
          parcel2.readException();
          // The list is rebuilt with ComponentName.CREATOR, the same creator the stub's
          // component-taking cases use on the incoming side.
          return parcel2.createTypedArrayList(ComponentName.CREATOR);
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends only the token and returns the single string from the reply, which may be null if
       * the server returned null.
       */
      @Override
      public String getEnabledAccessibilityServicesName() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_getEnabledAccessibilityServicesName, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null)
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().getEnabledAccessibilityServicesName(); 
          parcel2.readException();
          return parcel2.readString();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Takes no arguments and expects only the header back, so its only outcomes are a normal
       * return or a rethrown exception.
       */
      @Override
      public void wipeDeviceData() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_wipeDeviceData, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().wipeDeviceData();
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Field order is token, presence marker, optional component, then the flag as 1 or 0.
       * Example: disable true with a real component sends 1, the component, then 1. The reply's
       * int is decoded as nonzero means true.
       */
      @Override
      public boolean setDisableKeyguardForgetPassword(ComponentName componentName, boolean disable) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          parcel1.writeInt(disable ? 1 : 0);
          boolean transacted = this.mRemote.transact(TRANSACTION_setDisableKeyguardForgetPassword, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().setDisableKeyguardForgetPassword(componentName, disable);
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends the optional component and decodes the reply int as a boolean, any nonzero value
       * meaning true.
       */
      @Override
      public boolean isDisableKeyguardForgetPassword(ComponentName componentName) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          boolean transacted = this.mRemote.transact(TRANSACTION_isDisableKeyguardForgetPassword, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().isDisableKeyguardForgetPassword(componentName);
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * The int array follows the component block. writeIntArray sends the length and then each
       * element, or -1 for null. Example: {2, 5} goes out as 2, 2, 5, and a null array reaches the
       * server as null.
       */
      @Override
      public void setKeyguardPolicy(ComponentName componentName, int[] policy) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          parcel1.writeIntArray(policy);
          boolean transacted = this.mRemote.transact(TRANSACTION_setKeyguardPolicy, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().setKeyguardPolicy(componentName, policy);
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends the optional component and rebuilds the returned array with createIntArray. A -1
       * length in the reply yields null.
       */
      @Override
      public int[] getKeyguardPolicy(ComponentName componentName) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          boolean transacted = this.mRemote.transact(TRANSACTION_getKeyguardPolicy, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null)
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().getKeyguardPolicy(componentName); 
          parcel2.readException();
          return parcel2.createIntArray();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * writeStringList sends the count and then each string, or -1 for a null list, which the
       * stub reads back as null. Nothing but the header is read back.
       */
      @Override
      public void addAccessibilityServiceToWhiteList(List<String> list) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          parcel1.writeStringList(list);
          boolean transacted = this.mRemote.transact(TRANSACTION_addAccessibilityServiceToWhiteList, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().addAccessibilityServiceToWhiteList(list);
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Same wire shape as the add call, sent as code 16. The server decides what removing a name
       * that is absent does.
       */
      @Override
      public void removeAccessibilityServiceFromWhiteList(List<String> list) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          parcel1.writeStringList(list);
          boolean transacted = this.mRemote.transact(TRANSACTION_removeAccessibilityServiceFromWhiteList, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().removeAccessibilityServiceFromWhiteList(list);
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Takes no arguments; the reply list is rebuilt as a new ArrayList, or null if the server
       * sent a null list.
       */
      @Override
      public List<String> getAccessibilityServiceWhiteList() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_getAccessibilityServiceWhiteList, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null)
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().getAccessibilityServiceWhiteList(); 
          parcel2.readException();
          return parcel2.createStringArrayList();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends only the token and waits for the header; no result is returned.
       */
      @Override
      public void deleteAccessibilityServiceWhiteList() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_deleteAccessibilityServiceWhiteList, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().deleteAccessibilityServiceWhiteList();
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * The flag is written after the component as 1 or 0, matching the stub's read order.
       * Reordering these writes would make the stub read the flag as part of the component.
       */
      @Override
      public void setAirplaneMode(ComponentName componentName, boolean enabled) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          parcel1.writeInt(enabled ? 1 : 0);
          boolean transacted = this.mRemote.transact(TRANSACTION_setAirplaneMode, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().setAirplaneMode(componentName, enabled);
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends the optional component and decodes the reply int, so any nonzero value returns true.
       */
      @Override
      public boolean getAirplaneMode(ComponentName componentName) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          boolean transacted = this.mRemote.transact(TRANSACTION_getAirplaneMode, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().getAirplaneMode(componentName);
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends only the token and expects only the header back, so nothing is returned to the
       * caller.
       */
      @Override
      public void getCertInstaller() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_getCertInstaller, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().getCertInstaller();
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * writeLong puts the time after the component block. Example: a null component and time 0
       * are sent as 0, then a 64-bit zero; the result is decoded from the reply int as nonzero
       * means true.
       */
      @Override
      public boolean setSysTime(ComponentName componentName, long time) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          parcel1.writeLong(time);
          boolean transacted = this.mRemote.transact(TRANSACTION_setSysTime, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().setSysTime(componentName, time);
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * The string list follows the component block, in the order the stub reads it. A null list
       * is sent as -1 and arrives as null.
       */
      @Override
      public void setCustomSettingsMenu(ComponentName componentName, List<String> list) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          if (componentName != null) {
            parcel1.writeInt(1);
            componentName.writeToParcel(parcel1, 0);
          } else {
            parcel1.writeInt(0);
          } 
          parcel1.writeStringList(list);
          boolean transacted = this.mRemote.transact(TRANSACTION_setCustomSettingsMenu, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().setCustomSettingsMenu(componentName, list);
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Token only in and header only out; whatever restoring does is left entirely to the
       * implementation.
       */
      @Override
      public void recoverCustomSettingsMenu() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_recoverCustomSettingsMenu, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().recoverCustomSettingsMenu();
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Returns the list rebuilt from the reply, which is a new ArrayList or null, so callers must
       * check for null.
       */
      @Override
      public List<String> getCustomSettingsMenu() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_getCustomSettingsMenu, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null)
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().getCustomSettingsMenu(); 
          parcel2.readException();
          return parcel2.createStringArrayList();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends the string, which may be null, and returns true for any nonzero reply int.
       */
      @Override
      public boolean setDefaultInputMethod(String value) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          parcel1.writeString(value);
          boolean transacted = this.mRemote.transact(TRANSACTION_setDefaultInputMethod, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().setDefaultInputMethod(value);
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Token only in; returns the reply string, which may be null.
       */
      @Override
      public String getDefaultInputMethod() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_getDefaultInputMethod, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null)
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().getDefaultInputMethod(); 
          parcel2.readException();
          return parcel2.readString();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Token only in; the reply holds the header and then a 1 or 0 result.
       */
      @Override
      public boolean clearDefaultInputMethod() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_clearDefaultInputMethod, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().clearDefaultInputMethod();
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends the list as a count and then its strings. Unlike the accessibility whitelist adder,
       * it reads back a boolean after the header.
       */
      @Override
      public boolean addInputMethodToWhiteList(List<String> list) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          parcel1.writeStringList(list);
          boolean transacted = this.mRemote.transact(TRANSACTION_addInputMethodToWhiteList, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().addInputMethodToWhiteList(list);
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Same wire shape as addInputMethodToWhiteList, sent as code 30. Only the code tells the
       * server which edit to make.
       */
      @Override
      public boolean removeInputMethodFromWhiteList(List<String> list) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          parcel1.writeStringList(list);
          boolean transacted = this.mRemote.transact(TRANSACTION_removeInputMethodFromWhiteList, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().removeInputMethodFromWhiteList(list);
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Takes no arguments and returns the server's boolean, decoded as nonzero means true.
       */
      @Override
      public boolean clearInputMethodWhiteList() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_clearInputMethodWhiteList, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().clearInputMethodWhiteList();
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Rebuilds the reply as a new string list, or null when the server sent a null list.
       */
      @Override
      public List<String> getInputMethodWhiteList() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_getInputMethodWhiteList, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null)
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().getInputMethodWhiteList(); 
          parcel2.readException();
          return parcel2.createStringArrayList();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends the string and decodes the reply int as the result, any nonzero value meaning true.
       */
      @Override
      public boolean setDefaultLauncher(String value) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          parcel1.writeString(value);
          boolean transacted = this.mRemote.transact(TRANSACTION_setDefaultLauncher, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().setDefaultLauncher(value);
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Token only in; returns the reply string, which may be null.
       */
      @Override
      public String getDefaultLauncher() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_getDefaultLauncher, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null)
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().getDefaultLauncher(); 
          parcel2.readException();
          return parcel2.readString();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Takes no arguments and returns the decoded boolean from the reply.
       */
      @Override
      public boolean clearDefaultLauncher() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_clearDefaultLauncher, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().clearDefaultLauncher();
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Passes the string through unchanged; the server decides its format and whether to accept
       * it, and reports the outcome as an int.
       */
      @Override
      public boolean setSystemLanguage(String value) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          parcel1.writeString(value);
          boolean transacted = this.mRemote.transact(TRANSACTION_setSystemLanguage, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().setSystemLanguage(value);
          } 
          parcel2.readException();
          return parcel2.readInt() != 0;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends the path string and reads only the header. A null path is carried as null.
       */
      @Override
      public void setCustomAnimationPath(String value) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          parcel1.writeString(value);
          boolean transacted = this.mRemote.transact(TRANSACTION_setCustomAnimationPath, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().setCustomAnimationPath(value);
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Token only in; returns the stored path string from the reply, or null.
       */
      @Override
      public String getCustomAnimationPath() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_getCustomAnimationPath, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null)
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().getCustomAnimationPath(); 
          parcel2.readException();
          return parcel2.readString();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Same shape as setCustomAnimationPath, sent under code 39.
       */
      @Override
      public void setCustomSoundPath(String value) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          parcel1.writeString(value);
          boolean transacted = this.mRemote.transact(TRANSACTION_setCustomSoundPath, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null) {
            DeviceControlManager.DeviceControlStub.getDefaultImpl().setCustomSoundPath(value);
            return;
          } 
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Token only in; returns the reply string, or null if the server returned null.
       */
      @Override
      public String getCustomSoundPath() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.oplus.customize.coreapp.aidl.mdm.IDeviceControlerManager");
          boolean transacted = this.mRemote.transact(TRANSACTION_getCustomSoundPath, parcel1, parcel2, 0);
          if (!transacted && DeviceControlManager.DeviceControlStub.getDefaultImpl() != null)
            return DeviceControlManager.DeviceControlStub.getDefaultImpl().getCustomSoundPath(); 
          parcel2.readException();
          return parcel2.readString();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
    }
  }
}
