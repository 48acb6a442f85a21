/*
 * Stand-in for the device framework's com.oplus.os.OplusEnvironment (not part of the app).
 * Each partition folder is the device's own path unless the Java system property
 * "oplus.partition.<name>" (for example oplus.partition.my_product) points it elsewhere.
 */
package com.oplus.os;

import java.io.File;

public class OplusEnvironment {
    private static File partition(String name) {
        return new File(System.getProperty("oplus.partition." + name, "/" + name));
    }

    public static File getMyPreloadDirectory() {
        return partition("my_preload");
    }

    public static File getMyStockDirectory() {
        return partition("my_stock");
    }

    public static File getMyProductDirectory() {
        return partition("my_product");
    }

    public static File getMyCountryDirectory() {
        return partition("my_region");
    }

    public static File getMyOperatorDirectory() {
        return partition("my_carrier");
    }

    public static File getMyBigballDirectory() {
        return partition("my_bigball");
    }

    public static File getMyCompanyDirectory() {
        return partition("my_company");
    }

    public static File getMyEngineeringDirectory() {
        return partition("my_engineering");
    }
}
