package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer.Req;

/**
 * Part of the backend STAND-IN: the users' cases (publish, review, feeds with their filters,
 * collect, follow, download with coins, delete), watermarks, rankings and search.
 */
final class Content extends Base {
    /** isRecommend, the review state of a case. */
    static final int APPROVED = 1, PENDING = 2, REFUSED = 3, WAITING = 4;

    private Content() {
    }

    static JsonObject production(String id) {
        JsonObject p = db().get("productions", id);
        need(p != null && J.i(p, "deleted") == 0, "作品不存在");
        return p;
    }

    static boolean praised(int userId, JsonObject p) {
        return db().first("praises", o -> J.i(o, "userId") == userId && J.i(o, "productionId") == J.i(p, "id")) != null;
    }

    static boolean follows(int userId, int other) {
        return db().first("follows", o -> J.i(o, "userId") == userId && J.i(o, "byUserId") == other) != null;
    }

    static JsonObject bought(int userId, JsonObject p) {
        return db().first("downloads", o -> J.i(o, "userId") == userId && J.i(o, "productionId") == J.i(p, "id"));
    }

    /** A case as the list beans read it, seen by the given user (0 for a guest). */
    static JsonObject row(JsonObject p, int viewer) {
        JsonObject v = J.copy(p);
        JsonObject a = user(J.i(p, "userId"));
        J.put(v, "userName", name(a), "avatar", J.s(a, "avatar"), "level", level(J.i(a, "empiricalValue")),
                "expireTime", J.s(a, "expireTime"), "fileViewUrl", J.s(p, "fileUrl"),
                "attentionStatus", follows(viewer, J.i(p, "userId")) ? 1 : 2, "praiseStatus", praised(viewer, p) ? 1 : 2);
        JsonObject d = bought(viewer, p);
        if (d != null) v.addProperty("dwTime", J.s(d, "time"));
        return J.safety(v, "fileUrl", "fileViewUrl");
    }

    static List<JsonObject> rows(List<JsonObject> l, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : l) out.add(row(p, viewer));
        return out;
    }

    static boolean visible(JsonObject p) {
        return J.i(p, "deleted") == 0 && J.i(p, "isRecommend") == APPROVED;
    }

    static int heat(JsonObject p) {
        return J.i(p, "downloadNum") + J.i(p, "praiseNum");
    }

    /** The filters the feed calls send: category, child category, label, text, type, isGoods, order. */
    static List<JsonObject> feed(Req r, Predicate<JsonObject> base) {
        String big = r.str("bigDictDataId"), child = r.str("childId"), key = r.str("content"),
                label = r.str("prodLabel"), goods = r.str("isGoods"), cat = r.str("productionType");
        int type = r.i("type", 0);
        int me = r.uid();
        List<JsonObject> l = db().find("productions", p -> base.test(p)
                && (big.isEmpty() || Arrays.asList(J.s(p, "productionBigType", "").split(",")).contains(big))
                && (child.isEmpty() || tagIds(p).contains(child))
                && (cat.isEmpty() || tagIds(p).contains(cat) || Arrays.asList(J.s(p, "productionBigType", "").split(",")).contains(cat))
                && (label.isEmpty() || label.equals(J.s(p, "prodLabel")))
                && like(J.s(p, "content"), key)
                && (type < 2 || J.i(p, "type") == type)
                && goods(goods, p, me));
        if (goods.equals("5")) need(member(r.user), "开通会员后可进入会员专区");
        if (r.str("rankType").equals("1")) l = sorted(l, Comparator.comparingInt(Content::heat).reversed());
        return l;
    }

    /** isGoods: 1 featured cases, 3 those the user collected, 4 those of whom the user follows, 5 the members' zone. */
    static boolean goods(String goods, JsonObject p, int me) {
        switch (goods) {
            case "1":
                return J.i(p, "isGoods") == 1;
            case "3":
                return praised(me, p);
            case "4":
                return follows(me, J.i(p, "userId"));
            case "5":
                return J.i(p, "isVip") == 2;
            default:
                return true;
        }
    }

    static List<String> tagIds(JsonObject p) {
        List<String> ids = new ArrayList<>();
        for (JsonObject t : J.list(p.get("dictDataList"))) ids.add(J.s(t, "dictCode"));
        return ids;
    }

    /** allPublishProduction and its forms 2 to 5: the approved cases, filtered and paged. */
    static JsonObject allPublishProduction(Req r) {
        searched(r);
        return ok(J.page(rows(feed(r, Content::visible), r.uid()), r));
    }

    /** Free cases (no coin price): the copywriting lists. */
    static JsonObject allPublishFreeProduction(Req r) {
        searched(r);
        return ok(J.page(rows(feed(r, p -> visible(p) && J.i(p, "price") == 0), r.uid()), r));
    }

    /** getProductionByUserId: one user's cases (all states for the user's own). */
    static JsonObject getProductionByUserId(Req r) {
        int id = r.i("id", r.uid());
        return ok(J.page(rows(feed(r, p -> J.i(p, "userId") == id && (visible(p) || id == r.uid() && J.i(p, "deleted") == 0)), r.uid()), r));
    }

    /** myProduction: the user's own cases in one review state (1 also holds those approved and waiting). */
    static JsonObject myProduction(Req r) {
        String s = r.str("isRecommend");
        return ok(J.page(rows(db().find("productions", p -> J.i(p, "userId") == r.uid() && J.i(p, "deleted") == 0
                && (s.isEmpty() || s.equals(J.s(p, "isRecommend")) || s.equals("1") && J.i(p, "isRecommend") == WAITING)), r.uid()), r));
    }

    /** myDownladProduction: the cases the user downloaded, latest download first. */
    static JsonObject myDownladProduction(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : db().find("downloads", o -> J.i(o, "userId") == r.uid())) {
            JsonObject p = db().get("productions", J.i(d, "productionId"));
            if (p != null && J.i(p, "deleted") == 0 && !l.contains(p)) l.add(p);
        }
        List<JsonObject> f = feed(r, l::contains);
        f.sort(Comparator.comparing((JsonObject p) -> J.s(bought(r.uid(), p), "time", "")).reversed());
        return ok(J.page(rows(f, r.uid()), r));
    }

    static JsonObject queryProductionDictData(Req r) {
        return ok(db().all("productionDict"));
    }

    /** The dictionary children picked for a case: a JSON list of {id,pId,title}, or plain ids. */
    static JsonArray tags(String raw) {
        JsonArray out = new JsonArray();
        List<String> ids = new ArrayList<>();
        if (raw.startsWith("[")) for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray())
            ids.add(e.isJsonObject() ? J.s(e.getAsJsonObject(), "id") : e.getAsString());
        else for (String s : raw.split(",")) if (!s.trim().isEmpty()) ids.add(s.trim());
        for (JsonObject big : db().all("productionDict"))
            for (JsonObject c : J.list(big.get("children")))
                if (ids.contains(J.s(c, "id")))
                    out.add(J.o("dictCode", J.s(c, "id"), "dictLabel", J.s(c, "title"), "pId", J.i(big, "id"), "bigTitle", J.s(big, "title")));
        need(out.size() > 0, "请选择作品分类");
        need(out.size() <= 2, "最多选择2个标签");
        return out;
    }

    /** Sets content, files, price and categories of a case from the publish form. */
    static void fill(JsonObject p, Req r) {
        need(r.has("content"), "请输入文案");
        need(r.has("fileUrl"), "请上传图片或视频");
        JsonArray t = tags(r.str("productionType"));
        List<String> big = new ArrayList<>(), names = new ArrayList<>();
        for (JsonObject o : J.list(t)) {
            if (!big.contains(J.s(o, "pId"))) big.add(J.s(o, "pId"));
            names.add(J.s(o, "bigTitle") + "-" + J.s(o, "dictLabel"));
        }
        int price = 0;
        if (r.has("coinNumId")) {
            JsonObject c = db().get("coinNums", r.str("coinNumId"));
            need(c != null, "价格不存在");
            price = J.i(c, "coinNum");
        }
        JsonObject max = db().conf("price");
        need(price == 0 || price >= J.i(max, "min") && price <= J.i(max, "max"), "价格超出范围");
        J.put(p, "content", r.str("content"), "fileUrl", media(r.str("fileUrl")), "type", r.i("type", 2),
                "price", price, "coinNumId", r.str("coinNumId"), "productionType", r.str("productionType"),
                "dictDataList", t, "productionBigType", String.join(",", big), "productionTypeName", String.join(",", names),
                "isRecommend", PENDING, "updateTime", J.now());
    }

    /** publishProduction (and the old createProduction): a new case waits for the staff's review. */
    static JsonObject publishProduction(Req r) {
        need(J.i(r.user, "idcard") == 1, "请先完成实名认证");
        JsonObject p = J.o("userId", r.uid(), "source", r.str("source"), "downloadNum", 0, "praiseNum", 0,
                "isGoods", 0, "isVip", J.i(r.user, "role") == 8 ? 2 : 1, "retnums", 0, "deleted", 0);
        if (!r.has("coinNumId") && r.has("price")) {
            JsonObject c = db().first("coinNums", o -> J.s(o, "coinNum").equals(r.str("price")));
            if (c != null) r.q.put("coinNumId", J.s(c, "id"));
        }
        fill(p, r);
        db().add("productions", p);
        return okMsg("作品审核中", J.i(p, "id"));
    }

    /**
     * publishUpdateProduction: the author resubmits a refused case. fileUrl is the whole new list
     * (the old files kept and the new uploads); fileOldUrl names the old files the author removed.
     */
    static JsonObject publishUpdateProduction(Req r) {
        JsonObject p = production(r.str("productionId"));
        need(J.i(p, "userId") == r.uid(), "只能修改自己的作品");
        need(J.i(p, "isRecommend") == REFUSED, "只有未通过的作品可以修改");
        fill(p, r);
        return okMsg("作品审核中", J.i(p, "id"));
    }

    /** editProductionPrice: the author sets another coin price from the seeded options. */
    static JsonObject editProductionPrice(Req r) {
        JsonObject p = production(r.str("productionId"));
        need(J.i(p, "userId") == r.uid(), "只能修改自己的作品");
        JsonObject c = db().get("coinNums", r.str("coinNumId"));
        need(c != null, "价格不存在");
        J.put(p, "price", J.i(c, "coinNum"), "coinNumId", r.str("coinNumId"));
        return okMsg("价格已修改", J.i(c, "coinNum"));
    }

    static JsonObject delProduction(Req r) {
        JsonObject p = production(r.str("id"));
        need(J.i(p, "userId") == r.uid() || isStaff(r.user), "只能删除自己的作品");
        need(isStaff(r.user) || J.i(p, "downloadNum") == 0, "已被下载的作品不能删除");
        p.addProperty("deleted", 1);
        return okMsg("删除成功", null);
    }

    /** productionPraise: type 1 collects the case, 2 takes it back. */
    static JsonObject productionPraise(Req r) {
        JsonObject p = production(r.str("productionId"));
        boolean on = r.i("type", 1) == 1, was = praised(r.uid(), p);
        if (on && !was) db().add("praises", J.o("userId", r.uid(), "productionId", J.i(p, "id")));
        if (!on && was) db().remove("praises", o -> J.i(o, "userId") == r.uid() && J.i(o, "productionId") == J.i(p, "id"));
        if (on != was) p.addProperty("praiseNum", Math.max(0, J.i(p, "praiseNum") + (on ? 1 : -1)));
        return okMsg(on ? "收藏成功" : "取消收藏", J.i(p, "praiseNum"));
    }

    /** attentionProductionUser: type 1 follows the user, 2 stops. */
    static JsonObject attentionProductionUser(Req r) {
        int other = r.i("userId", 0);
        need(user(other) != null, "用户不存在");
        need(other != r.uid(), "不能关注自己");
        boolean on = r.i("type", 1) == 1;
        db().remove("follows", o -> J.i(o, "userId") == r.uid() && J.i(o, "byUserId") == other);
        if (on) db().add("follows", J.o("userId", r.uid(), "byUserId", other));
        return okMsg(on ? "关注成功" : "已取消关注", null);
    }

    /** myAttentionUsers: whom a user follows (type 1: who follows them); attentionStatus is the caller's own follow. */
    static JsonObject myAttentionUsers(Req r) {
        int his = r.i("hisId", r.uid());
        boolean followers = r.i("type", 2) == 1;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : db().find("follows", o -> J.i(o, followers ? "byUserId" : "userId") == his)) {
            JsonObject u = user(J.i(f, followers ? "userId" : "byUserId"));
            if (u == null) continue;
            out.add(J.o("id", J.i(f, "id"), "userId", J.i(f, "userId"), "byUserId", J.i(f, "byUserId"),
                    "name", name(u), "avatar", J.s(u, "avatar"), "attentionStatus", follows(r.uid(), J.i(u, "id")) ? 1 : 2,
                    "show", false));
        }
        return ok(out);
    }

    /** Users worth following: the most downloaded publishers the user doesn't follow yet. */
    static JsonObject queryAttentionRecommendUsersList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : db().all("users")) {
            int id = J.i(u, "id");
            int n = db().count("productions", p -> J.i(p, "userId") == id && visible(p));
            if (n == 0 || id == r.uid() || J.i(u, "deleted") == 1) continue;
            boolean gz = follows(r.uid(), id);
            out.add(J.o("id", id, "byUserId", id, "userId", id, "name", name(u), "phone", J.s(u, "phone"),
                    "avatar", J.s(u, "avatar"), "role", J.i(u, "role"), "nums", n, "isgz", gz));
        }
        out.sort(Comparator.comparing((JsonObject o) -> o.get("isgz").getAsBoolean()).thenComparing(o -> -J.i(o, "nums")));
        return ok(J.page(out, r));
    }

    /** hisInforMation: a publisher's page header. */
    static JsonObject hisInforMation(Req r) {
        JsonObject u = user(r.i("hisId", 0));
        need(u != null, "用户不存在");
        int id = J.i(u, "id");
        int dl = 0;
        for (JsonObject p : db().find("productions", p -> J.i(p, "userId") == id && visible(p))) dl += J.i(p, "downloadNum");
        return ok(J.o("user", userView(u), "idcard_status", J.i(u, "idcard"), "payProductionSum", J.d(u, "payProductionSum"),
                "publish_nums", db().count("productions", p -> J.i(p, "userId") == id && visible(p)), "download_nums", dl,
                "attention_nums", db().count("follows", f -> J.i(f, "byUserId") == id),
                "attention_status", follows(r.uid(), id) ? 1 : 2));
    }

    static JsonObject insertProductionviewslogs(Req r) {
        for (String id : r.str("proIds").split(",")) {
            JsonObject p = db().get("productions", id);
            if (p != null) p.addProperty("viewNum", J.i(p, "viewNum") + 1);
        }
        return ok(null);
    }

    /** Whether the user has the case already: the author's own, downloaded (paid) before, or the members' zone for a member. */
    static boolean free(JsonObject u, JsonObject p) {
        return u != null && (J.i(p, "userId") == J.i(u, "id") || bought(J.i(u, "id"), p) != null
                || J.i(p, "isVip") == 2 && member(u));
    }

    /**
     * judgePayProduction: data "1" when the user has the case already, else "2" with the coin price
     * in msg ("0" for a free case, which the callers download with a free chance).
     */
    static JsonObject judgePayProduction(Req r) {
        JsonObject p = production(r.str("productionId"));
        return free(r.user, p) ? okMsg("0", "1") : okMsg(String.valueOf(J.i(p, "price")), "2");
    }

    /**
     * downloadPublishProduction: pays the coin price once (part of it goes to the author as money),
     * counts the download, and gives back the files; with clientSwitch 1 (the save screen's call)
     * the server draws the user's watermark on the images at mvHeight, and dwType 2 there (the
     * original without a watermark) is for members. dwType 2 with another clientSwitch is the
     * coin-payment dialog's call, which everyone makes.
     */
    static JsonObject download(Req r, boolean freeOnly) {
        JsonObject p = production(r.str("id"));
        need(visible(p) || J.i(p, "userId") == r.uid(), "作品未通过审核");
        JsonObject u = r.user;
        if (freeOnly) need(J.i(p, "price") == 0, "该作品需付费下载");
        int dwType = r.i("dwType", 1);
        need(dwType != 2 || !r.str("clientSwitch").equals("1") || isVip(u) || J.i(p, "userId") == r.uid(), "开通会员后可下载无水印原图");
        JsonObject wm = null;
        if (dwType == 1 && r.str("clientSwitch").equals("1")) wm = approvedWatermark(u);
        if (!free(u, p) && J.i(p, "price") > 0) {
            int price = J.i(p, "price");
            need(J.i(u, "balance") >= price, "一美币余额不足");
            coins(u, -price, 4, "下载作品");
            JsonObject author = user(J.i(p, "userId"));
            if (author != null) income(author, price * J.d(db().conf("coin"), "money") * J.i(levelOf(J.i(author, "empiricalValue")), "scan") / 100.0,
                    2, "作品被下载", u, J.s(p, "fileUrl"), "payProductionSum");
        }
        JsonObject prev = bought(r.uid(), p);
        if (prev == null) {
            db().add("downloads", J.o("userId", r.uid(), "productionId", J.i(p, "id"), "time", J.now()));
            p.addProperty("downloadNum", J.i(p, "downloadNum") + 1);
            exp(u, J.i(db().conf("exp"), "download"));
        } else prev.addProperty("time", J.now());
        List<String> files = Arrays.asList(J.s(p, "fileUrl", "").split(","));
        if (wm != null) files = Media.watermark(files, wm, r.i("mvHeight", 0));
        return ok(freeOnly ? J.tree(encoded(files)) : files);
    }

    static List<String> encoded(List<String> files) {
        List<String> l = new ArrayList<>();
        for (String f : files) l.add(J.enc(f));
        return l;
    }

    static JsonObject downloadedProduction(Req r) {
        return download(r, false);
    }

    /** downloadFreeProduction: the copywriting downloads; the files go out encoded as the callers decode them. */
    static JsonObject downloadFreeProduction(Req r) {
        return download(r, true);
    }

    static JsonObject maxPrice(Req r) {
        JsonObject c = db().conf("price");
        return okMsg(String.valueOf(J.i(c, "max")), String.valueOf(J.i(c, "min")));
    }

    static JsonObject getCoinNums(Req r) {
        return ok(db().all("coinNums"));
    }

    /** productionClassify: the big categories as dictionary entries. */
    static JsonObject productionClassify(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : db().all("productionDict"))
            l.add(J.o("dictCode", J.i(b, "id"), "dictLabel", J.s(b, "title"), "dictValue", J.s(b, "id")));
        return ok(l);
    }

    /** queryProductionLabel: the labels the staff give to cases, with how many approved cases carry each. */
    static JsonObject queryProductionLabel(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : db().all("labels")) {
            String code = J.s(t, "dictValue");
            l.add(J.o("prodLabel", code, "proLabelStr", J.s(t, "dictLabel"), "fileUrl", J.s(t, "labelUrl"),
                    "nums", db().count("productions", p -> visible(p) && code.equals(J.s(p, "prodLabel")))));
        }
        return ok(l);
    }

    /** queryProductionStatistics: the most downloaded cases of the day (type 3), week (1), month (2) or all time, as the app's 日榜/周榜/月榜 pages ask. */
    static JsonObject queryProductionStatistics(Req r) {
        int type = r.i("type", 1);
        long since = System.currentTimeMillis() - (type == 3 ? 1 : type == 1 ? 7 : type == 2 ? 30 : 100000) * 86_400_000L;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : db().find("productions", Content::visible)) {
            int n = db().count("downloads", d -> J.i(d, "productionId") == J.i(p, "id") && J.time(J.s(d, "time")) >= since);
            JsonObject v = row(p, r.uid());
            J.put(v, "heat", n * 10 + J.i(p, "praiseNum"), "downloadRealAllNum", J.i(p, "downloadNum"));
            l.add(v);
        }
        l.sort(Comparator.comparingInt((JsonObject o) -> -J.i(o, "heat")));
        return ok(J.o("total", l.size(), "code", 0, "rows", l.subList(0, Math.min(20, l.size()))));
    }

    /** queryYmzsUserList: users by name or phone. */
    static JsonObject queryYmzsUserList(Req r) {
        String key = r.str("content");
        searched(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : db().find("users", u -> J.i(u, "deleted") == 0 && !key.isEmpty()
                && (like(name(u), key) || like(J.s(u, "phone"), key)))) {
            JsonObject v = userView(u);
            v.addProperty("attentionStatus", follows(r.uid(), J.i(u, "id")) ? 1 : 2);
            v.addProperty("attentionNums", db().count("follows", f -> J.i(f, "byUserId") == J.i(u, "id")));
            l.add(v);
        }
        return ok(J.page(l, r));
    }

    /** Counts the text a search sends, on its first page (not again for the pages after). */
    static void searched(Req r) {
        String key = r.str("content");
        if (key.isEmpty() || r.page() > 1) return;
        JsonObject s = db().first("searches", o -> key.equals(J.s(o, "seek")));
        if (s == null) db().add("searches", J.o("seek", key, "times", 1));
        else s.addProperty("times", J.i(s, "times") + 1);
    }

    /** getSeek: the hot search words, the seeded ones and the six others searched most. */
    static JsonObject getSeek(Req r) {
        List<JsonObject> l = new ArrayList<>(db().all("seek"));
        List<String> seeded = new ArrayList<>();
        for (JsonObject s : l) seeded.add(J.s(s, "seek"));
        List<JsonObject> most = sorted(db().find("searches", s -> !seeded.contains(J.s(s, "seek"))),
                Comparator.comparingInt((JsonObject s) -> -J.i(s, "times")));
        l.addAll(most.subList(0, Math.min(6, most.size())));
        return ok(l);
    }

    // ---- watermarks ----

    /** The user's watermark; a team member uses the team admin's. */
    static JsonObject watermarkOf(JsonObject u) {
        JsonObject owner = J.i(u, "role") == 5 && teamAdmin(u) != null ? teamAdmin(u) : u;
        return db().first("watermarks", w -> J.i(w, "uid") == J.i(owner, "id") && J.i(w, "deleted") == 0);
    }

    /** An approved watermark, or the refusal the download callers read: "1" none, "2" under review. */
    static JsonObject approvedWatermark(JsonObject u) {
        JsonObject w = watermarkOf(u);
        need(w != null && J.i(w, "state") != 2, "1");
        need(J.i(w, "state") == 1, "2");
        return w;
    }

    static JsonObject addWx(Req r) {
        need(J.i(r.user, "role") != 5, "团队成员使用团队管理员的水印");
        need(r.has("brand") && r.has("wx"), "请输入品牌名称和微信号");
        need(r.has("fileUrl"), "请上传水印图片");
        JsonObject old = watermarkOf(r.user);
        need(old == null || J.i(old, "state") == 2, "您已申请过水印");
        if (old != null) old.addProperty("deleted", 1);
        db().add("watermarks", J.o("uid", r.uid(), "brand", r.str("brand"), "wx", r.str("wx"),
                "fontType", r.has("fontType") ? r.str("fontType") : J.s(r.user, "fontType", "1"),
                "diaphaneity", r.has("diaphaneity") ? r.str("diaphaneity") : J.s(r.user, "diaphaneity", "0"),
                "path", media(r.str("fileUrl")), "state", 0, "upTime", J.now(), "deleted", 0));
        return okMsg("申请成功", null);
    }

    static JsonObject getWxLogo(Req r) {
        JsonObject w = watermarkOf(r.user);
        return ok(w == null ? null : J.put(J.copy(w), "wxType", J.i(r.user, "wxType")));
    }

    static JsonObject delWx(Req r) {
        JsonObject w = db().get("watermarks", r.str("id"));
        need(w != null && J.i(w, "uid") == r.uid() && J.i(w, "deleted") == 0, "水印不存在");
        need(J.i(r.user, "role") != 5, "只有团队管理员可以修改水印");
        w.addProperty("deleted", 1);
        return okMsg("删除成功", null);
    }

    static JsonObject whetherWatermark(Req r) {
        return ok(watermarkOf(r.user) == null ? "0" : "1");
    }

    // ---- staff review of cases and watermarks ----

    static JsonObject queryWaterMarkList(Req r) {
        needStaff(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : db().find("watermarks", w -> J.i(w, "state") == 0 && J.i(w, "deleted") == 0)) {
            JsonObject u = user(J.i(w, "uid"));
            JsonObject s = user(J.i(u, "staff"));
            l.add(J.put(J.copy(w), "name", name(u), "phone", J.s(u, "phone"), "avatar", J.s(u, "avatar"),
                    "role", J.i(u, "role"), "staffName", name(s), "imgName", J.s(w, "brand")));
        }
        return ok(J.page(l, r));
    }

    /** doWaterMarkAudit: state "0" refuses the watermark (with the reason), another state approves it. */
    static JsonObject doWaterMarkAudit(Req r) {
        needStaff(r);
        JsonObject w = db().get("watermarks", r.str("wxId"));
        need(w != null && J.i(w, "deleted") == 0, "水印不存在");
        boolean yes = !r.str("state").equals("0");
        J.put(w, "state", yes ? 1 : 2, "reason", r.str("reason"), "auditTime", J.now(), "auditor", r.uid());
        message(J.i(w, "uid"), "水印审核", yes ? "您的水印已制作成功" : "您的水印未通过审核：" + r.str("reason"), null);
        return okMsg("审核成功", null);
    }

    static JsonObject queryProductList(Req r) {
        needStaff(r);
        return ok(J.page(rows(sorted(db().find("productions", p -> J.i(p, "isRecommend") == PENDING && J.i(p, "deleted") == 0),
                Comparator.comparingInt(p -> J.i(p, "id"))), r.uid()), r));
    }

    /** doProductAudit: isRecommend "3" refuses with a reason, "1" approves (with an optional label). */
    static JsonObject doProductAudit(Req r) {
        needStaff(r);
        need(J.i(r.user, "isShow") == 2 || J.i(r.user, "role") == 8, "没有审核作品的权限");
        JsonObject p = production(r.str("productId"));
        need(J.i(p, "isRecommend") == PENDING, "该作品已审核");
        boolean yes = !r.str("isRecommend").equals("3");
        J.put(p, "isRecommend", yes ? APPROVED : REFUSED, "reason", r.str("reason"), "auditTime", J.now());
        if (yes && r.has("prodLabel")) J.put(p, "prodLabel", r.str("prodLabel"), "isGoods", 1);
        if (!yes) p.addProperty("retnums", J.i(p, "retnums") + 1);
        if (yes) exp(user(J.i(p, "userId")), J.i(db().conf("exp"), "publish"));
        message(J.i(p, "userId"), "作品审核", yes ? "您的作品已审核通过" : "您的作品未通过审核：" + r.str("reason"), p);
        return okMsg("审核成功", null);
    }

    static JsonObject queryDictDataList(Req r) {
        return ok(db().all("labels"));
    }

    static JsonObject queryWaterMarkAndProductNums(Req r) {
        needStaff(r);
        return ok(J.o("waterMarkNums", db().count("watermarks", w -> J.i(w, "state") == 0 && J.i(w, "deleted") == 0),
                "productNums", db().count("productions", p -> J.i(p, "isRecommend") == PENDING && J.i(p, "deleted") == 0)));
    }

    /** statisticsYmzsUser: the user's own counts. */
    static JsonObject statisticsYmzsUser(Req r) {
        int me = r.uid();
        return ok(J.o("publishNums", db().count("productions", p -> J.i(p, "userId") == me && J.i(p, "deleted") == 0),
                "downloadNums", db().count("downloads", d -> J.i(d, "userId") == me),
                "collectNums", db().count("praises", d -> J.i(d, "userId") == me)));
    }
}
