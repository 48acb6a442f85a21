/*
 * Stand-in for the maker's licence server (not part of the app): a plain HTTP server on 127.0.0.1
 * that refuses every licence. /cer/verify answers that the licence doesn't exist, /cer/serverMatch
 * matches no API version, /cer/serverTime gives its clock. A run or test starts it and points the
 * setting grom_product_url at url().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LicenceServer {
    private static final int SUCCESS = 10200;
    private static final int INVALID = 10400;
    private static final int LICENSE_NOT_EXIST = 2;
    private final HttpServer server;
    /** The paths and queries asked, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public LicenceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cer/verify", exchange -> answer(exchange, "{\"code\":" + SUCCESS
                + ",\"msg\":\"licence refused\",\"data\":{\"status\":" + LICENSE_NOT_EXIST
                + ",\"serverTime\":" + System.currentTimeMillis() + "}}"));
        server.createContext("/cer/serverMatch", exchange -> answer(exchange,
                "{\"code\":" + INVALID + ",\"msg\":\"no matching version\"}"));
        server.createContext("/cer/serverTime", exchange -> answer(exchange,
                "{\"code\":" + SUCCESS + ",\"msg\":\"ok\",\"data\":" + System.currentTimeMillis() + "}"));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String json) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
