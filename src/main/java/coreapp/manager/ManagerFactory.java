/*
 * Creates and caches one IBinder per manager name. For a given name, the class named name plus
 * "Impl" is loaded by reflection and built with the context given through setContext. The instance
 * is a lazily created singleton. Lookup and creation run under one lock, so at most one binder is
 * cached per name.
 */
package coreapp.manager;

import android.content.Context;
import android.os.IBinder;
import android.util.ArrayMap;

import cust.core.CustLog;

import java.lang.reflect.Constructor;
import java.util.Map;

public class ManagerFactory {
    private static final String TAG = "OplusCoreAppManagerFactory";
    /**
     * Volatile makes double-checked locking publish a fully constructed factory to other threads.
     */
    public static volatile ManagerFactory instance;
    public final Map<String, IBinder> binders;
    public Context context;

    public ManagerFactory() {
        this.binders = new ArrayMap<>();
    }

    public static ManagerFactory getInstance() {
        if (instance == null) {
            synchronized (ManagerFactory.class) {
                if (instance == null) {
                    instance = new ManagerFactory();
                }
            }
        }
        return instance;
    }

    public IBinder getManager(String managerName) {
        CustLog.logInfo("Common-", TAG, "strManagerName:" + managerName);
        try {
            // Holding the lock across the check and the creation stops two threads from each
            // building a binder for the same name.
            synchronized (binders) {
                if (binders.containsKey(managerName)) {
                    return binders.get(managerName);
                }
                // Managers are implemented by a class named "<manager>Impl" taking a Context.
                Class<? extends IBinder> implClass = Class.forName(managerName + "Impl", false,
                        ManagerFactory.class.getClassLoader()).asSubclass(IBinder.class);
                // For example, "a.b.Foo" resolves to the class a.b.FooImpl, which must have a
                // public constructor taking one Context.
                Constructor<? extends IBinder> ctor = implClass.getConstructor(Context.class);
                IBinder binder = ctor.newInstance(context);
                if (binder != null) {
                    binders.put(managerName, binder);
                }
                return binder;
            }
        } catch (Exception e) {
            // Any reflection failure is logged and yields null, including a class that does not
            // implement IBinder. Nothing is cached, so a later call retries.
            CustLog.logErrorWithThrowable("Common-", TAG, "getManager error", e);
            return null;
        }
    }

    /**
     * The context is read when a binder is created, so binders already cached keep the context
     * they were built with.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
