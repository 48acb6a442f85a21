/*
 * Thin static wrappers over android.util.Log. Each method builds the tag by joining a fixed app
 * prefix, the category and the component with no separator, then logs at one priority. For
 * example, category "Impl-" and component "DrawOverlayUtil" give the tag
 * "CustCoreApp-Impl-DrawOverlayUtil".
 */
package cust.core;

import android.util.Log;

public class CustLog {

    public static void logDebug(String categoryName, String componentName,
                                String message) {
        Log.d("CustCoreApp-" + categoryName + componentName, message);
    }

    public static void logDebugIf(String categoryName, String componentName,
                                  String message, boolean condition) {
        // The caller evaluates the condition and builds the message string before this call, even
        // when nothing ends up logged.
        if (condition) {
            Log.d("CustCoreApp-" + categoryName + componentName, message);
        }
    }

    public static void logError(String categoryName, String componentName,
                                String message) {
        Log.e("CustCoreApp-" + categoryName + componentName, message);
    }

    public static void logErrorWithThrowable(String categoryName,
                                             String componentName,
                                             String message,
                                             Throwable cause) {
        // Passing the throwable makes Log append its stack trace to the entry.
        Log.e("CustCoreApp-" + categoryName + componentName, message, cause);
    }

    public static void logInfo(String categoryName, String componentName,
                               String message) {
        Log.i("CustCoreApp-" + categoryName + componentName, message);
    }

    public static void logVerbose(String categoryName, String componentName,
                                  String message) {
        Log.v("CustCoreApp-" + categoryName + componentName, message);
    }

    public static void logWarning(String categoryName, String componentName,
                                  String message) {
        Log.w("CustCoreApp-" + categoryName + componentName, message);
    }

}
