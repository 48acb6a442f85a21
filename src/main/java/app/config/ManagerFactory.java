/*
 * Process-wide singleton that creates DeviceBaseManager instances from class names through
 * reflection and caches them by name. Each getInstance call replaces the stored Context, so a new
 * manager is built with the most recently set Context, while cached managers keep the one they
 * were created with. Lookup and creation both run under a lock on the cache map, so a class name
 * is instantiated successfully at most once.
 */
package app.config;

import android.content.Context;
import android.util.ArrayMap;

import com.oplus.customize.coreapp.manager.DeviceBaseManager;

import cust.core.CustLog;

import java.lang.reflect.Constructor;
import java.util.Map;

public class ManagerFactory {
    /**
     * Keyed by the exact class name string passed to getManager.
     */
    public final Map<String, DeviceBaseManager> managersByName = new ArrayMap<>();
    public Context context;

    public static class InstanceHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        public static ManagerFactory instance = new ManagerFactory();
    }

    public ManagerFactory() {
    }

    public static ManagerFactory getInstance(Context context) {
        ManagerFactory instance = InstanceHolder.instance;
        instance.setContext(context);
        return instance;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * The class must declare a constructor taking a Context, and setAccessible lets that
     * constructor be non-public. Any failure, such as an unknown class, a missing constructor, a
     * constructor that throws or a failed cast, is logged and returns null without caching, so the
     * next call tries again.
     */
    public DeviceBaseManager getManager(String managerClass) {
        try {
            synchronized (managersByName) {
                if (managersByName.containsKey(managerClass)) {
                    return managersByName.get(managerClass);
                }

                Class clazz = Class.forName(managerClass);
                Constructor constructor = clazz.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                DeviceBaseManager manager =
                        (DeviceBaseManager) constructor.newInstance(context);
                if (manager != null)
                    managersByName.put(managerClass, manager);
                else
                    CustLog.logError("ConfigManager-", "ManagerInterfaceFactory",
                            "getCustomizedFeatureManger, failed to create instance:" + managerClass);

                return manager;
            }
        } catch (Exception e) {
            CustLog.logError("ConfigManager-", "ManagerInterfaceFactory",
                    "getCustomizedFeatureManger error: " + e.getMessage());
            return null;
        }
    }
}
