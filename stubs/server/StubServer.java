package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.fanxing.core.common.http.HttpTransport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's API server, which can't be had: an HTTP server on 127.0.0.1 at a free
 * port. It answers the endpoints that the module calls from the data that the run gives it (a JSON
 * file of collections, or a test's own calls to store()), applying pages, sizes and filters, and
 * keeps what is written. Each area's routes are in one *Routes class of this package.
 */
public class StubServer {
    public static final String DATA_SETTING = "fanxing.stub.data";
    private static final Gson GSON = new Gson();

    public interface Route {
        /** A JsonElement or String reply body; ok()/error() give the module's envelope. */
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        /** The caller's session token (header "token"), or null when signed out. */
        public final String token;

        Request(String method, String path, String body, String token) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.token = token;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        public long longParam(String name, long def) {
            try {
                return Long.parseLong(params.get(name));
            } catch (Exception e) {
                return def;
            }
        }

        public int intParam(String name, int def) {
            return (int) longParam(name, def);
        }

        /** The body parsed as a JSON object, or an empty one. */
        public JsonObject json() {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private volatile boolean sideBySide;
    private final Map<String, JsonArray> collections = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        // one exchange at a time, unless a test asks for them side by side (to hold one reply)
        http.setExecutor(task -> {
            if (sideBySide) {
                Thread t = new Thread(task, "stub-server");
                t.setDaemon(true);
                t.start();
            } else {
                task.run();
            }
        });
    }

    /** Starts the server with every area's routes and points the app's API base address at it. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.installAll();
        String data = System.getProperty(DATA_SETTING);
        if (data != null) {
            server.load(new File(data));
        }
        server.http.start();
        HttpTransport.setBaseUrl(server.baseUrl());
        return server;
    }

    private void installAll() {
        // feedback
        AccountRoutes.install(this);
        FeedbackRoutes.install(this);
        // guest-space
        GuestSpaceRoutes.install(this);
        // me-page
        MePageRoutes.install(this);
        // social
        SocialRoutes.install(this);
        // music
        MusicRoutes.install(this);
        // msgcenter
        MsgCenterRoutes.install(this);
        // recharge
        RechargeRoutes.install(this);
        // songsquare
        SongSquareRoutes.install(this);
        // mv
        MvRoutes.install(this);
        // concerts
        ConcertRoutes.install(this);
        // search
        SearchRoutes.install(this);
        // domain (shared types)
        DomainRoutes.install(this);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        HttpTransport.setBaseUrl(null);
    }

    /** Takes requests side by side, as a real server does; the routes still run one at a time under this lock. */
    public void serveSideBySide() {
        sideBySide = true;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The requests that reached the server, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public Request lastRequest(String path) {
        List<Request> all = received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** A named collection of records; created empty on first use. */
    public JsonArray store(String name) {
        JsonArray a = collections.get(name);
        if (a == null) {
            a = new JsonArray();
            collections.put(name, a);
        }
        return a;
    }

    /** Adds a record given as JSON text or as an object that Gson writes. */
    public JsonObject add(String collection, Object record) {
        JsonObject o = record instanceof String ? JsonParser.parseString((String) record).getAsJsonObject()
                : record instanceof JsonObject ? (JsonObject) record : GSON.toJsonTree(record).getAsJsonObject();
        synchronized (this) {
            store(collection).add(o);
        }
        return o;
    }

    /** Loads collections from a JSON file of the form {"name": [records...], ...}. */
    public void load(File file) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            JsonObject all = JsonParser.parseReader(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                for (JsonElement record : e.getValue().getAsJsonArray()) {
                    add(e.getKey(), record.getAsJsonObject());
                }
            }
        }
    }

    /** Records of a collection whose field equals the value (compared as text), read while no route runs. */
    public synchronized List<JsonObject> where(String collection, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The signed-in user who sent the request (a record of "users" by its token), or null. */
    public JsonObject caller(Request request) {
        List<JsonObject> users = request.token == null ? new ArrayList<JsonObject>() : where("users", "token", request.token);
        return users.isEmpty() ? null : users.get(0);
    }

    /** The caller's userId, or 0 when signed out. */
    public long callerId(Request request) {
        JsonObject user = caller(request);
        return user == null ? 0 : user.get("userId").getAsLong();
    }

    /** One page (1-based) of a list. */
    public static JsonArray page(List<JsonObject> list, int page, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < list.size() && i < from + pageSize; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** The module's reply envelope for success: {"code":0,"msg":"","data":data}. */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** The envelope for a server error. */
    public static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody());
        Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), body,
                ex.getRequestHeaders().getFirst("token"));
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, req.params);
        }
        received.add(req);
        Route route = routes.get(req.path);
        int status = 200;
        String reply;
        if (route == null) {
            status = 404;
            reply = error(404, "no route " + req.path).toString();
        } else {
            try {
                Object r;
                synchronized (this) {
                    r = route.handle(req);
                }
                reply = r instanceof String ? (String) r : GSON.toJson(r);
            } catch (Exception e) {
                status = 500;
                reply = error(500, String.valueOf(e)).toString();
            }
        }
        byte[] bytes = reply.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
