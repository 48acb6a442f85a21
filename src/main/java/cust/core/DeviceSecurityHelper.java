/*
 * Lazily creates one shared instance that asks the platform's feature-config manager, looked up by
 * reflection, whether the custom device owner uninstall-disable feature is on.
 */
package cust.core;

import java.lang.reflect.Method;

public class DeviceSecurityHelper {
    public static volatile DeviceSecurityHelper instance;
    public static final Object lock = new Object();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check under the lock stops two threads from both creating one.
     */
    public final static DeviceSecurityHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DeviceSecurityHelper();
                }
            }
        }
        return instance;
    }

    public boolean isUninstallDisabled()  {
        try {
            Class<?> clazz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Object featureConfigManager = clazz.getDeclaredMethod("getInstance").invoke(null);
            Method method = clazz.getDeclaredMethod("hasFeature", String.class);
            return (boolean) method.invoke(featureConfigManager,
                    "oplus.software.custom_device_owner_uninstall_disable");

        } catch (Exception e) {
            // Any reflective failure, such as the class or method being absent on this build, is
            // logged as a warning and reported as false.
            CustLog.logWarning("Impl-", "DeviceSecurityManagerUtil", e.toString());
        }
        return false;
    }

}
