/*
 * Models one authorization an app holds: its permission and API lists, a validity window, a
 * verification status code and the time of the last server check. Subclasses decide whether the
 * session is online and which fields are sent to the server. Status, dates and lists round-trip
 * through a small XML document via toXmlString and restoreFromXmlFile. Given the current time,
 * isNeedServerVerification decides whether to poll the server and isValidSession decides whether
 * the grant holds.
 */
package com.enterprise.permission.inner.session;

import android.util.Xml;

import com.enterprise.permission.inner.PermissionManagerInner;
import com.enterprise.permission.inner.info.AppInfo;
import com.enterprise.permission.inner.info.PermissionInfo;
import com.enterprise.permission.inner.utils.DateUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import collection.SimpleMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 授权的一个实例，代表针对某个APK当前持有的指定权限
 */
public abstract class EnterpriseSession {

    /**
     * Status codes stored in verifyStatus; values 6 to 10 have no constant and print as "unknown".
     */
    public static final int VERITY_STATUS_VERIFY_SUCCESS = 1;
    public static final int VERITY_STATUS_INVALID = 2;
    public static final int VERITY_STATUS_OUT_OF_DATE = 3;
    public static final int VERITY_STATUS_DISABLED = 4;
    public static final int VERITY_STATUS_NO_GUID_FOUND = 5;
    /**
     * Default for verifyStatus, so a new session fails isValidSession until verification sets
     * status 1.
     */
    public static final int VERITY_STATUS_NEED_VERIFY = 11;     // 上述状态初始化后的默认状态


    private final AppInfo appInfo;
    /** 权限信息 */
    private final PermissionInfo permissionInfo;
    /** 生效日期 */
    private Date validFrom;
    /** 到期日期 */
    private Date validTo;
    /** 上一次服务器验证时间 */
    private Date lastVerifyTime;
    /**
     * 授权校验状态
     * 1: 所有权限有效
     * 2: 权限验证失败
     * 3: 权限已过期
     * 4: 服务器禁用
     * 5: 服务器没找到此记录
     * 11: 不能判断，必须请求服务器
     */
    private int verifyStatus = VERITY_STATUS_NEED_VERIFY;

    private final String apkHash;

    /**
     * Starts at zero and is updated atomically; nothing in this class reads or changes it.
     */
    public final AtomicInteger serverVerificationRetryCount = new AtomicInteger(0);

    public EnterpriseSession(AppInfo appInfo, PermissionInfo permissionInfo, String apkHash) {
        this.appInfo = appInfo;
        this.permissionInfo = permissionInfo;
        this.apkHash = apkHash;
    }

    /**
     * Writes one Session element inside a Sessions root, holding the dates, the status and the two
     * lists joined by ";". lastVerifyTime, app info and apkHash are not written, and restoring
     * leaves lastVerifyTime unchanged, so on a new object an online session still needs server
     * verification.
     */
    public String toXmlString() throws IOException {
        StringWriter writer = new StringWriter();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument("utf-8", null);
        xmlSerializer.startTag(null, "Sessions");
        xmlSerializer.startTag(null, "Session");
        xmlSerializer.attribute(null, "validFrom", DateUtil.formatDateToString(validFrom));
        xmlSerializer.attribute(null, "validTo", DateUtil.formatDateToString(validTo));
        xmlSerializer.attribute(null, "verifyStatus", String.valueOf(verifyStatus));
        xmlSerializer.attribute(null, "permissions", String.join(";", permissionInfo.getPermissions()));
        xmlSerializer.attribute(null, "apis", String.join(";", permissionInfo.getApis()));
        xmlSerializer.endTag(null, "Session");
        xmlSerializer.endTag(null, "Sessions");
        xmlSerializer.endDocument();
        return writer.toString();
    }

    public void restoreFromXmlFile(File xmlFile)
            throws IOException, XmlPullParserException, ParseException {
        try (FileInputStream inputStream = new FileInputStream(xmlFile)) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, null);
            // Moves to the root Sessions tag. The loop then reads child tags and stops at the
            // first end tag, which in the layout written by toXmlString is the end of the single
            // Session, so one Session is read.
            xmlPullParser.nextTag();
            while (xmlPullParser.nextTag() != XmlPullParser.END_TAG) {
                if (xmlPullParser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (xmlPullParser.getName().equals("Session")) {
                    String validFrom = xmlPullParser.getAttributeValue(null, "validFrom");
                    String validTo = xmlPullParser.getAttributeValue(null, "validTo");
                    String verifyStatus = xmlPullParser.getAttributeValue(null, "verifyStatus");
                    String permissions = xmlPullParser.getAttributeValue(null, "permissions");
                    String apis = xmlPullParser.getAttributeValue(null, "apis");
                    this.validFrom = DateUtil.parseStringToDate(validFrom);
                    this.validTo = DateUtil.parseStringToDate(validTo);
                    // A missing verifyStatus, permissions or apis attribute makes these lines
                    // throw.
                    this.verifyStatus = Integer.parseInt(verifyStatus);
                    // Lists are split on ";" and trimmed, e.g. "a; b" gives [a, b]; an empty
                    // attribute gives a one-item list holding an empty string.
                    permissionInfo.setPermissions( Arrays.stream(permissions.split(";"))
                            .map(String::trim).collect(Collectors.toList()) );
                    permissionInfo.setApis( Arrays.stream(apis.split(";"))
                            .map(String::trim).collect(Collectors.toList()) );
                }
            }
        }
    }


    public AppInfo getAppInfo() {
        return appInfo;
    }

    public PermissionInfo getPermissionInfo() {
        return permissionInfo;
    }

    /** 获取需要上传给服务器进行许可的所有属性 */
    public Map<String, String> getUploadFields() {
        Map<String, String> uploadFields = new SimpleMap<>();
        uploadFields.put("packageName", appInfo.getPackageName());
        uploadFields.put("apkHash", this.apkHash);
        return uploadFields;
    }

    /**
     * Offline sessions never poll, and a session never verified polls at once. Otherwise it polls
     * once the elapsed milliseconds reach POLLING_INTERVAL, e.g. exactly one interval after the
     * last check returns true.
     */
    public boolean isNeedServerVerification(Date now) {
        if (! isOnline()) {
            return false;
        }
        if (lastVerifyTime == null) {
            return true;
        }
        long diff = now.getTime() - lastVerifyTime.getTime();
        return diff >= PermissionManagerInner.POLLING_INTERVAL;
    }

    /**
     * Valid only with status 1 and both dates set, strictly inside the window: a now equal to
     * validFrom or validTo is rejected.
     */
    public boolean isValidSession(Date now) {
        return validFrom != null && validTo != null
                && verifyStatus == VERITY_STATUS_VERIFY_SUCCESS
                && validFrom.before(now) && validTo.after(now);
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public void setLastVerifyTime(Date lastVerifyTime) {
        this.lastVerifyTime = lastVerifyTime;
    }

    public abstract boolean isOnline();


    public String simpleOutput() {
        StringJoiner sj = new StringJoiner("\n");
        sj.add("PackageName: " + appInfo.getPackageName());
        // These null checks matter because PermissionInfo setters can store null lists.
        if (permissionInfo.getPermissions() != null) {
            sj.add("Permission: " + String.join(";", permissionInfo.getPermissions()));
        }
        if (permissionInfo.getApis() != null) {
            sj.add("Apis: " + String.join(";", permissionInfo.getApis()));
        }
        if (validFrom != null) {
            sj.add("ValidFrom: " + DateUtil.formatDateToString(validFrom));
        }
        if (validTo != null) {
            sj.add("ValidTo: " + DateUtil.formatDateToString(validTo));
        }
        sj.add("VerityStatus: " + verityStatusToString(verifyStatus));

        return sj.toString();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Maps a status code to a short label; any code without a case, such as 0, returns "unknown".
     */
    public static String verityStatusToString(int verityStatus) {
        switch (verityStatus) {
            case VERITY_STATUS_VERIFY_SUCCESS:
                return "success";
            case VERITY_STATUS_DISABLED:
                return "disabled";
            case VERITY_STATUS_INVALID:
                return "invalid";
            case VERITY_STATUS_NEED_VERIFY:
                return "needVerify";
            case VERITY_STATUS_OUT_OF_DATE:
                return "outOfDate";
            case VERITY_STATUS_NO_GUID_FOUND:
                return "noGuidFound";
        }
        return "unknown";
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}
