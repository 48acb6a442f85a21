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
public class ShadowServiceManager extends org.robolectric.shadows.ShadowServiceManager {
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
        // The framework's own services (appops, uimode...) stay those Robolectric serves.
        IBinder binder = SERVICES.get(name);
        return binder != null ? binder : org.robolectric.shadows.ShadowServiceManager.getService(name);
    }

    @Implementation
    protected static IBinder checkService(String name) {
        IBinder binder = SERVICES.get(name);
        return binder != null ? binder : org.robolectric.shadows.ShadowServiceManager.checkService(name);
    }

    @Resetter
    public static void reset() {
        SERVICES.clear();
        org.robolectric.shadows.ShadowServiceManager.reset();
    }
}
