package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Part of the backend STAND-IN: helpers that the handler groups share (users, coins, money, messages). */
abstract class Base {
    static Db db() {
        return BackendServer.db;
    }

    static JsonObject ok(Object data) {
        return J.ok(data);
    }

    static JsonObject okMsg(String msg, Object data) {
        return J.okMsg(msg, data);
    }

    static void need(boolean ok, String msg) {
        J.need(ok, msg);
    }

    static JsonObject user(int id) {
        return db().get("users", id);
    }

    static String name(JsonObject u) {
        return u == null ? "" : J.s(u, "name", "");
    }

    static boolean isVip(JsonObject u) {
        int role = J.i(u, "role");
        if (role == 1 || role == 2 || role == 6 || role == 8 || J.time(J.s(u, "expireTime")) > System.currentTimeMillis()) return true;
        JsonObject a = role == 5 ? teamAdmin(u) : null;
        return a != null && a != u && J.time(J.s(a, "expireTime")) > System.currentTimeMillis();
    }

    /** A member or a user still in the trial (publishTime ahead). */
    static boolean member(JsonObject u) {
        return isVip(u) || J.time(J.s(u, "publishTime")) > System.currentTimeMillis();
    }

    static boolean isStaff(JsonObject u) {
        int role = J.i(u, "role");
        return role == 1 || role == 6 || role == 8;
    }

    static void needStaff(BackendServer.Req r) {
        need(isStaff(r.user), "没有权限");
    }

    /** The team admin whose team the user belongs to (the user if it is one), or null. */
    static JsonObject teamAdmin(JsonObject u) {
        if (J.i(u, "role") == 4) return u;
        JsonObject m = db().first("teamUsers", t -> J.i(t, "userId") == J.i(u, "id") && J.i(t, "status") == 1);
        return m == null ? null : user(J.i(m, "teamUserId"));
    }

    /** The user as the beans of user info read it (UserInfo, SearchAccountBean, TaUserBean...). */
    static JsonObject userView(JsonObject u) {
        JsonObject v = J.copy(u);
        v.addProperty("password", J.s(u, "password", "").isEmpty() ? "" : "******");
        v.remove("payPassword");
        v.remove("uid");
        v.remove("cardNum");
        JsonObject staff = user(J.i(u, "staff"));
        J.put(v, "staffName", staff == null ? null : name(staff), "staffPhone", staff == null ? null : J.s(staff, "phone"),
                "level", level(J.i(u, "empiricalValue")), "userType", isVip(u) ? 1 : 0,
                "payProductionSum", J.d(u, "payProductionSum"), "payUserSum", J.d(u, "payUserSum"),
                "payArticleSum", J.d(u, "payArticleSum"), "cashMoney", J.d(u, "cashMoney"), "money", J.d(u, "money"));
        // The app parses expireTime as a date for every role: without a membership it ended when the account began.
        if (J.s(u, "expireTime") == null) v.addProperty("expireTime", J.s(u, "createTime", J.now()));
        for (String k : new String[]{"teamProductionStatus", "teamDwStatus"}) if (!u.has(k)) v.addProperty(k, 1);
        JsonObject admin = teamAdmin(u);
        v.addProperty("teamType", admin == null ? 1 : 2);
        if (admin != null && admin != u) v.addProperty("expireTime", J.s(admin, "expireTime", J.s(admin, "createTime", J.now())));
        if (admin != null) J.put(v, "teamUserId", J.i(admin, "id"), "teamName", name(admin),
                "teamPhone", J.s(admin, "phone"), "teamProductionStatus", J.i(admin, "teamProductionStatus"),
                "teamDwStatus", J.i(admin, "teamDwStatus"));
        return v;
    }

    /** Adds or takes coins (the balance), with a line in the coin history. */
    static void coins(JsonObject u, int n, int detailType, String what) {
        if (n == 0) return;
        need(n >= 0 || J.i(u, "balance") + n >= 0, "一美币余额不足");
        u.addProperty("balance", J.i(u, "balance") + n);
        db().add("goldDetails", J.o("userId", J.i(u, "id"), "goldNums", Math.abs(n), "detailType", n >= 0 ? 1 : 2,
                "kind", detailType, "payTypeString", what));
    }

    /**
     * Adds money to the wallet, with an income record: type 1 from an invited user, 2 from a case
     * (its files in productionUrl); sum is the running total it adds to.
     */
    static void income(JsonObject u, double money, int type, String title, JsonObject from, String productionUrl, String sum) {
        u.addProperty("money", J.d(u, "money") + money);
        u.addProperty(sum, J.d(u, sum) + money);
        db().add("income", J.o("userId", J.i(u, "id"), "type", type, "title", title, "getMoney", money,
                "takeState", 0, "orderNum", "IN" + System.currentTimeMillis(), "productionUrl", productionUrl,
                "avatar", from == null ? null : J.s(from, "avatar")));
    }

    /** The seeded level table entry the experience reaches. */
    static JsonObject levelOf(int exp) {
        JsonObject best = null;
        for (JsonObject l : db().all("levels")) if (J.i(l, "value") <= exp) best = l;
        return best == null ? J.o("level", 1, "value", 0, "scan", 0) : best;
    }

    static int level(int exp) {
        return J.i(levelOf(exp), "level");
    }

    static void exp(JsonObject u, int n) {
        u.addProperty("empiricalValue", J.i(u, "empiricalValue") + n);
    }

    /** A notice in the user's message list. */
    static void message(int userId, String title, String content, JsonObject production) {
        db().add("messages", J.o("userId", userId, "title", title, "content", content, "readStatus", 0,
                "isRecommend", production == null ? 0 : J.i(production, "isRecommend"),
                "productionId", production == null ? 0 : J.i(production, "id"),
                "productionName", production == null ? "" : J.s(production, "content", "")));
    }

    static List<JsonObject> sorted(List<JsonObject> l, Comparator<JsonObject> c) {
        List<JsonObject> s = new ArrayList<>(l);
        s.sort(c);
        return s;
    }

    static boolean like(String text, String key) {
        return key == null || key.isEmpty() || (text != null && text.contains(key));
    }

    static String media(String urls) {
        return J.media(urls);
    }
}
