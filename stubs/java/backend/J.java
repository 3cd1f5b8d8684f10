package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/** Part of the backend STAND-IN: the generic reply builder and small JSON helpers. */
final class J {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private J() {
    }

    /** A refused request: the reply is code 500 with this message. */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static void need(boolean ok, String msg) {
        if (!ok) throw new Refused(msg);
    }

    static JsonObject ok(Object data) {
        return okMsg("操作成功", data);
    }

    static JsonObject okMsg(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        o.add("data", tree(data));
        return o;
    }

    static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return num(((Number) v).doubleValue());
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(tree(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    /** Whole numbers go out without a fraction, so int fields of the beans read them. */
    static JsonPrimitive num(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? new JsonPrimitive((long) d) : new JsonPrimitive(Math.round(d * 100) / 100.0);
    }

    /** An object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject o, String k, String def) {
        String v = s(o, k);
        return v == null ? def : v;
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString());
        } catch (RuntimeException x) {
            return 0;
        }
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    static JsonArray arr(Collection<?> c) {
        return (JsonArray) tree(c == null ? new ArrayList<>() : c);
    }

    static List<JsonObject> list(JsonElement a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    static String now() {
        return date(System.currentTimeMillis());
    }

    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static long time(String s) {
        try {
            return s == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * A page of rows in the list form the beans read: {"total":n,"code":0,"rows":[...]}, with the
     * page and size the request asked for.
     */
    static JsonObject page(List<JsonObject> rows, BackendServer.Req r) {
        int from = Math.min(rows.size(), (r.page() - 1) * r.size());
        int to = Math.min(rows.size(), from + r.size());
        return o("total", rows.size(), "code", 0, "rows", new ArrayList<>(rows.subList(from, to)));
    }

    /**
     * The encoded form of a media path that Utils.getUrl decodes: the UTF-8 bytes as hex, then
     * the digits 1 to 9 written as the letters r n g u z i m l x.
     */
    static String enc(String url) {
        StringBuilder b = new StringBuilder();
        for (byte x : url.getBytes(StandardCharsets.UTF_8)) b.append(String.format("%02x", x & 0xff));
        String from = "123456789", to = "rnguzimlx";
        StringBuilder out = new StringBuilder();
        for (char c : b.toString().toCharArray()) {
            int k = from.indexOf(c);
            out.append(k < 0 ? c : to.charAt(k));
        }
        return out.toString();
    }

    /** Encodes each part of a comma list of media paths. */
    static String encList(String urls) {
        if (urls == null || urls.isEmpty()) return urls;
        List<String> l = new ArrayList<>();
        for (String u : urls.split(",")) if (!u.isEmpty()) l.add(enc(u));
        return String.join(",", l);
    }

    /** Adds the encoded ...Safety twin of each given media field that the object holds. */
    static JsonObject safety(JsonObject o, String... fields) {
        for (String f : fields) if (s(o, f) != null) o.addProperty(f + "Safety", encList(s(o, f)));
        return o;
    }

    /**
     * Media URLs that the app sends carry made-up public hosts of the OSS bucket; they are kept as
     * this server's own /oss/ address, so that nothing leaves the machine.
     */
    static String media(String urls) {
        if (urls == null) return "";
        List<String> l = new ArrayList<>();
        for (String u : urls.split(",")) {
            u = u.trim();
            if (u.isEmpty()) continue;
            if (u.matches("(?i)https?://.*") && !u.startsWith(BackendServer.base)) {
                String p = u.replaceFirst("(?i)https?://[^/]*/?", "");
                int q = p.indexOf('?');
                u = BackendServer.base + "oss/" + (q < 0 ? p : p.substring(0, q));
            }
            l.add(u);
        }
        return String.join(",", l);
    }
}
