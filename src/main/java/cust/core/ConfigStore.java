package cust.core;

import android.os.SystemProperties;
import android.os.oplusdevicepolicy.OplusDevicepolicyManager;

import java.util.List;

/**
 * Values and lists of the management policies, kept in the device policy store (data type 1, which
 * ConfigCache clears when a partition changes), and system properties.
 */
public class ConfigStore {
    /**
     * Every key in this class uses this one data type, so all callers share one namespace.
     */
    private static final int DATA_TYPE = 1;

    public static String getValue(String key) {
        return OplusDevicepolicyManager.getInstance().getData(key, DATA_TYPE);
    }

    public static boolean setValue(String key, String value) {
        return OplusDevicepolicyManager.getInstance().setData(key, value, DATA_TYPE);
    }

    /** A copy that the caller may change. */
    public static List<String> getList(String key) {
        return OplusDevicepolicyManager.getInstance().getList(key, DATA_TYPE);
    }

    public static void appendList(String key, List<String> list) {
        OplusDevicepolicyManager.getInstance().addList(key, list, DATA_TYPE);
    }

    public static void deleteFromList(String key, List<String> list) {
        OplusDevicepolicyManager.getInstance().removeList(key, list, DATA_TYPE);
    }

    public static void clearList(String key) {
        OplusDevicepolicyManager.getInstance().removeList(key, DATA_TYPE);
    }

    /**
     * Two separate steps: a reader between them sees an empty list, and if the append throws, the
     * list stays cleared.
     */
    public static void putList(String key, List<String> list) {
        clearList(key);
        appendList(key, list);
    }

    public static String getProperty(String key) {
        return SystemProperties.get(key);
    }

    public static void setProperty(String key, String value) {
        SystemProperties.set(key, value);
    }
}
