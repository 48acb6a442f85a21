/*
 * Decides whether an app may use a controlled enterprise permission and API by keeping one
 * verified session per package, built from a signed certificate or a license key found in its APK.
 * doVerificationWork starts everything: once the device id, open id and system services are ready,
 * it verifies the apps scanned at boot, restores sessions saved at shutdown, and registers
 * package, shutdown, settings and network listeners. A main-looper Handler orders follow-up work
 * such as package changes, retries and periodic server polling. OkHttp callbacks update sessions,
 * a server-synchronised clock and the API version. Permission checks read the session map under
 * the class-wide lock that also guards session updates and saving.
 */
package com.enterprise.permission.inner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import collection.ParamMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.enterprise.permission.inner.info.AppInfo;
import com.enterprise.permission.inner.info.PermissionInfo;
import com.enterprise.permission.inner.server.ServerHelper;
import com.enterprise.permission.inner.session.CertificateSession;
import com.enterprise.permission.inner.session.EnterpriseSession;
import com.enterprise.permission.inner.session.LicenseSession;
import com.enterprise.permission.inner.utils.DateUtil;
import com.enterprise.permission.inner.utils.DigestUtil;
import com.enterprise.permission.inner.utils.LogUtil;
import com.enterprise.permission.inner.utils.TerminalUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParserException;

public class PermissionManagerInner {

    private final static String TAG = "PermissionManagerInner";
    /**
     * Path suffix that initControlledPermissions prefixes with /system, /custom and, on debug
     * builds, /data to find extra controlled-permission lists.
     */
    private static final String CONTROLLED_PERMISSION_CONFIG = "/etc/cerp.cfg";
    private static final String APK_CONTAINS_ENT_CERT = "apk_contains_ent_cert";
    /**
     * Values that setEnterpriseFlagAux publishes: 1 when a cached session exists or the test MDM
     * package is installed, 0 otherwise.
     */
    private static final int APK_CONTAINS_ENT_CERT_VALUE = 1;
    private static final int NO_APK_CONTAINS_ENT_CERT_VALUE = 0;
    private static final String APK_CONTAINS_CERT = "apk_contains_cert";
    private static final String MDM_PERMISSION_PHONE_MANAGER = "com.oplus.permission.sec.MDM_PHONE_MANAGER";
    private static final String MDM_PERMISSION_CRITICAL = "com.oplus.permission.sec.MDM_CRITICAL";
    private static final String TESTMDM_PACKAGE_NAME = "com.oplustest.testmdm";
    /**
     * API code that lets the test MDM package use the MDM_CRITICAL permission without a valid
     * session; see isSpecialApiForTestMdm.
     */
    private static final String MDM_CRITICAL_API_FOR_TESTMDM = "2111";
    /**
     * Four hours in milliseconds, the upper bound of the random amount added to POLLING_INTERVAL.
     */
    private static final long RANDOM_RANGE = 4 * 60 * 60 * 1000L;
    /**
     * Eight hours in milliseconds before randomServerVerifyPollingInterval adds its offset. It is
     * the delay after a completed server round or after ten failed retries, and the backdating
     * amount in setServerType.
     */
    public static long POLLING_INTERVAL = 8 * 60 * 60 * 1000L;
    /**
     * Handler message codes. Retries and polling are expressed as delayed messages with these
     * codes, so removing them cancels the pending work.
     */
    private static final int MSG_FETCH_DOMAINS = 1;
    private static final int MSG_DO_SERVER_VALIDATION = 2;
    private static final int MSG_PACKAGE_ADDED = 3;
    private static final int MSG_PACKAGE_REMOVED = 4;
    private static final int MSG_GET_SERVER_TIME = 5;
    private static final int MSG_GET_API_VERSION_FROM_SERVER = 6;
    // ctaupgrade settings
    private static final String SETTINGS_CTA_UPDATE_SERVICE = "oplus_customize_cta_update_service";
    /**
     * Package name to verified session. It is concurrent because the handler, binder callers,
     * network callbacks and HTTP callbacks all reach it. Contents are read under the class lock
     * where consistency with updates matters.
     */
    private final Map<String, EnterpriseSession> enterpriseSessionMap = new ConcurrentHashMap<>(1);
    private final ServerHelper serverHelper;
    private final Context context;
    /**
     * Filled by areDomainsReady. openId goes into every server request, and deviceId is matched
     * against a certificate's DeviceIds list.
     */
    private String openId;
    private String deviceId;
    private PackageManager packageManager;
    private ConnectivityManager connectivityManager;
    /**
     * Package name to APK path. doVerificationWork reads it, so setAppsScannedDuringBoot has to be
     * called first.
     */
    private Map<String, String> appsScannedDuringBoot;
    /**
     * Number of times areDomainsReady has found a dependency missing; it caps the retries at 1000.
     */
    private int domainFetchRetryCount = 0;
    /**
     * While true, setEnterpriseFlag leaves the published flag alone, because
     * setFlagWhenNeedSkipPermissionCheck has forced it to 1.
     */
    private boolean isNeedSkipPermissionCheck = false;
    /**
     * Set by the default-network callback. It is only consulted through isNetworkAvailable, which
     * also requires ctaUpdateService to be non-zero.
     */
    private volatile boolean networkAvailable = false;
    /**
     * -1 until the server time arrives. After that it holds server epoch milliseconds minus
     * elapsedRealtime at receipt, so getCurrentTime can rebuild server time from the monotonic
     * clock.
     */
    private volatile long bootTime = -1;
    /**
     * Null until set from the server or from an offline certificate's matching table. Once it is
     * non-empty, getAPIVersionFromServer stops asking.
     */
    private volatile String apiVersion;
    private boolean isTestMdmInstalled;
    /**
     * Mirror of a system setting, read in the constructor and updated by the content observer.
     * While 0, every network request and retry is skipped.
     */
    private volatile int ctaUpdateService;
    /**
     * Persisted choice for the test MDM package only. 0 forces certificate verification, 1 forces
     * license verification with replaceLicenseKey.
     */
    private int verificationType;
    private String replaceLicenseKey;
    /**
     * Zero disables the server API-version lookup. Offline matching-table entries with a key above
     * it are ignored.
     */
    private int internalKey;
    /**
     * Per-request failure counters that drive the 2-second-step backoff. They are reset to 0 after
     * ten failures or when the network is lost.
     */
    private final AtomicInteger getServerTimeRetryCount = new AtomicInteger(0);
    private final AtomicInteger matchAPIVersionRetryCount = new AtomicInteger(0);
    // verification type
    private final String spTestMdmVerificationType = "testMdmVerificationType";
    private final String spVerificationType = "verificationType";
    private final String spReplaceLicenseKey = "replaceLicenseKey";


    /**
     * Payload of a server verification response, filled by fastjson. The fields are boxed, so any
     * field absent from the JSON stays null.
     */
    public static class ValidationResult {
        public static final int NORMAL = 1;
        public static final int LICENSE_NOT_EXIST = 2;
        public static final int EXPIRED = 3;
        public static final int DISABLED = 4;
        public static final int GUID_NOT_FOUND = 5;
        public Long fromTime;
        public Long toTime;
        public Integer status;
        public Long serverTime;
        public String permissions;
        public String apis;

        private ValidationResult() {
        }

        @Override
        public String toString() {
            return "fromTime=" + fromTime +
                    ", toTime=" + toTime +
                    ", status=" + status +
                    ", serverTime=" + serverTime +
                    ", permissions=" + permissions +
                    ", apis=" + apis;
        }

        /**
         * Maps the five status codes to log text. Any other number, including ones not listed
         * here, yields "unknown status".
         */
        public static String statusToString(int status) {
            switch (status) {
                case NORMAL:
                    return "normal";
                case LICENSE_NOT_EXIST:
                    return "certificate or license not exist";
                case EXPIRED:
                    return "expired";
                case DISABLED:
                    return "disabled";
                case GUID_NOT_FOUND:
                    return "guid not fount";
                default:
                    return "unknown status";
            }
        }
    }

    /**
     * JSON envelope shared by all three server calls: a numeric code, a message and a typed
     * payload in data. Only SUCCESS is treated as a usable payload; the other listed codes are
     * only logged.
     */
    public static class ResponseObject<T> {
        public static final int SUCCESS = 10200;
        public static final int INVALID = 10400;
        public static final int OPENID_INVALID = 10401;
        public static final int INTERNAL_ERROR = 10500;
        public Integer code;
        public String msg;
        public T data;

        /**
         * Passing clazz to the TypeReference binds T, so data is parsed as that type rather than a
         * generic map. Any parse error is logged and turned into null, which callers handle like a
         * failed request and retry.
         */
        public static <T> ResponseObject<T> fromJson(String content, Class<T> clazz) {
            try {
                return JSON.parseObject(content, new TypeReference<ResponseObject<T>>(clazz) {
                });
            } catch (Throwable e) {
                LogUtil.e(TAG, "parse json failed", e);
                return null;
            }
        }

        @Override
        public String toString() {
            return "Response is {" +
                    "code=" + code +
                    ", msg=" + msg +
                    ", data={" + data +
                    "}}";
        }

        private ResponseObject() {
        }

    }

    /**
     * Registered with the handler, so onReceive runs on the main looper. It only forwards the
     * package name as a message, keeping install and removal handling ordered with the other
     * handler work.
     */
    private final BroadcastReceiver packageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                sendPackageChangedMessage(MSG_PACKAGE_ADDED, packageName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                sendPackageChangedMessage(MSG_PACKAGE_REMOVED, packageName);
            }
        }
    };

    /**
     * Saves still-valid online sessions before the device goes down. The class lock keeps checks
     * and updates from interleaving with the save, and the partial wake lock has a 10-minute
     * timeout so the CPU stays up while the files are written.
     */
    private final BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (PermissionManagerInner.class) {
                if (null != intent &&
                        (Intent.ACTION_SHUTDOWN.equals(intent.getAction())
                                || Intent.ACTION_REBOOT.equals(intent.getAction()))) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PermissionManagerInner:");
                    wakeLock.acquire(10 * 60 * 1000L /*10 minute*/);
                    storeValidSessionsToFile();
                    wakeLock.release();
                }
            }
        }
    };

    /**
     * Runs on the main looper. Domain retries, package events, server-verification polling and the
     * time and API-version retries all pass through here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FETCH_DOMAINS:
                    doVerificationWork();
                    break;
                case MSG_DO_SERVER_VALIDATION:
                    // Skips this message if another validation message for the same package is
                    // still queued, so only the latest scheduled round runs.
                    if (null == msg.obj || hasMessages(msg.what, msg.obj)) {
                        break;
                    }
                    String packageName = (String) msg.obj;
                    EnterpriseSession session = enterpriseSessionMap.get(packageName);
                    if (null != session) {
                        doServerVerification(session);
                    }
                    break;
                case MSG_PACKAGE_ADDED:
                    if (null == msg.obj) {
                        break;
                    }
                    String addedPackage = (String) msg.obj;
                    // The test MDM package raises the enterprise flag on install even if its
                    // terminal verification fails below.
                    if (addedPackage.equals(TESTMDM_PACKAGE_NAME)) {
                        LogUtil.i(TAG, "testMdm is added, set enterprise flag");
                        isTestMdmInstalled = true;
                        setEnterpriseFlag();
                    }
                    try {
                        String apkPath = TerminalUtil.getApkSourceDir(addedPackage, packageManager);
                        // A passing session replaces any cached one for the package and goes
                        // straight to server verification. Unlike the boot path, no stored session
                        // file is restored here.
                        doTerminalVerification(new AppInfo(addedPackage, apkPath))
                                .ifPresent(s -> {
                                    LogUtil.i(TAG, s.getAppInfo().getPackageName() + " terminal verification passed");
                                    addSessionToCacheMap(s);
                                    doServerVerification(s);
                                });
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtil.e(TAG, addedPackage + " not found", e);
                    }
                    break;
                case MSG_PACKAGE_REMOVED:
                    if (null == msg.obj) {
                        break;
                    }
                    String removedPackage = (String) msg.obj;
                    if (removedPackage.equals(TESTMDM_PACKAGE_NAME)) {
                        LogUtil.i(TAG, "testMdm is removed");
                        isTestMdmInstalled = false;
                    }
                    // Removal drops the session, deletes its stored file and recomputes the
                    // enterprise flag; packages without a session are ignored.
                    EnterpriseSession removedSession = enterpriseSessionMap.get(removedPackage);
                    if (null != removedSession) {
                        removeSessionFromCacheMap(removedSession);
                    }
                    break;
                case MSG_GET_SERVER_TIME:
                    // If a newer delayed request is already queued, that one is left to do the
                    // work.
                    if (!hasMessages(MSG_GET_SERVER_TIME)) {
                        getServerTimeStampFromServer();
                    }
                    break;
                case MSG_GET_API_VERSION_FROM_SERVER:
                    if (!hasMessages(MSG_GET_API_VERSION_FROM_SERVER)) {
                        getAPIVersionFromServer();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Filled only during construction. checkPermission refuses any permission outside this set
     * before looking at sessions.
     */
    private final Set<String> controlledPermissions = new HashSet<>(2);

    /**
     * Reads the update-service setting once and builds the controlled-permission set. Nothing else
     * starts until doVerificationWork is called.
     */
    public PermissionManagerInner(Context context) {
        LogUtil.v(TAG, "permissionManagerInner start creating");
        this.context = context;
        this.serverHelper = new ServerHelper(context);
        this.ctaUpdateService = Settings.System.getInt(context.getContentResolver(), SETTINGS_CTA_UPDATE_SERVICE, 0);
        initControlledPermissions();
    }

    /**
     * A put replaces any earlier session for the same package. The enterprise flag is recomputed
     * because the map may have gone from empty to non-empty.
     */
    private void addSessionToCacheMap(EnterpriseSession s) {
        LogUtil.v(TAG, "put " + s.getAppInfo().getPackageName() + " session to cache map");
        enterpriseSessionMap.put(s.getAppInfo().getPackageName(), s);
        setEnterpriseFlag();
    }

    /**
     * Loads the identifiers and services everything else depends on. On failure it schedules
     * MSG_FETCH_DOMAINS, which calls doVerificationWork again. The n-th retry waits n*100 ms: the
     * 1st 100 ms, the 10th 1 s, the 1000th 100 s. That is about 50,050 s (roughly 14 hours) in
     * total, after which no more retries are scheduled.
     */
    private boolean areDomainsReady() {
        deviceId = TerminalUtil.getDeviceId(context);
        openId = TerminalUtil.getOpenId(context);
        packageManager = context.getPackageManager();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(openId) || null == packageManager || null == connectivityManager) {
            if (++domainFetchRetryCount <= 1000) {
                LogUtil.v(TAG, "domainFetchRetryCount = " + domainFetchRetryCount);
                handler.sendEmptyMessageDelayed(MSG_FETCH_DOMAINS, domainFetchRetryCount * 100L);
            }
            return false;
        }
        LogUtil.i(TAG, "domains are all ready");
        return true;
    }

    /**
     * Runs on network loss or when the update setting is turned off. Removing the queued messages
     * stops pending retries and polls. Resetting every counter makes the next network round start
     * again at a 2-second delay.
     */
    private void cancelWorkIfNetworkLost() {
        LogUtil.i(TAG, "cancel network-dependent work, " +
                "remove all delay messages and reset retry count");
        handler.removeMessages(MSG_DO_SERVER_VALIDATION);
        handler.removeMessages(MSG_GET_SERVER_TIME);
        handler.removeMessages(MSG_GET_API_VERSION_FROM_SERVER);
        enterpriseSessionMap.values().forEach(session -> session.serverVerificationRetryCount.set(0));
        getServerTimeRetryCount.set(0);
        matchAPIVersionRetryCount.set(0);
    }

    /**
     * Binder.getCallingUid returns this process's own uid when no incoming binder call is being
     * handled, so in-process calls pass as well as calls from the same uid.
     */
    private boolean checkCallingUidPermission() {
        LogUtil.v(TAG, "checkCallingUidPermission getCallingUid: " + Binder.getCallingUid() + "; myUid: "
                + Process.myUid());
        if (Binder.getCallingUid() == Process.myUid()) {
            return true;
        }
        return false;
    }

    /**
     * Takes a comma-separated string whose first item is the permission and whose remaining items
     * are API codes. Checks run in this order: debug skip for the test MDM package, same-uid
     * caller, controlled-set filter, test MDM special API, then the session lookup. A permission
     * outside the controlled set is refused, not allowed.
     */
    private boolean checkPermission(String packageName, String permissionAndApiStrings) {
        if (this.skipCheckPermission(packageName)) {
            return true;
        }
        if (checkCallingUidPermission()) {
            return true;
        }
        // Example: "P,101,102" yields permission P and apis [101, 102]. "P" alone yields an empty
        // API list, so only the permission is checked.
        String[] permissionAndApis = permissionAndApiStrings.split(",");
        String permission = permissionAndApis[0];
        List<String> apis = new ArrayList<>();
        IntStream.range(1, permissionAndApis.length).forEach(index -> apis.add(permissionAndApis[index]));
        // 过滤掉不在控制列表中的 permission
        if (!controlledPermissions.contains(permission)) {
            return false;
        }
        if (isSpecialApiForTestMdm(packageName, permission, apis)) {
            return true;
        }
        return checkPermissionAndApis(packageName, permission, apis);
    }

    /**
     * Under the class lock, it requires a cached session that is valid at the server-corrected
     * time. The permission must appear in the session's list, and so must every requested API. An
     * empty API list therefore passes on the permission alone.
     */
    private boolean checkPermissionAndApis(String packageName, String permission, List<String> apis) {
        synchronized (PermissionManagerInner.class) {
            EnterpriseSession session = enterpriseSessionMap.get(packageName);
            if (null == session || !session.isValidSession(getCurrentTime())) {
                LogUtil.w(TAG, "not contain valid session for " + packageName);
                return false;
            }
            if (!session.getPermissionInfo().getPermissions().contains(permission)) {
                LogUtil.w(TAG, "check permission failed for " + packageName + " use permission " + permission);
                return false;
            }
            for (String api : apis) {
                if (!session.getPermissionInfo().getApis().contains(api)) {
                    LogUtil.w(TAG, "check api failed for " + packageName + " use api " + api);
                    return false;
                }
            }
            LogUtil.i(TAG, "check permission and apis pass for " + packageName + " use permission " + permission
                    + " use api " + apis);
            return true;
        }
    }

    /**
     * Session files live in the app's files directory under the bare package name, the same path
     * that storeValidSessionsToFile writes and tryRestoreSessionFromFile reads.
     */
    private void deleteStoredSessionFile(EnterpriseSession session) {
        File sessionFile = new File(this.context.getFilesDir(), session.getAppInfo().getPackageName());
        if (sessionFile.exists() && sessionFile.delete()) {
            LogUtil.v(TAG, "delete stored session file for " + session.getAppInfo().getPackageName());
        }
    }

    /**
     * Asks the session whether a round is due at the server-corrected time. Without network it
     * resets the retry count and schedules nothing. The next network-available or setting-on event
     * restarts it through doWorkIfNetworkAvailable.
     */
    private void doServerVerification(EnterpriseSession session) {
        final String packageName = session.getAppInfo().getPackageName();
        LogUtil.i(TAG, "try to do server verification for " + packageName);
        if (!session.isNeedServerVerification(getCurrentTime())) {
            LogUtil.i(TAG, packageName + " does not need server verification now, " +
                    "cancel server verification");
            return;
        }
        if (!isNetworkAvailable()) {
            LogUtil.i(TAG, "network is unavailable, " +
                    "cancel server verification for " + packageName);
            session.serverVerificationRetryCount.set(0);
            return;
        }
        // openId comes from areDomainsReady, so this must not run before the domains are ready.
        Map<String, String> fieldMap = session.getUploadFields();
        fieldMap.put("openId", this.openId);
        boolean isMdmAPI = false;
        // ServerHelper receives this flag as true only for the test MDM package.
        if (TESTMDM_PACKAGE_NAME.equals(packageName)) {
            isMdmAPI = true;
        }
        serverHelper.doServerVerificationWork(fieldMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures, such as no route or a timeout, enter the failure backoff in
                // sendServerVerificationMessageDelayed.
                sendServerVerificationMessageDelayed(session, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i(TAG, "receiver server verification response for " + packageName);
                try (ResponseBody body = response.body()) {
                    // A non-2xx HTTP status is treated like a transport failure and retried with
                    // backoff.
                    if (!response.isSuccessful()) {
                        LogUtil.w(TAG, "server verification response failed throw Exception "
                                + response.code());
                        sendServerVerificationMessageDelayed(session, false);
                        return;
                    }
                    String responseBody = body.string();
                    ResponseObject<ValidationResult> result = ResponseObject
                            .fromJson(responseBody, ValidationResult.class);
                    if (null == result) {
                        sendServerVerificationMessageDelayed(session, false);
                        return;
                    }
                    LogUtil.d(TAG, "json:" + responseBody + ", result: " + result);
                    // A non-SUCCESS code is only logged. The round still counts as completed, so
                    // the next poll is one POLLING_INTERVAL away, not a short retry.
                    if (result.code == ResponseObject.SUCCESS) {
                        updateSessionFromServer(session, result.data);
                    } else {
                        responseErrorLog(result);
                    }
                    sendServerVerificationMessageDelayed(session, true);
                }
            }
        }, isMdmAPI);
    }

    /**
     * Each cached session decides for itself whether a round is due.
     */
    private void doServerVerificationForCachedApps() {
        LogUtil.i(TAG, "do server verification for cached apps");
        enterpriseSessionMap.values().forEach(s -> doServerVerification(s));
    }

    /**
     * Session type 0 means certificate and 1 means license. For the test MDM package, the type
     * comes from the persisted verificationType instead of the APK. Any other type, or any
     * exception from the helpers, yields an empty result.
     */
    private Optional<? extends EnterpriseSession> doTerminalVerification(AppInfo appInfo) {
        try {
            int sessionType = TerminalUtil.getSessionType(appInfo, packageManager);
            if (appInfo.getPackageName().equals(TESTMDM_PACKAGE_NAME)) {
                sessionType = this.verificationType;
            }
            // 0: certificate, 1: license
            if (sessionType == 0) {
                LogUtil.i(TAG, appInfo.getPackageName() + " session type is certificate");
                return doTerminalVerificationForCertificate(appInfo);
            } else if (sessionType == 1) {
                LogUtil.i(TAG, appInfo.getPackageName() + " session type is license");
                return doTerminalVerificationForLicense(appInfo);
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "unknown session type", e);
        }
        return Optional.empty();
    }

    /**
     * Reads a properties-style certificate from the APK and checks four things: the signature over
     * the text before the Signature key, the required fields, the package name, and the APK hash
     * and device list. The resulting session is dated by ValidFrom and ValidTo. Online sessions
     * still await the server; offline ones count as verified at once.
     */
    private Optional<CertificateSession> doTerminalVerificationForCertificate(AppInfo appInfo) {
        try {
            String certificateContent = TerminalUtil.parseCertificateToString(
                    appInfo.getSourceDir(), this.context.getCacheDir());
            if (TextUtils.isEmpty(certificateContent)) {
                LogUtil.w(TAG, "parse certificate failed");
                return Optional.empty();
            }
            if (!TerminalUtil.isValidCertificate(certificateContent)) {
                LogUtil.w(TAG, "invalid certificate, some properties not exist");
                return Optional.empty();
            }
            LogUtil.d(TAG, "loading certificate: " + certificateContent);
            Properties certProperties = new Properties();
            // Properties parses the certificate's key=value lines, so the fields below are read by
            // name.
            try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(certificateContent.getBytes())) {
                certProperties.load(byteArrayInputStream);
                // The signed text is everything before the first occurrence of "Signature". For
                // "PackageName=a\nSignature=xyz", "PackageName=a\n" is what gets checked against
                // "xyz".
                int index = certificateContent.indexOf("Signature");
                if (index == -1) {
                    LogUtil.w(TAG, "invalid certificate, invalid content");
                    return Optional.empty();
                }
                if (!TerminalUtil.checkSignature(certificateContent.substring(0, index),
                        certProperties.getProperty("Signature"))) {
                    LogUtil.w(TAG, "invalid certificate, invalid signature");
                    return Optional.empty();
                }
                String packageName = certProperties.getProperty("PackageName");
                String licenseKey = certProperties.getProperty("LicenceCode");
                String permissionStr = certProperties.getProperty("Permissions");
                String validFrom = certProperties.getProperty("ValidFrom");
                String validTo = certProperties.getProperty("ValidTo");
                String certType = certProperties.getProperty("Type", "online");
                String apiStr = certProperties.getProperty("Apis", "");
                String deviceIds = certProperties.getProperty("DeviceIds");
                String apkHash = certProperties.getProperty("ApkHash");
                String matchingTable = certProperties.getProperty("MatchingTable", "");
                // These seven properties are required. Type defaults to online, and Apis and
                // MatchingTable default to empty.
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(licenseKey)
                        || TextUtils.isEmpty(permissionStr) || TextUtils.isEmpty(validFrom)
                        || TextUtils.isEmpty(validTo) || TextUtils.isEmpty(deviceIds) || TextUtils.isEmpty(apkHash)) {
                    LogUtil.w(TAG, "invalid certificate, some values not exist");
                    return Optional.empty();
                }
                if (!appInfo.getPackageName().equals(packageName)) {
                    LogUtil.w(TAG, "invalid certificate, invalid packageName");
                    return Optional.empty();
                }
                // An ApkHash of "*" skips the manifest digest check. In that case DeviceIds may
                // not also be "*", so every certificate binds to either the APK or a device list.
                if (!"*".equals(apkHash.trim())) {
                    DigestUtil digest = TerminalUtil.getManifestDigest(appInfo.getSourceDir(), this.context.getCacheDir());
                    if (null == digest) {
                        LogUtil.w(TAG, "invalid certificate, Failed to get META-INF/MANIFEST.MF");
                        return Optional.empty();
                    }
                    String hash;
                    if (!apkHash.equals((hash = digest.getHash()))) {
                        LogUtil.w(TAG, "invalid certificate, Package has mismatched apk hash: expected "
                                + apkHash + ", got " + hash);
                        return Optional.empty();
                    }
                } else {
                    if ("*".equals(deviceIds.trim())) {
                        LogUtil.w(TAG, "invalid certificate, both apkhash & deviceid are *");
                        return Optional.empty();
                    }
                }
                // The device check is a substring test on the raw DeviceIds text. "*" accepts
                // every device.
                if (!"*".equals(deviceIds.trim()) && !deviceIds.contains(this.deviceId)) {
                    LogUtil.w(TAG, "invalid certificate, IMEI isn't in the device list");
                    return Optional.empty();
                }
                // Entries are separated by ";" and trimmed. An empty Apis value produces a list
                // holding one empty string, not an empty list.
                List<String> permissions = Arrays.stream(permissionStr.split(";")).map(String::trim)
                        .collect(Collectors.toList());
                List<String> apis = Arrays.stream(apiStr.split(";")).map(String::trim)
                        .collect(Collectors.toList());
                PermissionInfo permissionInfo = new PermissionInfo(permissions, apis);
                // Any Type other than exactly "online" makes the certificate offline.
                boolean isOnline = certType.equals("online");
                Date validFromDate = DateUtil.parseStringToDate(validFrom);
                Date validToDate = DateUtil.parseStringToDate(validTo);
                CertificateSession certSession = new CertificateSession(appInfo, permissionInfo,
                        apkHash, licenseKey, deviceIds, isOnline);
                certSession.setValidFrom(validFromDate);
                certSession.setValidTo(validToDate);
                // 对于离线证书，标记验证结果，并从匹配表中获取 api 版本
                if (!isOnline) {
                    LogUtil.i(TAG, "mark offline certificate session for " + packageName + " as verity success");
                    certSession.setVerifyStatus(ValidationResult.NORMAL);
                    // Offline certificates feed the same apiVersion field that the server lookup
                    // fills.
                    getAPIVersionFromOfflineCertificate(matchingTable);
                }
                return Optional.of(certSession);
            }
        } catch (IOException | ParseException e) {
            LogUtil.e(TAG, "parse certificate failed for " + appInfo.getPackageName(), e);
            return Optional.empty();
        }
    }

    /**
     * Builds a license session from the key stored for the APK and a digest of the whole APK file.
     * For the test MDM package with verificationType 1, the persisted replacement key is used
     * instead. No validity dates are set here, and no server check happens here.
     */
    private Optional<LicenseSession> doTerminalVerificationForLicense(AppInfo appInfo) {
        try {
            String licenseKey;
            licenseKey = TerminalUtil.getMdmLicenseKey(appInfo, packageManager);
            if (appInfo.getPackageName().equals(TESTMDM_PACKAGE_NAME)) {
                if (this.verificationType == 1) {
                    licenseKey = this.replaceLicenseKey;
                }
            }
            if (TextUtils.isEmpty(licenseKey)) {
                LogUtil.w(TAG, appInfo.getPackageName() + " license is empty, license verification failed");
                return Optional.empty();
            }
            DigestUtil digestUtil = DigestUtil.fromInputStream(new FileInputStream(appInfo.getSourceDir()));
            if (null == digestUtil) {
                LogUtil.w(TAG, appInfo.getPackageName() + " digest is null, license verification failed");
                return Optional.empty();
            }
            String apkHash = digestUtil.getHash();
            LogUtil.i(TAG, "packageName = " + appInfo.getPackageName() + ", apkHash = " + apkHash);
            return Optional.of(new LicenseSession(appInfo, apkHash, licenseKey));
        } catch (PackageManager.NameNotFoundException | FileNotFoundException e) {
            LogUtil.e(TAG, "parse license failed for " + appInfo.getPackageName(), e);
            return Optional.empty();
        }
    }

    /**
     * Starts three independent requests. Each one checks its own preconditions and runs its own
     * retry loop.
     */
    private void doWorkIfNetworkAvailable() {
        LogUtil.i(TAG, "do network-dependent work");
        doServerVerificationForCachedApps();
        getServerTimeStampFromServer();
        getAPIVersionFromServer();
    }

    /**
     * Parses "version,key;version,key" pairs in order. Items that do not split into exactly two
     * parts are skipped, and a non-numeric key aborts the whole parse. Example:
     * "x-y-3,10;x-y-5,20" with internalKey 15 gives {10: x-y-3, 20: x-y-5}. The first entry whose
     * key is at most 15 is x-y-3. An empty table adds nothing.
     */
    private void getAPIVersionFromOfflineCertificate(String matchingTable) {
        try {
            Map<Integer, String> apiVersions = new LinkedHashMap<>(5);
            Arrays.stream(matchingTable.split(";")).forEach(item -> {
                if (item.split(",").length == 2) {
                    String version = item.split(",")[0];
                    int key = Integer.parseInt(item.split(",")[1]);
                    apiVersions.put(key, version);
                }
            });
            apiVersions.entrySet().stream()
                    .filter(item -> item.getKey() <= this.internalKey)
                    .findFirst()
                    .ifPresent(ret -> {
                        if (TextUtils.isEmpty(apiVersion)) {
                            apiVersion = ret.getValue();
                            LogUtil.i(TAG, "successfully get api version from offline certificate @ " + apiVersion);
                        } else {
                            // 对比版本号中以 "-" 分隔的第三段数字
                            long target = Long.parseLong(ret.getValue().split("-")[2]);
                            long origin = Long.parseLong(apiVersion.split("-")[2]);
                            if (target > origin) {
                                apiVersion = ret.getValue();
                                LogUtil.i(TAG, "successfully get api version from offline certificate @ " + apiVersion);
                            }
                        }
                    });
        } catch (Throwable e) {
            LogUtil.e(TAG, "exception while matching APIVersion", e);
        }
    }

    /**
     * Returns early when internalKey is 0 or apiVersion is already known. Without network it
     * resets the retry count instead of scheduling a retry.
     */
    private void getAPIVersionFromServer() {
        LogUtil.i(TAG, "try to get API version from server");
        if (internalKey == 0) {
            LogUtil.i(TAG, "internal key is 0, cancel get api version");
            return;
        }
        if (!TextUtils.isEmpty(apiVersion)) {
            LogUtil.i(TAG, "api version is successfully obtained");
            return;
        }
        if (!isNetworkAvailable()) {
            LogUtil.i(TAG, "network is unavailable, cancel get api version");
            matchAPIVersionRetryCount.set(0);
            return;
        }

        // Without this build property, no request is made and no retry is scheduled.
        String colorosVersion = SystemProperties.get("ro.build.version.oplusrom");
        if (TextUtils.isEmpty(colorosVersion)) {
            LogUtil.i(TAG, "colorosVersion is null, can not getAPIVersion");
            return;
        }

        ParamMap<String, String> params = new ParamMap<>(2);
        params.put("InternalKey", String.valueOf(internalKey));
        params.put("ColorosVersion", colorosVersion);
        serverHelper.doMatchAPIVersionWork(params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendMatchAPIVersionMessageDelayed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i(TAG, "receiver match api version response");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        LogUtil.w(TAG, "match api version response failed throw Exception "
                                + response.code());
                        sendMatchAPIVersionMessageDelayed();
                        return;
                    }
                    String responseBody = body.string();
                    ResponseObject<String> result = ResponseObject.fromJson(responseBody, String.class);
                    if (null == result) {
                        sendMatchAPIVersionMessageDelayed();
                        return;
                    }
                    LogUtil.d(TAG, "json:" + responseBody + ", result: " + result);
                    if (result.code == ResponseObject.SUCCESS) {
                        // A non-SUCCESS code is only logged and does not schedule a retry. The
                        // next attempt comes from a later network or setting change.
                        apiVersion = result.data;
                        LogUtil.i(TAG, "successfully fetched api version from server @ " + apiVersion);
                    } else {
                        responseErrorLog(result);
                    }
                }
            }
        });
    }

    /**
     * Example: server time 1,000,000 arrived at elapsedRealtime 200, so bootTime is 999,800. At
     * elapsedRealtime 5,200 this returns 1,005,000. Changing the device's wall clock leaves the
     * result unchanged.
     */
    private Date getCurrentTime() {
        Date date = new Date();
        // bootTime 有效，说明已经获取了服务器时间
        if (bootTime != -1) {
            final long elapsedRealTime = SystemClock.elapsedRealtime();
            // 将当前的时间线矫正为与服务器时间同步，标记为以服务器为准的当前时间线
            long currentTime = elapsedRealTime + bootTime;
            // note: 当手机调整本地时间后，并不会影响 bootTime
            date.setTime(currentTime);
        }
        // 如果 bootTime 无效，说明还未获取服务器时间，以本地时间为准
        return date;
    }

    /**
     * Fetched at most once per process: once bootTime is set, it returns early.
     */
    private void getServerTimeStampFromServer() {
        LogUtil.i(TAG, "try to get server time");
        if (bootTime != -1) {
            LogUtil.i(TAG, "time was successfully obtained from the server");
            return;
        }
        if (!isNetworkAvailable()) {
            LogUtil.i(TAG, "network is unavailable, cancel get server time");
            getServerTimeRetryCount.set(0);
            return;
        }
        ParamMap<String, String> params = new ParamMap<>(1);
        params.put("openId", this.openId);
        serverHelper.doGetServerTimeWork(params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendGetServerTimeMessageDelayed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i(TAG, "receiver server time response");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        LogUtil.w(TAG, "get server time response failed throw Exception "
                                + response.code());
                        sendGetServerTimeMessageDelayed();
                        return;
                    }
                    String responseBody = body.string();
                    ResponseObject<Long> result = ResponseObject.fromJson(responseBody, Long.class);
                    if (null == result) {
                        sendGetServerTimeMessageDelayed();
                        return;
                    }
                    LogUtil.d(TAG, "json:" + responseBody + ", result: " + result);
                    if (result.code == ResponseObject.SUCCESS) {
                        // Subtracting elapsedRealtime at receipt fixes the offset between the
                        // monotonic clock and server time; getCurrentTime adds it back.
                        bootTime = result.data - SystemClock.elapsedRealtime();
                        LogUtil.i(TAG, "successfully fetched time from server @ " + result.data + ", set bootTime to " + bootTime);
                    } else {
                        responseErrorLog(result);
                    }
                }
            }
        });
    }

    /**
     * The two built-in permissions are always controlled. Lines from the config files can only add
     * to them.
     */
    private void initControlledPermissions() {
        controlledPermissions.add(MDM_PERMISSION_PHONE_MANAGER);
        controlledPermissions.add(MDM_PERMISSION_CRITICAL);
        readExtraPermissionsFromFile("/system" + CONTROLLED_PERMISSION_CONFIG);
        readExtraPermissionsFromFile("/custom" + CONTROLLED_PERMISSION_CONFIG);
        if (LogUtil.DEBUG) {
            readExtraPermissionsFromFile("/data" + CONTROLLED_PERMISSION_CONFIG);
        }
    }

    /**
     * Network work requires both a default network and a non-zero update setting.
     */
    private boolean isNetworkAvailable() {
        if (this.ctaUpdateService == 0) {
            LogUtil.i(TAG, "ctaUpdateService is 0, can't access network");
            return false;
        }
        return networkAvailable;
    }

    /**
     * Requires the exact package, the critical permission and the special API code in the list.
     * Any other APIs requested alongside it are not checked.
     */
    private boolean isSpecialApiForTestMdm(String packageName, String permission, List<String> apis) {
        // 目前仅适用于 mdmcritical 权限
        if (packageName.equals(TESTMDM_PACKAGE_NAME)
                && permission.equals(MDM_PERMISSION_CRITICAL)
                && apis.contains(MDM_CRITICAL_API_FOR_TESTMDM)) {
            LogUtil.i(TAG, "isSpecialApiForTestMdm true for " + packageName);
            return true;
        }
        return false;
    }

    /**
     * Example: Math.random() returning 0.25 adds 0.25 × 4 h = 1 h, taking an 8-hour interval to 9
     * hours. The offset is added to the current static value.
     */
    private void randomServerVerifyPollingInterval() {
        double multiplier = Math.random();
        long fixValue = (long) (multiplier * RANDOM_RANGE);
        POLLING_INTERVAL += fixValue;
        LogUtil.v(TAG, "random setting polling interval with fix value @ " + POLLING_INTERVAL);
    }

    /**
     * Drops entries with a null or empty package name. The APK path may still be null. The test
     * MDM package is noted here so the enterprise flag counts it even without a session.
     */
    private List<AppInfo> prepareApps(Map<String, String> appsMap) {
        return appsMap.entrySet().stream()
                .filter(entry -> Objects.nonNull(entry)
                        && !TextUtils.isEmpty(entry.getKey()))
                .map(entry -> {
                    AppInfo appInfo = new AppInfo(entry.getKey(), entry.getValue());
                    LogUtil.i(TAG, "prepare app " + appInfo);
                    if (appInfo.getPackageName().equals(TESTMDM_PACKAGE_NAME)) {
                        LogUtil.i(TAG, "testMdm is installed");
                        isTestMdmInstalled = true;
                    }
                    return appInfo;
                })
                .collect(Collectors.toList());
    }

    /**
     * Adds each trimmed line as a permission name; a blank line adds an empty string. A missing
     * file is ignored. On a read error, lines already read stay in the set.
     */
    private void readExtraPermissionsFromFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file))) {
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            while (line != null) {
                controlledPermissions.add(line.trim());
                LogUtil.d(TAG, "add controlled permission " + line);
                line = bufferedReader.readLine();
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "read permission file failed", e);
        }
    }

    /**
     * Package broadcasts carry a package: URI, so the filter needs that data scheme to match.
     * These events are delivered on the handler, while the shutdown receiver runs on the main
     * thread by default.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        filter.setPriority(1000);
        context.registerReceiver(packageChangeReceiver, filter, null, handler);
        IntentFilter shutdownFilter = new IntentFilter();
        shutdownFilter.addAction(Intent.ACTION_SHUTDOWN);
        shutdownFilter.addAction(Intent.ACTION_REBOOT);
        shutdownFilter.setPriority(1000);
        context.registerReceiver(shutdownReceiver, shutdownFilter);
    }

    /**
     * Removing the stored file keeps tryRestoreSessionFromFile from reviving the session after the
     * next boot.
     */
    private void removeSessionFromCacheMap(EnterpriseSession s) {
        LogUtil.v(TAG, "remove session from cache map for " + s.getAppInfo().getPackageName());
        enterpriseSessionMap.remove(s.getAppInfo().getPackageName());
        deleteStoredSessionFile(s);
        setEnterpriseFlag();
    }

    /**
     * Only logs; retry and polling decisions are made by the callers.
     */
    private void responseErrorLog(ResponseObject<?> result) {
        if (result.code == ResponseObject.INVALID) {
            LogUtil.w(TAG, "invalid: " + result.msg);
        } else if (result.code == ResponseObject.OPENID_INVALID) {
            LogUtil.w(TAG, "openId invalid: " + result.msg);
        } else if (result.code == ResponseObject.INTERNAL_ERROR) {
            LogUtil.w(TAG, "internal error: " + result.msg);
        } else {
            LogUtil.w(TAG, "unknown error");
        }
    }

    /**
     * Defaults are 0 (certificate) and an empty key when nothing has been stored.
     */
    private void restoreTestMdmVerificationTypeFromFile() {
        SharedPreferences sp = this.context.getSharedPreferences(spTestMdmVerificationType, Context.MODE_PRIVATE);
        this.verificationType = sp.getInt(spVerificationType, 0);
        this.replaceLicenseKey = sp.getString(spReplaceLicenseKey, "");
    }

    /**
     * Backoff: the n-th consecutive failure waits 2000*n ms, so the 1st waits 2 s and the 10th
     * waits 20 s. The 11th waits POLLING_INTERVAL and resets the count to 0. Without network, no
     * retry is queued.
     */
    private void sendGetServerTimeMessageDelayed() {
        if (!isNetworkAvailable()) {
            LogUtil.w(TAG, "network lost, cancel get server time retry");
            return;
        }
        long delayMillis;
        if (getServerTimeRetryCount.incrementAndGet() <= 10) {
            // 10 次内，每次递增 2 秒
            LogUtil.w(TAG, "failed to get time from server, retry count " + getServerTimeRetryCount);
            delayMillis = 2000 * getServerTimeRetryCount.get();
        } else {
            LogUtil.w(TAG, "failed to get time from server, waiting for next polling @ "
                    + new Date(getCurrentTime().getTime() + POLLING_INTERVAL));
            delayMillis = POLLING_INTERVAL;
            getServerTimeRetryCount.set(0);
        }
        // Any queued request is replaced, so at most one delayed time request is pending.
        if (handler.hasMessages(MSG_GET_SERVER_TIME)) {
            handler.removeMessages(MSG_GET_SERVER_TIME);
        }
        handler.sendEmptyMessageDelayed(MSG_GET_SERVER_TIME, delayMillis);
    }

    /**
     * Same 2-second-step backoff as the server-time retry, with its own counter.
     */
    private void sendMatchAPIVersionMessageDelayed() {
        if (!isNetworkAvailable()) {
            LogUtil.w(TAG, "network lost, cancel match api version retry");
            return;
        }
        long delayMillis;
        if (matchAPIVersionRetryCount.incrementAndGet() <= 10) {
            // 10 次内，每次递增 2 秒
            LogUtil.w(TAG, "failed to match api version from server, retry count " + matchAPIVersionRetryCount);
            delayMillis = 2000 * matchAPIVersionRetryCount.get();
        } else {
            LogUtil.w(TAG, "failed to match api version from server, waiting for next polling @ "
                    + new Date(getCurrentTime().getTime() + POLLING_INTERVAL));
            delayMillis = POLLING_INTERVAL;
            matchAPIVersionRetryCount.set(0);
        }
        if (handler.hasMessages(MSG_GET_API_VERSION_FROM_SERVER)) {
            handler.removeMessages(MSG_GET_API_VERSION_FROM_SERVER);
        }
        handler.sendEmptyMessageDelayed(MSG_GET_API_VERSION_FROM_SERVER, delayMillis);
    }

    /**
     * Carries the package name in obj for the handler's MSG_PACKAGE_ADDED and MSG_PACKAGE_REMOVED
     * branches.
     */
    private void sendPackageChangedMessage(int msgType, String packageName) {
        Message message = Message.obtain();
        message.what = msgType;
        message.obj = packageName;
        handler.sendMessage(message);
    }

    /**
     * After success the next poll is one POLLING_INTERVAL away and the count resets. After failure
     * the n-th retry waits 2000*n ms, up to ten retries, and then falls back to POLLING_INTERVAL.
     * The counter belongs to the session, so packages back off independently.
     */
    private void sendServerVerificationMessageDelayed(EnterpriseSession session, boolean successful) {
        String packageName = session.getAppInfo().getPackageName();
        if (!isNetworkAvailable()) {
            LogUtil.w(TAG, "network lost, cancel server verification retry for " + packageName);
            return;
        }
        Message message = Message.obtain();
        message.what = MSG_DO_SERVER_VALIDATION;
        message.obj = packageName;
        long delayMillis;
        if (successful) {
            LogUtil.i(TAG, packageName + " server verification is over, waiting for the next polling @ "
                    + new Date(getCurrentTime().getTime() + POLLING_INTERVAL));
            delayMillis = POLLING_INTERVAL;
            session.serverVerificationRetryCount.set(0);
        } else {
            if (session.serverVerificationRetryCount.incrementAndGet() <= 10) {
                // 10 次内，每次递增 2 秒
                LogUtil.w(TAG, "failed to do server verification for " + packageName
                        + ", retry count " + session.serverVerificationRetryCount);
                delayMillis = 2000 * session.serverVerificationRetryCount.get();
            } else {
                LogUtil.w(TAG, "failed to do server verification for " + packageName
                        + ", waiting for next polling @ "
                        + new Date(getCurrentTime().getTime() + POLLING_INTERVAL));
                delayMillis = POLLING_INTERVAL;
                session.serverVerificationRetryCount.set(0);
            }
        }
        // Any queued message for this package is dropped first, so each package has at most one
        // pending round.
        if (handler.hasMessages(message.what, message.obj)) {
            handler.removeMessages(message.what, message.obj);
        }
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * The flag reads 1 when any session is cached or the test MDM package is installed, and 0
     * otherwise. While the skip flag is set, the forced value is left untouched.
     */
    private void setEnterpriseFlag() {
        if (isNeedSkipPermissionCheck) {
            return;
        }
        if (enterpriseSessionMap.isEmpty() && !isTestMdmInstalled) {
            setEnterpriseFlagAux(NO_APK_CONTAINS_ENT_CERT_VALUE);
        } else {
            setEnterpriseFlagAux(APK_CONTAINS_ENT_CERT_VALUE);
        }
    }

    /**
     * Publishes the same value in two places: a System setting and a system property.
     */
    private void setEnterpriseFlagAux(int value) {
        Settings.System.putInt(context.getContentResolver(), APK_CONTAINS_CERT, value);
        SystemProperties.set("sys." + APK_CONTAINS_ENT_CERT, String.valueOf(value));
    }

    /**
     * Applies only to the test MDM package on debug log builds. It then returns the persistent
     * debug property, read fresh on each call.
     */
    public boolean skipCheckPermission(String packageName) {
        if (LogUtil.DEBUG && packageName.equals(TESTMDM_PACKAGE_NAME)) {
            LogUtil.d(TAG,"COREAPP SKIP check permission :" + SystemProperties.getBoolean("persist.sys.oplus.coreapp.debug", false));
            return SystemProperties.getBoolean("persist.sys.oplus.coreapp.debug", false);
        } else {
            return false;
        }
    }

    /**
     * Clears the preferences before writing both keys, so no stale entries survive. apply() writes
     * in the background.
     */
    private void storeTestMdmVerificationTypeToFile() {
        this.context.getSharedPreferences(spTestMdmVerificationType, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .putInt(spVerificationType, this.verificationType)
                .putString(spReplaceLicenseKey, this.replaceLicenseKey)
                .apply();
    }

    /**
     * Saves only online sessions that are valid at the server-corrected time. Offline certificate
     * sessions are rebuilt from the APK at boot. Each file is overwritten with the session's XML
     * in UTF-8.
     */
    private void storeValidSessionsToFile() {
        LogUtil.i(TAG, "store valid sessions to file");
        enterpriseSessionMap.values()
                .stream()
                .filter(session -> session.isOnline()
                        && session.isValidSession(getCurrentTime()))
                .forEach(session -> {
                    File file = new File(context.getFilesDir(),
                            session.getAppInfo().getPackageName());
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        fileOutputStream.write(session.toXmlString()
                                .getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        LogUtil.e(TAG, "store valid session failed", e);
                    }
                });
    }

    /**
     * Called right after a session is cached at boot. Only online sessions load the file, under
     * the class lock. A parse failure leaves the freshly verified session as it was.
     */
    private void tryRestoreSessionFromFile(EnterpriseSession session) {
        File file = new File(context.getFilesDir(), session.getAppInfo().getPackageName());
        String packageName = session.getAppInfo().getPackageName();
        if (file.exists()) {
            synchronized (PermissionManagerInner.class) {
                if (session.isOnline()) {
                    try {
                        session.restoreFromXmlFile(file);
                        LogUtil.i(TAG, "successfully restore session from file for " + packageName);
                    } catch (XmlPullParserException | IOException | ParseException e) {
                        LogUtil.e(TAG, "restore session from file failed for " + packageName, e);
                    }
                }
                // 无论是否恢复，都删除缓存文件
                if (file.delete()) {
                    LogUtil.v(TAG, "delete stored file for " + packageName);
                }
            }
        } else {
            LogUtil.i(TAG, "no stored file for " + packageName);
        }
    }

    /**
     * For NORMAL, it copies the server's validity window and verification time, and replaces
     * permissions and APIs only when the server sends them non-empty; otherwise the certificate's
     * lists stay. For other statuses, only the status and verification time change. A missing
     * field throws, and the exception is logged here.
     */
    private void updateSessionFromServer(EnterpriseSession session, ValidationResult result) {
        synchronized (PermissionManagerInner.class) {
            try {
                LogUtil.i(TAG, "update session from server for " + session.getAppInfo().getPackageName()
                        + ", result status is " + ValidationResult.statusToString(result.status));
                if (result.status == ValidationResult.NORMAL) {
                    session.setVerifyStatus(result.status);
                    session.setLastVerifyTime(new Date(result.serverTime));
                    session.setValidFrom(new Date(result.fromTime));
                    session.setValidTo(new Date(result.toTime));
                    if (!TextUtils.isEmpty(result.permissions)) {
                        List<String> permissions = Arrays.stream(result.permissions.split(";"))
                                .map(String::trim).collect(Collectors.toList());
                        session.getPermissionInfo().setPermissions(permissions);
                    }
                    if (!TextUtils.isEmpty(result.apis)) {
                        List<String> apis = Arrays.stream(result.apis.split(";"))
                                .map(String::trim).collect(Collectors.toList());
                        session.getPermissionInfo().setApis(apis);
                    }
                } else {
                    session.setVerifyStatus(result.status);
                    session.setLastVerifyTime(new Date(result.serverTime));
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "update session failed for " + session.getAppInfo().getPackageName(), e);
            }
        }
    }

    /**
     * Returns 0 or -1, the platform's granted and denied values, based only on whether the caller
     * shares this process's uid.
     */
    public int checkOplusPermission() {
        return checkCallingUidPermission() ? 0 : -1;
    }

    /**
     * Entry point, and also the target of the MSG_FETCH_DOMAINS retries. Until areDomainsReady
     * succeeds it returns without registering anything, so listeners are registered only once the
     * setup completes.
     */
    public void doVerificationWork() {
        LogUtil.v(TAG, "do verification work");
        if (!areDomainsReady()) {
            return;
        }
        randomServerVerifyPollingInterval();
        // Must come before terminal verification, because the test MDM type and replacement key it
        // loads decide how that package is verified.
        restoreTestMdmVerificationTypeFromFile();
        prepareApps(appsScannedDuringBoot).stream()
                .map(appInfo -> doTerminalVerification(appInfo))
                .flatMap(Optional::stream)
                .forEach(s -> {
                    LogUtil.i(TAG, s.getAppInfo().getPackageName() + " terminal verification passed");
                    addSessionToCacheMap(s);
                    // The session is cached first, so the stored file can then overwrite its
                    // server-verified state.
                    tryRestoreSessionFromFile(s);
                });
        // Receivers are registered only after the boot scan, so package changes from here on go
        // through the handler.
        registerBroadcastReceiver();
        // ctaupgrade
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(SETTINGS_CTA_UPDATE_SERVICE),
                true,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        // Only the value 1 enables network work; any other value cancels pending
                        // requests and stops retries.
                        if (Settings.System.getInt(context.getContentResolver(), SETTINGS_CTA_UPDATE_SERVICE, 0) == 1) {
                            LogUtil.i(TAG, "the value of cta_update_service is 1");
                            ctaUpdateService = 1;
                            doWorkIfNetworkAvailable();
                        } else {
                            LogUtil.i(TAG, "the value of cta_update_service is not 1");
                            ctaUpdateService = 0;
                            cancelWorkIfNetworkLost();
                        }
                    }
                });

        // The platform calls onAvailable for the current default network soon after registration,
        // which kicks off the first server round, time fetch and API-version lookup.
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                LogUtil.i(TAG, "network available");
                networkAvailable = true;
                doWorkIfNetworkAvailable();
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                LogUtil.i(TAG, "network lost");
                networkAvailable = false;
                cancelWorkIfNetworkLost();
            }
        });
    }

    public String getAPIVersion() {
        return apiVersion;
    }

    /**
     * Collected under the class lock so each session's output is consistent with concurrent
     * updates.
     */
    public List<String> getAllSessionsStateInfo() {
        List<String> list = new ArrayList<>();
        synchronized (PermissionManagerInner.class) {
            enterpriseSessionMap.values().forEach(session -> list.add(session.simpleOutput()));
        }
        return list;
    }

    public int getServerType() {
        return serverHelper.getServerType();
    }

    /**
     * Uses the same codes as doTerminalVerification: 0 certificate, 1 license, -1 when no session
     * is cached.
     */
    public int getTestMdmVerificationType() {
        EnterpriseSession session = enterpriseSessionMap.get(TESTMDM_PACKAGE_NAME);
        if (session instanceof CertificateSession) {
            return 0;
        } else if (session instanceof LicenseSession) {
            return 1;
        }
        return -1;
    }

    /**
     * The test MDM package counts as enterprise by name alone, even without a session.
     */
    public boolean isEnterpriseCustomApp(String packageName) {
        return null != enterpriseSessionMap.get(packageName) || packageName.equals(TESTMDM_PACKAGE_NAME);
    }

    /**
     * The argument order is swapped relative to checkPermission; the result is 0 if granted and -1
     * if denied.
     */
    public int oplusCheckPermission(String permissionAndApis, String packageName) {
        return checkPermission(packageName, permissionAndApis) ? 0 : -1;
    }

    public void setAppsScannedDuringBoot(Map<String, String> appsScannedDuringBoot) {
        this.appsScannedDuringBoot = appsScannedDuringBoot;
    }

    /**
     * Turning the skip on forces the published flag to 1. Turning it off recomputes the flag from
     * the session map.
     */
    public void setFlagWhenNeedSkipPermissionCheck(boolean isNeedSkipPermissionCheck) {
        this.isNeedSkipPermissionCheck = isNeedSkipPermissionCheck;
        if (isNeedSkipPermissionCheck) {
            setEnterpriseFlagAux(APK_CONTAINS_ENT_CERT_VALUE);
        } else {
            setEnterpriseFlag();
        }
    }

    /**
     * Should be set before doVerificationWork: offline matching tables and the server API-version
     * lookup read it.
     */
    public void setInternalKey(int internalKey) {
        this.internalKey = internalKey;
    }

    /**
     * Backdates the last verification time by one POLLING_INTERVAL and changes the status to 11,
     * outside the ValidationResult codes. It then calls doServerVerification, which first asks the
     * session whether a round is due.
     */
    public void setServerType(int serverType) {
        serverHelper.setServerType(serverType);
        EnterpriseSession testMdmSession = enterpriseSessionMap.get(TESTMDM_PACKAGE_NAME);
        // session 存在且是在线类，则其需要标记一次需要网络验证, 然后执行可用验证
        if (null != testMdmSession && testMdmSession.isOnline()) {
            testMdmSession.setLastVerifyTime(new Date(getCurrentTime().getTime() - POLLING_INTERVAL));
            testMdmSession.setVerifyStatus(11);
            doServerVerification(testMdmSession);
        }
    }

    /**
     * Only a switch to 0, or a switch or key change to 1, alters the state. Example: with type 0,
     * calling (1, "k") stores type 1 and key "k", and calling (0, "x") again changes nothing. Any
     * other type value is ignored.
     */
    public void setTestMdmVerificationType(int verificationType, String key) {
        // 验证类型有变化，则需要设置
        if (verificationType != this.verificationType && verificationType == 0) {
            LogUtil.i(TAG, "set testMdm verification type to certificate");
            this.verificationType = 0;
            this.replaceLicenseKey = "";
        } else if ((verificationType != this.verificationType || !key.equals(this.replaceLicenseKey))
                && verificationType == 1) {
            LogUtil.i(TAG, "set testMdm verification type to license");
            this.verificationType = 1;
            this.replaceLicenseKey = key;
        }
        // Persists on every call, even when nothing changed.
        storeTestMdmVerificationTypeToFile();
        try {
            // Re-runs terminal verification with the current setting. A passing session replaces
            // the cached one and is verified with the server; a failure leaves any existing
            // session as it was.
            doTerminalVerification(new AppInfo(TESTMDM_PACKAGE_NAME, TerminalUtil.getApkSourceDir(TESTMDM_PACKAGE_NAME, packageManager)))
                    .ifPresent(session -> {
                        addSessionToCacheMap(session);
                        doServerVerification(session);
                    });
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "testMdm is not installed, set verification type failed", e);
        }
    }
}
