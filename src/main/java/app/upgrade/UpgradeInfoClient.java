/*
 * Builds and issues an HTTP GET request for device customization upgrade info. The constructor
 * picks the server environment from the device security manager, reads three base URLs from system
 * settings, and fills a static parameter table with build properties and the open ID. createCall
 * then turns the chosen URL plus that table into a query string, and also copies each parameter
 * into a request header. The parameter table is static, so every instance shares it, and only the
 * first instance to call initParams fills it.
 */
package app.upgrade;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import cust.core.CustLog;

import com.oplus.customize.coreapp.manager.OplusDeviceSecurityManager;
import com.oplus.customize.coreapp.service.flashback.OplusBusinessFlashBackHelper;

import java.util.Hashtable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import settings.SystemSettings;

public class UpgradeInfoClient {
    public Context context;
    public boolean isPre;
    public boolean isTest;
    public String productUrl;
    public String testUrl;
    public String preUrl;
    public String openId;
    public static final Object LOCK = new Object();
    ///M: {Key:Value}
    public static Hashtable<String, String> params = new Hashtable<>();

    static {
        boolean debug = OplusBusinessFlashBackHelper.debug;
    }

    ///M: Format uri params string.
    public final String buildUri(Hashtable<String, String> params, String uri) {
        if (params.isEmpty() || TextUtils.isEmpty(uri)) {
            CustLog.logError("Flashback-", "OkHttpHelper" , "uri is null");
            return "";
        }
        StringBuilder sb = new StringBuilder(uri);
        sb.append("?");
        boolean first = true;
        // Iteration holds LOCK, which only this method takes here.
        synchronized (LOCK) {
            for (String key : params.keySet()) {
                if (!first) {
                    sb.append("&");
                }
                sb.append(key).append("=").append(params.get(key));
                if (first) {
                    first = false;
                }
            }
        }
        return sb.toString();
    }

    ///M: create OkHttp3 call instance
    public Call createCall() {
        String uri =
                buildUri(params, isTest ? testUrl : isPre ? preUrl : productUrl);
        if (TextUtils.isEmpty(uri)) return null;
        OkHttpClient client = new OkHttpClient();
        OplusBusinessFlashBackHelper.logDebug(uri);
        Request request = addHeaders(new Request.Builder()).get().url(uri).build();
        return client.newCall(request);
    }

    /**
     * Each URL is the setting value with "/upgrade/devCustomizeInfo" appended, so a missing
     * setting yields just that path and the URL is never empty.
     */
    public final void initUrls() {
        OplusBusinessFlashBackHelper.logDebug("initEnvUri");
        preUrl = SystemSettings.getString(context.getContentResolver(),
                "customize_pre_product_url", "");
        preUrl += "/upgrade/devCustomizeInfo";
        productUrl = SystemSettings.getString(context.getContentResolver(),
                "grom_product_url", "");
        productUrl += "/upgrade/devCustomizeInfo";
        testUrl = SystemSettings.getString(context.getContentResolver(),
                "grom_test_url", "");
        testUrl += "/upgrade/devCustomizeInfo";
        OplusBusinessFlashBackHelper.logDebug(
                "product uri: " + productUrl + " test uri: " + testUrl + " pre uri: " + preUrl + " isPre: " + isPre + " isTest: " + isTest);
    }

    public final void initParams() {
        // Init basic params.
        if (params.isEmpty()) {
            params.put("model", SystemProperties.get("ro.product.name", ""));
            params.put("otaVersion",
                    SystemProperties.get("ro.build.version.ota", "1.0"));
            params.put("romVersion",
                    SystemProperties.get("ro.build.display.id", ""));
            ///M: colorOS version
            params.put("colorOSVersion",
                    SystemProperties.get("ro.build.version.oplusrom", ""));
            ///M: for devCustomizeInfo
            params.put("androidVersion",
                    SystemProperties.get("ro.build.version.release"));
            // Hashtable rejects null values, so openId must be non-null or this throws
            // NullPointerException.
            params.put("openId", openId);
        }
    }

    public final void initServerType() {
        OplusDeviceSecurityManager manager = OplusDeviceSecurityManager
                .getInstance(context);
        // Server type 1 is the test server, 2 the pre-release server.
        isTest = manager.getServerType() == 1;
        isPre = manager.getServerType() == 2;
    }

    ///M: add headers.
    public final Request.Builder addHeaders(Request.Builder builder) {
        for (String key : params.keySet()) {
            builder.addHeader(key, params.get(key));
        }
        return builder;
    }

    public UpgradeInfoClient(String openId, Context context) {
        this.context = context;
        // Order matters: the server type must be set before initUrls logs it, and openId must be
        // assigned before initParams stores it.
        initServerType();
        initUrls();
        this.openId = openId;
        initParams();
    }
}
