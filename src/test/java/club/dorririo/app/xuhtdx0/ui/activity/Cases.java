package club.dorririo.app.xuhtdx0.ui.activity;

import static org.junit.Assert.assertEquals;

import club.dorririo.app.xuhtdx0.AppFlow;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.http.HttpUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.Response;

/**
 * Test set-up of the case-download jobs through the backend's own calls: cases that the seeded
 * staff account publishes and approves, and a user's watermark that the staff approve.
 */
final class Cases {
    private Cases() {
    }

    static ApiService api() {
        AppFlow.backend();
        return HttpUtils.getInstance().create(ApiService.class);
    }

    static JsonObject reply(Response<club.dorririo.app.xuhtdx0.http.BaseRespone> r) {
        JsonObject o = JsonParser.parseString(r.body().getData()).getAsJsonObject();
        assertEquals(o.toString(), 0, o.get("code").getAsInt());
        return o;
    }

    static String staff() throws Exception {
        return reply(api().login("", "13800000001", "", "staff123", 1, "", "", "2").execute()).get("data").getAsString();
    }

    /** The user's account as the backend tells it (balance, code, ...). */
    static JsonObject me(String token) throws Exception {
        return reply(api().getOneYmzsUser(token).execute()).getAsJsonObject("data");
    }

    /** A case published by the staff account and approved as featured (the home feed shows those): files are seed names, coinNumId 1 is free, 2 costs 5 coins. */
    static String publish(String content, int type, String coinNumId, String... seedFiles) throws Exception {
        AppFlow.backend();
        String base = System.getProperty("xuhtdx0.api.url");
        StringBuilder files = new StringBuilder();
        for (String f : seedFiles) files.append(files.length() == 0 ? "" : ",").append(base).append("oss/seed/").append(f);
        String id = reply(api().publishProduction(content, "", files.toString(), coinNumId, "" + type, "101", staff()).execute())
                .get("data").getAsString();
        reply(api().doProductAudit("501", "", "1", id, staff()).execute());
        return id;
    }

    /** The user applies for a watermark (the seed label picture); approve makes the staff pass it. */
    static void watermark(String token, boolean approve) throws Exception {
        String base = System.getProperty("xuhtdx0.api.url");
        reply(api().addWx("0", "1", "美丽", "wx123", base + "oss/seed/label1.png", token).execute());
        if (!approve) return;
        String id = reply(api().getWxLogo(token).execute()).getAsJsonObject("data").get("id").getAsString();
        reply(api().doWaterMarkAudit("", "1", id, staff()).execute());
    }
}
