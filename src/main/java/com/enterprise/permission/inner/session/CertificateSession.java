/*
 * A session created from a license code, whose online flag is fixed by the caller and decides
 * whether periodic server verification applies. It appends its own fields to the base session's
 * display text.
 */
package com.enterprise.permission.inner.session;

import com.enterprise.permission.inner.info.AppInfo;
import com.enterprise.permission.inner.info.PermissionInfo;

import java.util.Map;
import java.util.StringJoiner;

import collection.SimpleMap;

public class CertificateSession extends EnterpriseSession {
    private final String licenseCode;
    private final String deviceIds;
    private final boolean online;
    public CertificateSession(AppInfo appInfo, PermissionInfo permissionInfo,
                              String apkHash, String licenseCode, String deviceIds, boolean online) {
        super(appInfo, permissionInfo, apkHash);
        this.licenseCode = licenseCode;
        this.deviceIds = deviceIds;
        this.online = online;
    }

    @Override
    public Map<String, String> getUploadFields() {
        Map<String, String> uploadFields = new SimpleMap<>();
        uploadFields.put("licenseCode", licenseCode);
        return uploadFields;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public String simpleOutput() {
        StringJoiner sj = new StringJoiner("\n");
        sj.add(super.simpleOutput());
        sj.add("LicenseCode: " + licenseCode).add("Online: " + this.online);
        // The device ID line is left out when deviceIds is null.
        if (deviceIds != null) {
            sj.add("DevicesIDs: " + String.join(";", deviceIds));
        }
        return sj.toString();
    }

}
