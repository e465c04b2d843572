// Stand-in for the app's job server backend: an HTTP server on 127.0.0.1 that answers the app's /grzx/ API.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Serves the API paths under /grzx/app/ (see {@link Api}), the files it ships under
 * /grzx/files/NAME (pictures, provision pages, the app package) and the uploaded files under
 * /grzx/upload/NAME. Each server has its own store, loaded afresh from store.json.
 */
public final class JobServer {

    private static final String ROOT = "/grzx/";
    private final HttpServer server;
    private final Api api;
    private final Gson gson = new Gson();

    private JobServer(HttpServer server, Api api) {
        this.server = server;
        this.api = api;
    }

    /** Binds 127.0.0.1:port with a fresh store and returns once the server is listening. */
    public static JobServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        JobServer js = new JobServer(http, new Api(Store.load()));
        http.createContext("/", js::handle);
        http.start();
        System.out.println("[backend] job server on http://127.0.0.1:" + port + ROOT);
        return js;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last verify code sent to the phone (any purpose), or null. */
    public String lastCode(String phone) {
        synchronized (api) {
            return api.store.lastCodes.get(phone);
        }
    }

    /** Runs the server on the port given as the first argument until the process is killed. */
    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(ROOT)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(ROOT + "files/") || path.startsWith(ROOT + "upload/")) {
                sendFile(ex, path.substring(ROOT.length()));
            } else {
                Req req = new Req(ex);
                Map<String, Object> answer;
                synchronized (api) {
                    answer = api.call(path.substring(ROOT.length()), req);
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** files/NAME comes from beside this class (never .java, .class or .json); upload/NAME from the store. */
    private void sendFile(HttpExchange ex, String rel) throws IOException {
        String name = rel.substring(rel.indexOf('/') + 1);
        byte[] data = null;
        if (!name.contains("/") && !name.startsWith(".")) {
            if (rel.startsWith("upload/")) {
                synchronized (api) {
                    data = api.store.uploads.get(name);
                }
            } else if (!name.matches(".*\\.(java|class|json)")) {
                try (InputStream in = JobServer.class.getResourceAsStream(name)) {
                    data = in == null ? null : in.readAllBytes();
                }
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.matches(".*\\.jpe?g") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
