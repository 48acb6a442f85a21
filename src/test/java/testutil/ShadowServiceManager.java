/*
 * Replaces ServiceManager's addService and getService under Robolectric with a static
 * name-to-binder map, and falls back to Robolectric's own shadow for names the app never
 * published. Tests opt in through @Config(shadows = ...), and Robolectric calls the @Resetter
 * between tests.
 */
package testutil;

import android.os.IBinder;
import android.os.ServiceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the binders that the app publishes, as a device's ServiceManager does; the framework's own
 * services still come from Robolectric.
 */
@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class ShadowServiceManager extends org.robolectric.shadows.ShadowServiceManager {
    /**
     * Static and concurrent, so a binder published on one thread is seen on another; entries last
     * until reset clears them.
     */
    private static final Map<String, IBinder> PUBLISHED = new ConcurrentHashMap<>();

    @Implementation
    protected static void addService(String name, IBinder service) {
        PUBLISHED.put(name, service);
    }

    @Implementation
    protected static IBinder getService(String name) {
        IBinder binder = PUBLISHED.get(name);
        // A binder the app published takes precedence over a framework service with the same name.
        return binder != null ? binder : org.robolectric.shadows.ShadowServiceManager.getService(name);
    }

    @Resetter
    public static void reset() {
        PUBLISHED.clear();
        // Also clears the framework shadow's state, so neither map carries over into the next
        // test.
        org.robolectric.shadows.ShadowServiceManager.reset();
    }
}
