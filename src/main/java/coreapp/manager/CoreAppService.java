/*
 * Binder service that answers package-support queries through CoreAppPolicy and hands out manager
 * binders from the shared ManagerFactory. The constructor passes its context to the factory, so
 * managers created later by getService are built with that context.
 */
package coreapp.manager;

import android.content.Context;
import android.os.IBinder;

import com.oplus.customize.coreapp.service.CoreAppPolicy;


import cust.core.CustLog;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class CoreAppService extends app.coreapp.CoreAppService.Stub {
    private static final String TAG = "OplusCoreAppService";
    public final Context context;

    public CoreAppService(Context context) {
        this.context = context;
        // Any manager created before this line ran would have been built with a null context.
        ManagerFactory.getInstance().setContext(context);
    }

    @Override
    public boolean isSupported(String packageName) {
        CustLog.logVerbose("Common-", TAG, "isPackageContainsOplusCertificates be called");
        // A package the policy skips counts as supported whatever its certificates.
        if (CoreAppPolicy.getInstance().shouldSkip(packageName)) {
            CustLog.logInfo("Common-", TAG, "because need to be skipped, so return true!");
            return true;
        }
        return CoreAppPolicy.getInstance().hasOplusCertificates(packageName);
    }

    @Override
    public void setState(int state) {

    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        // Prints "1.0" once for each "version" argument and ignores every other argument.
        for (String arg : args) {
            if ("version".equals(arg)) {
                pw.println("1.0");
            }
        }
    }

    @Override
    public IBinder getService(String serviceName) {
        return ManagerFactory.getInstance().getManager(serviceName);
    }
}
