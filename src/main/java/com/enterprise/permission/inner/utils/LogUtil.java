package com.enterprise.permission.inner.utils;

import android.os.Build;
import android.util.Log;

/** Logging of the permission library under one tag prefix. */
public class LogUtil {
    private static final String PREFIX = "EntPermission-";
    /** True only on a debug build of the device. */
    public static final boolean DEBUG = Build.IS_DEBUGGABLE;

    public static void v(String tag, String msg) {
        Log.v(PREFIX + tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, msg, t);
    }
}
