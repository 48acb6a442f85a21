package testutil;

import android.content.Context;
import android.os.ServiceManager;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import coreapp.manager.CoreAppService;
import coreapp.manager.ManagerFactory;

import java.util.HashMap;

import org.robolectric.shadows.ShadowLooper;

/** Starts the core binder as InitService does: the licence gate first, then the binder published. */
public final class CoreBinder {
    private CoreBinder() {
    }

    public static CoreAppService publish(Context context) {
        // The licence gate is loaded first, and idling the looper lets its posted work finish
        // before the binder exists.
        CoreAppPolicy.getInstance().loadCertificatePackages(context, new HashMap<>(), 667);
        ShadowLooper.idleMainLooper();
        // A fresh process: no manager built with an earlier test's context.
        ManagerFactory.getInstance().binders.clear();
        CoreAppService core = new CoreAppService(context);
        // Published under the same name DeviceBoot checks against InitService's binder.
        ServiceManager.addService("opluscoreappservice", core);
        return core;
    }
}
