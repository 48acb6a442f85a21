/*
 * A session for a license key, always treated as online and starting with empty permission and API
 * lists.
 */
package com.enterprise.permission.inner.session;

import com.enterprise.permission.inner.info.AppInfo;
import com.enterprise.permission.inner.info.PermissionInfo;

import java.util.Map;
import java.util.StringJoiner;

public class LicenseSession extends EnterpriseSession {
    private final String licenseKey;
    public LicenseSession(AppInfo appInfo, String apkHash, String licenseKey) {
        super(appInfo, new PermissionInfo(), apkHash);
        this.licenseKey = licenseKey;
    }

    @Override
    public Map<String, String> getUploadFields() {
        // Extends the base map of packageName and apkHash with licenseKey, so three fields are
        // uploaded.
        Map<String, String> uploadFields = super.getUploadFields();
        uploadFields.put("licenseKey", licenseKey);
        return uploadFields;
    }

    @Override
    public String simpleOutput() {
        StringJoiner sj = new StringJoiner("\n");
        sj.add(super.simpleOutput());
        sj.add("LicenseKey: " + licenseKey);
        return sj.toString();
    }

    @Override
    public boolean isOnline() {
        // Always true, so isNeedServerVerification here depends only on the last verification
        // time.
        return true;
    }
}
