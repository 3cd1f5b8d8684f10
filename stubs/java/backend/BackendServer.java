package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the app's own backend server (the /ymzs/api and /ymvx/api calls of api/ApiService),
 * which can't be had. A small working replacement that runs in the same JVM on a free loopback port:
 * accounts, content, teams, staff, wallet, circles, courses and the rest, kept in memory (or in the
 * folder the setting xuhtdx0.backend.dir names), with operator content from stubs/backend-seed.json.
 * Replies have the form {"code":0|401|500,"msg":..,"data":..}; code 0 is success, 401 a missing or
 * expired token, 500 a refused request. Uploaded media (OSS stand-in, setting xuhtdx0.oss.dir) are
 * served back under /oss/KEY. Payment is a billing service: orders are created unpaid and stay so.
 */
public final class BackendServer {

    /** Who may call a route: anyone, a guest or a user (an empty token is a guest), or only a user. */
    static final int OPEN = 0, GUEST = 1, USER = 2;

    interface Handler {
        JsonObject run(Req r) throws Exception;
    }

    static final class Route {
        final int who;
        final Handler h;

        Route(int who, Handler h) {
            this.who = who;
            this.h = h;
        }
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer http;
    static String base;
    static Db db;

    private BackendServer() {
    }

    /** Starts the server (once), points the setting xuhtdx0.api.url at it and returns its base URL. */
    public static synchronized String start() {
        if (http != null) return base;
        try {
            db = Db.open();
            Routes.register();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", BackendServer::serve);
            http.start();
            base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            db.rebase(base);
            System.setProperty("xuhtdx0.api.url", base);
            System.setProperty("xuhtdx0.translate.url", base + "api/trans/vip/translate");
            System.out.println("[backend] stand-in server at " + base);
            return base;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
        db = null;
    }

    /** The last SMS code the stand-in "sent" (logged) to a phone, or null. */
    public static String lastSms(String phone) {
        synchronized (db) {
            JsonObject o = db.first("sms", s -> phone.equals(J.s(s, "phone")));
            return o == null ? null : J.s(o, "code");
        }
    }

    /** Folder of the OSS stand-in's objects (setting xuhtdx0.oss.dir). */
    static File ossDir() {
        return new File(System.getProperty("xuhtdx0.oss.dir",
                new File(System.getProperty("java.io.tmpdir"), "xuhtdx0-oss").getPath()));
    }

    private static void serve(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/oss/")) {
                serveObject(ex, path.substring(5));
                return;
            }
            if (path.endsWith("/api/common/getSts")) {
                sendJson(ex, sts());
                return;
            }
            if (path.equals("/api/trans/vip/translate")) {
                Map<String, String> q = new LinkedHashMap<>();
                parseQuery(ex.getRequestURI().getRawQuery(), q);
                sendJson(ex, Translate.reply(q));
                return;
            }
            Req r = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), r.q);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) Multipart.parse(body, type, r);
            else if (body.length > 0 && type != null && type.contains("urlencoded"))
                parseQuery(new String(body, StandardCharsets.UTF_8), r.q);
            Route route = ROUTES.get(path);
            if (route == null) {
                reply = J.err(404, "没有这个接口: " + path);
            } else {
                synchronized (db) {
                    reply = call(route, r);
                    db.save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = J.err(500, "服务器错误: " + e);
        }
        sendJson(ex, reply);
    }

    private static JsonObject call(Route route, Req r) throws Exception {
        String token = r.s("token");
        if (token != null && !token.isEmpty()) {
            JsonObject t = db.first("tokens", o -> token.equals(J.s(o, "token")));
            r.user = t == null ? null : db.get("users", J.i(t, "userId"));
            if (r.user == null || J.i(r.user, "deleted") == 1)
                return J.err(401, "登录已失效，请重新登录");
        } else if (route.who == USER) {
            return J.err(401, "请先登录，请重新登录");
        }
        try {
            return route.h.run(r);
        } catch (J.Refused e) {
            return J.err(500, e.getMessage());
        }
    }

    private static JsonObject sts() {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", 200);
        o.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("SecurityToken", UUID.randomUUID().toString().replace("-", ""));
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        o.addProperty("Expiration", f.format(new java.util.Date(System.currentTimeMillis() + 3600_000L)));
        return o;
    }

    private static void serveObject(HttpExchange ex, String key) throws IOException {
        File f = new File(ossDir(), URLDecoder.decode(key, "UTF-8"));
        if (!f.getCanonicalPath().startsWith(ossDir().getCanonicalPath()) || !f.isFile())
            f = new File(Db.seedMediaDir(), URLDecoder.decode(key, "UTF-8"));
        if (key.contains("..") || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String n = f.getName().toLowerCase();
        ex.getResponseHeaders().set("Content-Type", n.endsWith(".png") ? "image/png"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream");
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(f.toPath(), os);
        }
    }

    private static void sendJson(HttpExchange ex, JsonElement reply) throws IOException {
        byte[] b = J.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** One request: its query and form parameters, uploaded parts, and the user its token names. */
    static final class Req {
        final Map<String, String> q = new LinkedHashMap<>();
        final Map<String, Multipart.Part> files = new HashMap<>();
        JsonObject user;

        String s(String k) {
            return q.get(k);
        }

        /** The parameter, or "" when absent. */
        String str(String k) {
            String v = q.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            String v = q.get(k);
            return v != null && !v.trim().isEmpty() && !v.equals("null");
        }

        int i(String k, int def) {
            try {
                return has(k) ? (int) Double.parseDouble(q.get(k).trim()) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String k, double def) {
            try {
                return has(k) ? Double.parseDouble(q.get(k).trim()) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int uid() {
            return user == null ? 0 : J.i(user, "id");
        }

        /** The page asked for, from pageNum or pageNo (1 when absent). */
        int page() {
            return Math.max(1, has("pageNum") ? i("pageNum", 1) : i("pageNo", 1));
        }

        int size() {
            return Math.max(1, i("pageSize", 10));
        }
    }
}
