package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Req;

/**
 * Part of the backend STAND-IN: alliance circles (free or paid to join), their articles with file
 * attachments (free or priced in coins), likes, pins, labels and downloads.
 */
final class Social extends Base {
    private Social() {
    }

    static JsonObject circle(String id) {
        JsonObject c = db().get("circles", id);
        need(c != null && J.i(c, "deleFlag") == 0, "联盟圈不存在");
        return c;
    }

    static boolean joined(int userId, JsonObject c) {
        return J.i(c, "userId") == userId || db().first("circleMembers", m -> J.i(m, "userId") == userId && J.i(m, "coalitionId") == J.i(c, "id")) != null;
    }

    static JsonObject circleView(JsonObject c, int viewer) {
        JsonObject u = user(J.i(c, "userId"));
        int id = J.i(c, "id");
        return J.put(J.copy(c), "name", name(u), "phone", J.s(u, "phone"), "avatar", J.s(u, "avatar"), "role", J.i(u, "role"),
                "attentionNum", db().count("circleMembers", m -> J.i(m, "coalitionId") == id),
                "articleNum", db().count("circleArticles", a -> J.i(a, "circleId") == id && J.i(a, "deleFlag") == 0),
                "orderNums", db().count("orders", o -> J.i(o, "circleId") == id && J.i(o, "userId") == viewer && J.i(o, "status") == Money.PAID),
                "attentionIs", joined(viewer, c) ? 1 : 2, "isMy", J.i(c, "userId") == viewer);
    }

    static List<JsonObject> views(List<JsonObject> l, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : l) out.add(circleView(c, viewer));
        return out;
    }

    static JsonObject queryInterestCoalitionCircleList(Req r) {
        List<JsonObject> l = views(db().find("circles", c -> J.i(c, "deleFlag") == 0 && like(J.s(c, "circleName"), r.str("searchKey"))), r.uid());
        l.sort(Comparator.comparingInt(c -> -J.i(c, "attentionNum")));
        return ok(J.page(l, r));
    }

    static JsonObject queryMyCoalitionCircleList(Req r) {
        return ok(J.page(views(db().find("circles", c -> J.i(c, "deleFlag") == 0 && J.i(c, "userId") == r.uid()), r.uid()), r));
    }

    /** The circles the user joined, as rows that name the circle's owner under by... */
    static JsonObject queryMyCoalitionCircleAttentionList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : db().find("circleMembers", m -> J.i(m, "userId") == r.uid())) {
            JsonObject c = db().get("circles", J.i(m, "coalitionId"));
            if (c == null || J.i(c, "deleFlag") != 0 || !like(J.s(c, "circleName"), r.str("searchKey"))) continue;
            JsonObject v = circleView(c, r.uid()), o = user(J.i(c, "userId"));
            J.put(v, "id", J.i(m, "id"), "coalitionId", J.i(c, "id"), "userId", r.uid(), "userById", J.i(c, "userId"),
                    "byName", name(o), "byAvatar", J.s(o, "avatar"), "byPhone", J.s(o, "phone"));
            l.add(v);
        }
        return ok(J.page(l, r));
    }

    static JsonObject queryCoalitionCircleDetails(Req r) {
        JsonObject c = circle(r.str("circleId"));
        JsonObject v = circleView(c, r.uid());
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject m : db().find("circleMembers", m -> J.i(m, "coalitionId") == J.i(c, "id"))) {
            JsonObject u = user(J.i(m, "userId"));
            members.add(J.put(J.copy(m), "name", name(u), "avatar", J.s(u, "avatar"), "phone", J.s(u, "phone"), "circleName", J.s(c, "circleName")));
        }
        v.add("attentionList", J.arr(members));
        return ok(v);
    }

    /** Joining (type 1) a paid circle is an order: from the wallet it completes, else it stays unpaid. */
    static JsonObject toDoCoalitionCircleAttention(Req r) {
        JsonObject c = circle(r.str("circleId"));
        need(J.i(c, "userId") != r.uid(), "这是您自己的联盟圈");
        if (!r.str("type").equals("1")) {
            db().remove("circleMembers", m -> J.i(m, "userId") == r.uid() && J.i(m, "coalitionId") == J.i(c, "id"));
            return okMsg("已退出", null);
        }
        need(!joined(r.uid(), c), "您已加入该联盟圈");
        Runnable join = () -> db().add("circleMembers", J.o("userId", r.uid(), "coalitionId", J.i(c, "id")));
        if (J.i(c, "chargeIs") != 2 || J.d(c, "chargeMoney") <= 0) {
            join.run();
            return okMsg("加入成功", null);
        }
        need(r.has("payType"), "该联盟圈需付费加入");
        JsonObject o = Money.order(r, 4, "加入" + J.s(c, "circleName"), J.d(c, "chargeMoney"), r.i("payType", 2), "circleId", J.i(c, "id"));
        return Money.payReply(r, o, () -> {
            join.run();
            income(user(J.i(c, "userId")), J.d(c, "chargeMoney"), 2, "联盟圈加入", r.user, "", "payArticleSum");
        });
    }

    static JsonObject insertOrUpdateCoalitionCircle(Req r) {
        need(r.has("circleName"), "请输入联盟圈名称");
        JsonObject c;
        if (r.has("circleId")) {
            c = circle(r.str("circleId"));
            need(J.i(c, "userId") == r.uid(), "只能编辑自己的联盟圈");
        } else {
            c = db().add("circles", J.o("userId", r.uid(), "deleFlag", 0));
        }
        boolean charge = r.str("chargeIs").equals("2");
        need(!charge || r.d("chargeMoney", 0) > 0, "请输入加入费用");
        J.put(c, "circleName", r.str("circleName"), "chargeIs", charge ? 2 : 1, "chargeMoney", charge ? r.str("chargeMoney") : "0",
                "homeUrl", media(r.str("homeUrl")), "indexUrl", media(r.str("indexUrl")), "remark", r.str("remark"));
        return okMsg(r.has("circleId") ? "编辑成功" : "创建成功", J.i(c, "id"));
    }

    static JsonObject deleteOrCloseMyCircle(Req r) {
        JsonObject c = circle(r.str("circleId"));
        need(J.i(c, "userId") == r.uid(), "只能解散自己的联盟圈");
        c.addProperty("deleFlag", 1);
        return okMsg("联盟圈已经解散", null);
    }

    // ---- labels ----

    /** The user's labels, led by the "精华" label that each user has (the screens style it apart and never delete it). */
    static JsonObject queryArticleLabelList(Req r) {
        int owner = r.has("otherUserId") ? r.i("otherUserId", 0) : r.uid();
        if (owner != 0 && db().first("articleLabels", l -> J.i(l, "userId") == owner) == null) {
            db().add("articleLabels", J.o("userId", owner, "labelName", "精华"));
        }
        List<JsonObject> l = db().find("articleLabels", o -> J.i(o, "userId") == owner && like(J.s(o, "labelName"), r.str("labelName")));
        l.sort(Comparator.comparingInt(o -> J.i(o, "id")));
        return ok(l);
    }

    /** insertOrUpdateArticleLabel: adds (deleFlag 1, LMQTypesActivity), renames or (deleFlag 2, LMQTypesListAdapter) removes one of the user's labels. */
    static JsonObject insertOrUpdateArticleLabel(Req r) {
        if (r.has("labelId")) {
            JsonObject l = db().get("articleLabels", r.str("labelId"));
            need(l != null && J.i(l, "userId") == r.uid(), "标签不存在");
            if (r.str("deleFlag").equals("2")) db().remove("articleLabels", o -> o == l);
            else l.addProperty("labelName", r.str("labelName"));
        } else {
            need(r.has("labelName"), "请输入标签名称");
            db().add("articleLabels", J.o("userId", r.uid(), "labelName", r.str("labelName")));
        }
        return okMsg("操作成功", null);
    }

    // ---- articles ----

    static JsonObject article(String id) {
        JsonObject a = db().get("circleArticles", id);
        need(a != null && J.i(a, "deleFlag") == 0, "文章不存在");
        return a;
    }

    static JsonObject articleView(JsonObject a, int viewer) {
        JsonObject u = user(J.i(a, "userId"));
        JsonObject c = db().get("circles", J.i(a, "circleId"));
        int id = J.i(a, "id");
        return J.put(J.copy(a), "name", name(u), "avatar", J.s(u, "avatar"), "fromName", c == null ? "" : J.s(c, "circleName"),
                "fromAvatar", c == null ? "" : J.s(c, "homeUrl"), "likeIs",
                db().first("articleLikes", l -> J.i(l, "userId") == viewer && J.i(l, "articleId") == id) != null ? 1 : 2,
                "likeNum", db().count("articleLikes", l -> J.i(l, "articleId") == id),
                "downloadNum", db().count("articleDownloads", l -> J.i(l, "articleId") == id));
    }

    static List<JsonObject> articleViews(List<JsonObject> l, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : l) out.add(articleView(a, viewer));
        return out;
    }

    /** A paid circle's articles are for its members. */
    static void mayRead(Req r, JsonObject c) {
        need(J.i(c, "chargeIs") != 2 || joined(r.uid(), c), "加入联盟圈后可查看");
    }

    static JsonObject insertOrUpdateCoalitionArticle(Req r) {
        JsonObject c = circle(r.str("circleId"));
        need(joined(r.uid(), c), "加入联盟圈后才能发布");
        need(r.has("articleContent") || r.has("docJson"), "请输入内容");
        JsonArray docs = new JsonArray();
        if (r.has("docJson")) for (JsonElement e : JsonParser.parseString(r.str("docJson")).getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            docs.add(J.o("id", ++db().seq, "docName", J.s(d, "docName"), "docUrl", media(J.s(d, "docUrl")), "suffixName", J.s(d, "suffixName")));
        }
        int gold = 0;
        if (r.has("coinNumId")) {
            JsonObject n = db().get("coinNums", r.str("coinNumId"));
            need(n != null, "价格不存在");
            gold = J.i(n, "coinNum");
        }
        JsonObject a = r.has("articleId") ? article(r.str("articleId")) : db().add("circleArticles", J.o("userId", r.uid(), "deleFlag", 0, "isTop", 0));
        need(J.i(a, "userId") == r.uid(), "只能修改自己的文章");
        J.put(a, "circleId", J.i(c, "id"), "articleContent", r.str("articleContent"), "articleSource", r.str("articleSource"),
                "docList", docs, "goldNum", gold, "labelIds", r.str("labelIds"));
        if (J.i(a, "isTop") == 0) a.addProperty("updateTime", J.now());
        return okMsg("发布成功", J.i(a, "id"));
    }

    /**
     * queryMyCoalitionArticleList: the articles of a circle, of a user, with labels or text, pinned first; a circle's
     * "全部" (no labels) leaves out its pinned ones, which the page puts first from the top list.
     */
    static JsonObject queryMyCoalitionArticleList(Req r) {
        JsonObject c = r.has("circleId") ? circle(r.str("circleId")) : null;
        if (c != null) mayRead(r, c);
        int his = r.has("hisUserId") && c == null ? r.i("hisUserId", 0) : 0;
        List<String> labels = r.has("labelIds") ? Arrays.asList(r.str("labelIds").split(",")) : new ArrayList<>();
        List<JsonObject> l = db().find("circleArticles", a -> J.i(a, "deleFlag") == 0
                && (c == null ? (his != 0 || r.has("searchKey") || J.i(a, "userId") == r.uid()) : J.i(a, "circleId") == J.i(c, "id"))
                && (his == 0 || J.i(a, "userId") == his)
                && (labels.isEmpty() || !java.util.Collections.disjoint(labels, Arrays.asList(J.s(a, "labelIds", "").split(","))))
                && like(J.s(a, "articleContent"), r.str("searchKey"))
                && (c == null || !labels.isEmpty() || J.i(a, "isTop") == 0));
        if (c == null) l.removeIf(a -> {
            JsonObject ac = db().get("circles", J.i(a, "circleId"));
            return ac == null || J.i(ac, "deleFlag") != 0 || J.i(ac, "chargeIs") == 2 && !joined(r.uid(), ac);
        });
        l.sort(Comparator.comparingInt(a -> -J.i(a, "isTop")));
        return ok(J.page(articleViews(l, r.uid()), r));
    }

    /** The pinned articles in the circles of the user (otherUserId), which a circle's page shows first. */
    static JsonObject queryMyCoalitionArticleTopList(Req r) {
        int owner = r.has("otherUserId") ? r.i("otherUserId", 0) : r.uid();
        List<JsonObject> l = db().find("circleArticles", a -> {
            JsonObject c = db().get("circles", J.i(a, "circleId"));
            return J.i(a, "deleFlag") == 0 && J.i(a, "isTop") == 1 && c != null && J.i(c, "deleFlag") == 0 && J.i(c, "userId") == owner
                    && (J.i(c, "chargeIs") != 2 || joined(r.uid(), c));
        });
        return ok(J.o("total", l.size(), "code", 0, "rows", articleViews(l, r.uid())));
    }

    static JsonObject toDoCoalitionArticleLike(Req r) {
        JsonObject a = article(r.str("articleId"));
        db().remove("articleLikes", l -> J.i(l, "userId") == r.uid() && J.i(l, "articleId") == J.i(a, "id"));
        if (r.i("type", 1) == 1) db().add("articleLikes", J.o("userId", r.uid(), "articleId", J.i(a, "id")));
        return okMsg(r.i("type", 1) == 1 ? "收藏成功" : "取消收藏", null);
    }

    static JsonObject toDoCoalitionArticleTop(Req r) {
        JsonObject a = article(r.str("articleId"));
        JsonObject c = db().get("circles", J.i(a, "circleId"));
        need(J.i(a, "userId") == r.uid() || c != null && J.i(c, "userId") == r.uid(), "只能置顶自己的文章");
        J.put(a, "isTop", r.i("type", 1) == 1 ? 1 : 0, "updateTime", r.i("type", 1) == 1 ? "9999-10-01 00:00:00" : J.s(a, "createTime"));
        return okMsg(r.i("type", 1) == 1 ? "置顶成功" : "取消置顶", null);
    }

    static boolean downloaded(int userId, JsonObject a) {
        return db().first("articleDownloads", d -> J.i(d, "userId") == userId && J.i(d, "articleId") == J.i(a, "id")) != null;
    }

    /** checkArticleIsDownLoad: "2" when the user may download at once (free, own or paid before), else "1". */
    static JsonObject checkArticleIsDownLoad(Req r) {
        JsonObject a = article(r.str("articleId"));
        boolean free = J.i(a, "goldNum") == 0 || J.i(a, "userId") == r.uid() || downloaded(r.uid(), a);
        return okMsg(String.valueOf(J.i(a, "goldNum")), free ? "2" : "1");
    }

    /** toDownloadArticle: pays the coin price once (the author earns from it) and counts the download. */
    static JsonObject toDownloadArticle(Req r) {
        JsonObject a = article(r.str("articleId"));
        JsonObject c = db().get("circles", J.i(a, "circleId"));
        if (c != null) mayRead(r, c);
        if (!downloaded(r.uid(), a)) {
            int gold = J.i(a, "userId") == r.uid() ? 0 : J.i(a, "goldNum");
            if (gold > 0) {
                need(J.i(r.user, "balance") >= gold, "一美币余额不足");
                coins(r.user, -gold, 4, "下载文章");
                income(user(J.i(a, "userId")), gold * J.d(db().conf("coin"), "money"), 2, "文章被下载", r.user, "", "payArticleSum");
            }
            db().add("articleDownloads", J.o("userId", r.uid(), "articleId", J.i(a, "id")));
        }
        return okMsg("下载成功", a.get("docList"));
    }

    /** deleteMyArticleDoc: removes one of the user's articles (docId is the article's id, as every caller sends it). */
    static JsonObject deleteMyArticleDoc(Req r) {
        JsonObject a = article(r.str("docId"));
        need(J.i(a, "userId") == r.uid(), "只能删除自己的文章");
        a.addProperty("deleFlag", 1);
        return okMsg("删除成功", null);
    }

    static JsonObject mine(Req r, String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : db().find(table, d -> J.i(d, "userId") == r.uid())) {
            JsonObject a = db().get("circleArticles", J.i(d, "articleId"));
            if (a != null && J.i(a, "deleFlag") == 0) l.add(a);
        }
        return ok(J.page(articleViews(l, r.uid()), r));
    }

    static JsonObject queryMyArticleDownLoadList(Req r) {
        return mine(r, "articleDownloads");
    }

    static JsonObject queryMyArticleLikeList(Req r) {
        return mine(r, "articleLikes");
    }
}
