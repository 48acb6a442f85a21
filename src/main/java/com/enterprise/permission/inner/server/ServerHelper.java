/*
 * Sends certificate-related HTTP GET requests to one of three configured servers. The constructor
 * reads the three base URLs from system settings once. Each do* method then builds base URL plus
 * endpoint suffix plus a query string from the given parameters and enqueues the call on one
 * shared OkHttp client, so results reach the caller's Callback asynchronously. Server-time
 * requests always go to the product server and API-match requests to the server chosen by
 * setServerType. Verification requests go to either one, as the caller picks.
 */
package com.enterprise.permission.inner.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.enterprise.permission.inner.utils.LogUtil;

import java.util.Map;
import java.util.StringJoiner;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import settings.SystemSettings;

public class ServerHelper {
    private static final String TAG = "ServerHelper";
    public static final int TYPE_PRODUCT_SERVER = 0;
    public static final int TYPE_TEST_SERVER = 1;
    public static final int TYPE_PRE_PRODUCT_SERVER = 2;

    /**
     * Empty marker annotation placed on server type ints; it does no checking by itself.
     */
    public @interface ServerType {}


    private static final String SUFFIX_SERVER_TIME = "/cer/serverTime";
    private static final String SUFFIX_VERIFY = "/cer/verify";
    private static final String SUFFIX_SERVER_MATCH = "/cer/serverMatch";


    private final SparseArray<String> serverUrlMap = new SparseArray<>(3);
    /**
     * Set only when the product URL is non-empty; while false, every do* method returns without
     * sending anything, so the callback is never invoked.
     */
    private boolean serverUrlReady = false;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    @ServerType
    private int serverType = TYPE_PRODUCT_SERVER;

    public ServerHelper(Context context) {
        String productServer = SystemSettings.getString(context.getContentResolver(), "grom_product_url", "");
        String preProductServer = SystemSettings.getString(context.getContentResolver(), "customize_pre_product_url", "");
        String testServer = SystemSettings.getString(context.getContentResolver(), "grom_test_url", "");

        // The product URL alone decides readiness; the test and pre-product URLs are stored even
        // when empty.
        if (!TextUtils.isEmpty(productServer)) {
            LogUtil.d(TAG, "productServer: " + productServer
                    + ", preProductServer: " + preProductServer
                    + ", testServer: " + testServer);
            serverUrlReady = true;
            serverUrlMap.put(TYPE_PRODUCT_SERVER, productServer);
            serverUrlMap.put(TYPE_TEST_SERVER, testServer);
            serverUrlMap.put(TYPE_PRE_PRODUCT_SERVER, preProductServer);
        } else {
            LogUtil.w(TAG, "server is empty");
        }
    }


    private String makeFullUrl(String serverUrl, String suffix, Map<String, String> urlParams) {
        // For example, params k=1 and m=2 give base + suffix + "?k=1&m=2", and an empty map leaves
        // a trailing "?"; keys and values are inserted as given.
        StringJoiner joiner = new StringJoiner("&", serverUrl + suffix + "?", "");
        urlParams.forEach((k, v) -> joiner.add(k + "=" + v));
        // 参数中含有许可信息，日志里不输出
        LogUtil.d(TAG, "full server is " + serverUrl + suffix);
        return joiner.toString();
    }

    private Request makeRequest(String fullUrl) {
        return new Request.Builder().url(fullUrl).build();
    }

    public void doGetServerTimeWork(Map<String, String> urlParams, Callback callback) {
        if (serverUrlReady) {
            Request request = makeRequest(makeFullUrl(serverUrlMap.get(TYPE_PRODUCT_SERVER), SUFFIX_SERVER_TIME, urlParams));
            okHttpClient.newCall(request).enqueue(callback);
        }
    }

    public void doMatchAPIVersionWork(Map<String, String> urlParams, Callback callback) {
        if (serverUrlReady) {
            Request request = makeRequest(makeFullUrl(serverUrlMap.get(serverType), SUFFIX_SERVER_MATCH, urlParams));
            okHttpClient.newCall(request).enqueue(callback);
        }
    }

    public void doServerVerificationWork(Map<String, String> urlParams, Callback callback, boolean useSelectedServer) {
        if (serverUrlReady) {
            // When useSelectedServer is false the product server is used, whatever setServerType
            // chose.
            int targetServerType = useSelectedServer ? serverType : TYPE_PRODUCT_SERVER;
            Request request = makeRequest(makeFullUrl(serverUrlMap.get(targetServerType), SUFFIX_VERIFY, urlParams));
            okHttpClient.newCall(request).enqueue(callback);
        }
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(@ServerType int serverType) {
        LogUtil.i(TAG, "set server type to " + serverType);
        this.serverType = serverType;
    }
}
