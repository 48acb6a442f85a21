package com.enterprise.permission.inner.utils;

import android.os.Build;

import cust.core.CustLog;

/** Logging of the permission library under the app's log, with one category. */
public class LogUtil {
    /**
     * Every line carries this prefix, so the library's logs share one category under the app's
     * log.
     */
    private static final String PREFIX = "EntPermission-";
    /** True only on a debug build of the device. */
    public static final boolean DEBUG = Build.IS_DEBUGGABLE;

    public static void v(String tag, String msg) {
        CustLog.logVerbose(PREFIX, tag, msg);
    }

    public static void d(String tag, String msg) {
        // Debug is the only level that hands DEBUG on with the message; the other levels pass no
        // such flag.
        CustLog.logDebugIf(PREFIX, tag, msg, DEBUG);
    }

    public static void i(String tag, String msg) {
        CustLog.logInfo(PREFIX, tag, msg);
    }

    public static void w(String tag, String msg) {
        CustLog.logWarning(PREFIX, tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        // The throwable goes to CustLog with the message.
        CustLog.logErrorWithThrowable(PREFIX, tag, msg, t);
    }
}
