package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STAND-IN for the Baidu Translate REST API (GET fanyi-api.baidu.com/api/trans/vip/translate, which
 * AiPhotosActivity calls through OkHttp), served by the backend stand-in's server at
 * /api/trans/vip/translate; BackendServer.start points the setting xuhtdx0.translate.url at it. It
 * checks the request as the service does (q, from, to, appid, salt and a 32-digit MD5 sign) and
 * answers in the service's form, but a translation engine is not rebuilt: each line comes back as
 * its own "translation", unchanged.
 */
final class Translate {
    private Translate() {
    }

    static JsonObject reply(Map<String, String> q) {
        for (String k : new String[]{"q", "from", "to", "appid", "salt"}) {
            if (q.get(k) == null || q.get(k).isEmpty()) return error("54000", "PARAM_FROM_TO_OR_Q_EMPTY");
        }
        if (q.get("sign") == null || !q.get("sign").matches("(?i)[0-9a-f]{32}")) return error("54001", "Invalid Sign");
        JsonArray lines = new JsonArray();
        for (String line : q.get("q").split("\n")) lines.add(J.o("src", line, "dst", line));
        JsonObject o = J.o("from", q.get("from"), "to", q.get("to"));
        o.add("trans_result", lines);
        return o;
    }

    private static JsonObject error(String code, String msg) {
        return J.o("error_code", code, "error_msg", msg);
    }
}
