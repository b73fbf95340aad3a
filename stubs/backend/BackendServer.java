// Replacement backend server (the app's backend is not available here): a small HTTP server on 127.0.0.1 (the
// JDK's com.sun.net.httpserver) that answers the calls the app makes, from its own state in memory (State).
// start() sets the JVM's http.proxyHost/http.proxyPort to it, so every http:// request of the app reaches it
// whatever host the code names; it routes on the path of the request line:
//   POST /app/1.8/<Svc>.svc/<Action>            main JSON API, OAuth-checked (401 when missing or wrong),
//                                              reply {"d":{"ErrCode":…,"ErrMsg":…,"Data":…}}
//   POST /lbs/1.0/lbs.addsbyuserid.json         GPS track, OAuth-checked
//   POST …/Upload.ashx                          multipart photo upload: stores the file, answers its name
//   POST /CP1101/p/<module>/<action>            the ping (spell) stack, also /wl-biz/p/…, reply {errorCode,…}
//   GET  /static/…                              small HTML pages for the web views
//   GET  /download/…                            the apk, patch and voice files the server hands out
//   GET  <stored path>                          uploaded photos, under the image base path
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final Pattern API = Pattern.compile("(?i)^/app/1\\.8/([A-Za-z]+)\\.svc/([A-Za-z0-9_]+)/?$");
    private static final Pattern LBS = Pattern.compile("(?i)^/lbs/1\\.0/lbs\\.addsbyuserid\\.json$");
    private static final Pattern UPLOAD = Pattern.compile("(?i)^.*/upload\\.ashx$");
    private static final Pattern PING = Pattern.compile("(?i)^/(?:CP1101|wl-biz)/p/([A-Za-z]+)/([A-Za-z]+)/?$");

    private static BackendServer current;
    private volatile long lastRequest;

    private final HttpServer server;
    private final State state;
    private final List<Area> areas = new ArrayList<Area>();
    private final Accounts accounts;
    private final Home home;
    private final Ping ping;

    private BackendServer(State state, int port) throws IOException {
        this.state = state;
        accounts = new Accounts(state);
        home = new Home(state);
        ping = new Ping(state);
        areas.add(accounts);
        areas.add(home);
        areas.add(new Messages(state));
        areas.add(new Orders(state));
        areas.add(new Wallet(state));
        areas.add(new Recruit(state));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastRequest = Long.MAX_VALUE;
                serve(exchange);
                lastRequest = System.currentTimeMillis();
            }
        });
        server.start();
    }

    /** Starts a server on a free port with the state of the data file and points the JVM's HTTP proxy at it. */
    public static BackendServer start() {
        return start(0);
    }

    /**
     * Starts a server (port 0 picks a free port) with a freshly loaded state, stopping the one started before,
     * and sets http.proxyHost=127.0.0.1 and http.proxyPort to it.
     */
    public static synchronized BackendServer start(int port) {
        if (current != null) {
            current.stop();
        }
        try {
            current = new BackendServer(State.load(), port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend server", e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(current.port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        return current;
    }

    /** The server last started and not stopped, or null. */
    public static synchronized BackendServer current() {
        return current;
    }

    /** Stops the server and clears the proxy settings that point at it. */
    public void stop() {
        server.stop(0);
        synchronized (BackendServer.class) {
            if (current == this) {
                current = null;
                if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
                    System.clearProperty("http.proxyHost");
                    System.clearProperty("http.proxyPort");
                }
            }
        }
    }

    /** How long no request has been served (negative while one is; requests are served one at a time). */
    public long quietMillis() {
        return System.currentTimeMillis() - lastRequest;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    // ================================================================== routing

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (state) {
                route(exchange, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, byte[] body) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        URI uri = exchange.getRequestURI();
        String path = uri.getPath() == null ? "/" : uri.getPath();
        if ("GET".equals(method) || "HEAD".equals(method)) {
            serveGet(exchange, path);
            return;
        }
        if (!"POST".equals(method)) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        Matcher api = API.matcher(path);
        if (api.matches() || LBS.matcher(path).matches()) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (!OAuthCheck.verify(method, requestUrl(exchange), auth, text)) {
                send(exchange, 401, "text/plain; charset=utf-8", "401 Unauthorized".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(text, query(uri), null);
            JsonElement reply;
            if (api.matches()) {
                reply = dispatch(api.group(1).toLowerCase() + "/" + api.group(2).toLowerCase(), req);
            } else {
                reply = home.lbsAdds(req);
            }
            sendJson(exchange, reply);
            return;
        }
        Map<String, String> fields = query(uri);
        Map<String, byte[]> files = null;
        String boundary = Multipart.boundary(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (boundary != null) {
            Multipart multipart = new Multipart(body, boundary);
            fields.putAll(multipart.fields);
            files = multipart.files;
            text = "";
        }
        Req req = new Req(text, fields, files);
        if (UPLOAD.matcher(path).matches()) {
            String stored = accounts.upload(req);
            if (stored == null) {
                send(exchange, 400, "text/plain; charset=utf-8", "bad upload".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "text/plain; charset=utf-8", stored.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        Matcher p = PING.matcher(path);
        if (p.matches()) {
            sendJson(exchange, ping.handle(p.group(1).toLowerCase() + "/" + p.group(2).toLowerCase(), req));
            return;
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private JsonElement dispatch(String route, Req req) {
        for (Area area : areas) {
            JsonElement reply = area.handle(route, req);
            if (reply != null) {
                return reply;
            }
        }
        return null;
    }

    /** The URL as the client wrote it: the absolute URI of a proxied request line, else Host + path. */
    private static String requestUrl(HttpExchange exchange) {
        URI uri = exchange.getRequestURI();
        if (uri.isAbsolute()) {
            return uri.toString();
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + uri.toString();
    }

    // ================================================================== GET

    private void serveGet(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/static/")) {
            send(exchange, 200, "text/html; charset=utf-8", Home.staticPage(path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/download/")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            send(exchange, 200, contentType(name), download(name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] stored = state.file(path);
        if (stored != null) {
            send(exchange, 200, contentType(path), stored);
            return;
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    /** The content of the file /download/…/name. */
    static String download(String name) {
        return "stand-in download " + name + "\n";
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    // ================================================================== I/O

    private static void sendJson(HttpExchange exchange, JsonElement reply) throws IOException {
        if (reply == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> map = new HashMap<String, String>();
        String q = uri.getRawQuery();
        if (q == null) {
            return map;
        }
        for (String pair : q.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(key, value);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return map;
    }
}
