// Stand-in for the IM server and the app's back end, written for this project (not the original servers).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The plumbing that {@link ImHttp} and {@link AppHttp} share: an HTTP server on daemon threads,
 * the handlers (of type H) by "cmd", the POSTed JSON object and the JSON reply. A subclass adds
 * its contexts to {@link #http} and starts it.
 */
abstract class JsonHttp<H> {

    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, H> handlers = new HashMap<>();

    JsonHttp(String host, int port, String threadName) throws IOException {
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    int port() {
        return http.getAddress().getPort();
    }

    void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    void on(String cmd, H h) {
        handlers.put(cmd, h);
    }

    /** The handler of cmd, or null. */
    H handler(String cmd) {
        return handlers.get(cmd);
    }

    /** The request body as UTF-8 text, trimmed. */
    static String bodyText(HttpExchange ex) throws IOException {
        return new String(FileServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
    }

    /** text as a JSON object; empty text is an empty object. */
    static JsonObject jsonObject(String text) {
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    /** Sends out, stamped with responseTime (ms), as the 200 reply. */
    static void replyJson(HttpExchange ex, JsonObject out) throws IOException {
        out.addProperty("responseTime", System.currentTimeMillis());
        byte[] resp = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        FileServer.send(ex, 200, "application/json;charset=UTF-8", resp);
    }
}
