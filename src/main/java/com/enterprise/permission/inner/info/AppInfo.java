/*
 * Holds an app's package name and source directory, both fixed at construction; toString prints
 * both, and sessions read the package name for upload and display.
 */
package com.enterprise.permission.inner.info;

public class AppInfo {
    private final String packageName;
    private final String sourceDir;

    public AppInfo(String packageName, String sourceDir) {
        this.packageName = packageName;
        this.sourceDir = sourceDir;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSourceDir() {
        return this.sourceDir;
    }

    @Override
    public String toString() {
        return "AppInfo {packageName: " + packageName + ", sourceDir: " + sourceDir + "}";
    }
}
