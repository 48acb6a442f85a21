package testutil;

import android.os.IBinder;
import android.os.ServiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the binders that the app publishes, as a device's ServiceManager does. */
@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class ShadowServiceManager {
    private static final Map<String, IBinder> SERVICES = new ConcurrentHashMap<>();

    @Implementation
    protected static void addService(String name, IBinder service) {
        SERVICES.put(name, service);
    }

    @Implementation
    protected static void addService(String name, IBinder service, boolean allowIsolated) {
        SERVICES.put(name, service);
    }

    @Implementation
    protected static void addService(String name, IBinder service, boolean allowIsolated, int dumpPriority) {
        SERVICES.put(name, service);
    }

    @Implementation
    protected static IBinder getService(String name) {
        return SERVICES.get(name);
    }

    @Implementation
    protected static IBinder checkService(String name) {
        return SERVICES.get(name);
    }

    @Resetter
    public static void reset() {
        SERVICES.clear();
    }
}
