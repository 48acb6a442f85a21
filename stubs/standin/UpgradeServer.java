/*
 * Stand-in for the maker's upgrade server (not part of the app): a plain HTTP server on 127.0.0.1
 * that answers /upgrade/devCustomizeInfo from the devices it was told are business devices (code
 * 10200 with their customize and updated state; 10204 for any other device). A run or test starts
 * it and points the setting grom_product_url at url().
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeServer {
    private final HttpServer server;
    /** openId -> {customize, updated} of each business device. */
    private final Map<String, boolean[]> devices = new ConcurrentHashMap<>();

    /** Starts on a free port of 127.0.0.1. */
    public UpgradeServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upgrade/devCustomizeInfo", this::answer);
        server.start();
    }

    /** The base URL that the device's setting grom_product_url holds. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** Records a business device: whether it is customized and whether it was updated. */
    public void addBusinessDevice(String openId, boolean customize, boolean updated) {
        devices.put(openId, new boolean[]{customize, updated});
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String openId = null;
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("openId=")) {
                    openId = pair.substring("openId=".length());
                }
            }
        }
        byte[] body;
        if (openId == null || openId.isEmpty()) {
            body = new byte[0];
            exchange.sendResponseHeaders(400, -1);
        } else {
            boolean[] device = devices.getOrDefault(openId, new boolean[]{false, false});
            JSONObject data = new JSONObject();
            data.put("customize", device[0]);
            data.put("updated", device[1]);
            JSONObject json = new JSONObject();
            json.put("code", devices.containsKey(openId) ? 10200 : 10204);
            json.put("msg", devices.containsKey(openId) ? "success" : "not a business device");
            json.put("data", data);
            body = json.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
