package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer.Req;

/**
 * Part of the backend STAND-IN: the version record, messages, feedback, the copywriting library,
 * poster templates, the encyclopedia, prize lists and the private-traffic ads.
 */
final class Misc extends Base {
    private Misc() {
    }

    static JsonObject version(Req r) {
        return ok(db().conf("version"));
    }

    // ---- messages and feedback ----

    static JsonObject getMessageList(Req r) {
        return ok(J.page(db().find("messages", m -> J.i(m, "userId") == r.uid()), r));
    }

    static JsonObject getMessageReadStatusNum(Req r) {
        return ok(String.valueOf(db().count("messages", m -> J.i(m, "userId") == r.uid() && J.i(m, "readStatus") == 0)));
    }

    static JsonObject updateMessageReadStatus(Req r) {
        for (JsonObject m : db().find("messages", m -> J.i(m, "userId") == r.uid())) m.addProperty("readStatus", 1);
        return ok(null);
    }

    /** addSuggestion: feedback, or (with objId and objType) a report about a case or a user; status 1 awaits a reply. */
    static JsonObject addSuggestion(Req r) {
        need(r.has("content"), "请输入内容");
        db().add("suggestions", J.o("userId", r.uid(), "objId", r.str("objId"), "objType", r.str("objType"),
                "content", r.str("content"), "fileUrl", media(r.str("fileUrl")), "type", r.str("type"), "status", 1));
        return okMsg("意见已经提交,谢谢", null);
    }

    /** addComplain: a report about a user (JuBaoActivity). */
    static JsonObject addComplain(Req r) {
        need(r.has("content"), "请输入举报内容");
        need(r.i("toUserId", 0) == 0 || user(r.i("toUserId", 0)) != null, "用户不存在");
        db().add("suggestions", J.o("userId", r.uid(), "objId", r.str("toUserId"), "objType", "user", "content", r.str("content"),
                "fileUrl", media(r.str("imageUrl")), "type", "complain", "status", 1));
        return okMsg("举报成功，我们会尽快处理", null);
    }

    static JsonObject mySuggestion(Req r) {
        return ok(db().find("suggestions", s -> J.i(s, "userId") == r.uid()));
    }

    static JsonObject mySuggestionById(Req r) {
        JsonObject s = db().get("suggestions", r.str("id"));
        need(s != null && J.i(s, "userId") == r.uid(), "反馈不存在");
        return ok(J.safety(J.put(J.copy(s), "updateTime", J.s(s, "updateTime", J.s(s, "createTime"))), "fileUrl"));
    }

    // ---- the copywriting library (operator content) ----

    static JsonObject queryProductionCopyList(Req r) {
        need(member(r.user), "开通会员后可使用文案库");
        return ok(J.page(db().find("copies", c -> (!r.has("bigDictDataId") || r.str("bigDictDataId").equals(J.s(c, "productionBigType")))
                && like(J.s(c, "content"), r.str("content"))), r));
    }

    static JsonObject productionCopy(Req r) {
        need(member(r.user), "开通会员后可使用文案库");
        JsonObject c = db().get("copies", r.str("id"));
        need(c != null, "文案不存在");
        c.addProperty("copyNums", J.i(c, "copyNums") + 1);
        return okMsg("复制成功", null);
    }

    // ---- poster templates (/ymvx) ----

    static List<JsonObject> templates(String ids) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject t = db().get("templates", id);
            if (t != null) l.add(t);
        }
        return l;
    }

    /** The template dictionary of a type (1 template types, 2 content types) in its own order. */
    static List<JsonObject> dicts(int type) {
        return sorted(db().find("templateDict", d -> J.i(d, "type") == type), java.util.Comparator.comparingInt(d -> J.i(d, "dictSort")));
    }

    static JsonObject queryFirstPageList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : db().all("firstPages")) {
            List<JsonObject> t = templates(J.s(f, "templateIds", ""));
            l.add(J.put(J.copy(f), "list", t.subList(0, Math.min(4, t.size()))));
        }
        return ok(J.page(l, r));
    }

    static JsonObject queryPageFindList(Req r) {
        JsonObject f = db().get("firstPages", r.str("firstPageId"));
        need(f != null, "分类不存在");
        return ok(J.page(templates(J.s(f, "templateIds", "")), r));
    }

    static JsonObject queryYmvxContentTypeList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : dicts(2)) {
            String code = J.s(d, "dictCode");
            l.add(J.o("id", code, "dictCode", code, "proLabelStr", J.s(d, "dictLabel"), "prodLabel", code,
                    "fileUrl", J.s(d, "labelUrl"), "sort", J.s(d, "dictSort"),
                    "nums", db().count("templates", t -> Arrays.asList(J.s(t, "contentType", "").split(",")).contains(code))));
        }
        return ok(l);
    }

    static JsonObject queryTemplateList(Req r) {
        String content = r.str("contentIds"), types = r.str("templateIds");
        return ok(J.page(db().find("templates", t -> (content.isEmpty() || Arrays.asList(J.s(t, "contentType", "").split(",")).contains(content))
                && (types.isEmpty() || Arrays.asList(types.split(",")).contains(J.s(t, "templateType")))
                && like(J.s(t, "title"), r.str("search"))), r));
    }

    static JsonObject queryTypeDataList(Req r) {
        int type = r.i("type", 1);
        return ok(dicts(type));
    }

    static JsonObject queryMyDesignList(Req r) {
        String content = r.str("contentIds");
        List<JsonObject> l = db().find("designs", d -> J.i(d, "userId") == r.uid()
                && (content.isEmpty() || content.equals(J.s(d, "contentType"))));
        return ok(J.o("list", J.page(l, r), "dataList", dicts(2)));
    }

    // ---- encyclopedia (operator content, for members) ----

    static JsonObject queryCyclopediaDictDataList(Req r) {
        return ok(db().all("cyclopediaDict"));
    }

    static JsonObject queryCyclopediaList(Req r) {
        need(member(r.user), "开通会员后可查看医美百科");
        int type = r.i("type", 1);
        return ok(J.page(db().find("cyclopedia", c -> J.i(c, "type") == type
                && (!r.has("bigType") || r.str("bigType").equals(J.s(c, "bigType")))
                && (!r.has("twoType") || r.str("twoType").equals(J.s(c, "twoType")))
                && (!r.has("threeType") || r.str("threeType").equals(J.s(c, "threeType")))), r));
    }

    static JsonObject queryCyclopediaDetails(Req r) {
        need(member(r.user), "开通会员后可查看医美百科");
        JsonObject c = db().get("cyclopedia", r.str("cId"));
        need(c != null, "词条不存在");
        // Related entries: those that the entry's projectProduct (ids) names, or that name it in theirs.
        List<JsonObject> rel = new ArrayList<>(), dev = new ArrayList<>(), mat = new ArrayList<>();
        for (JsonObject o : db().all("cyclopedia")) {
            if (o == c || !(Arrays.asList(J.s(c, "projectProduct", "").split(",")).contains(J.s(o, "id"))
                    || Arrays.asList(J.s(o, "projectProduct", "").split(",")).contains(J.s(c, "id")))) continue;
            JsonObject s = J.o("id", J.i(o, "id"), "type", J.i(o, "type"), "projectName", J.s(o, J.i(o, "type") == 2 ? "productName" : "projectName"), "showImg", J.s(o, "showImg"));
            (J.i(o, "type") == 3 ? dev : J.i(o, "type") == 4 ? mat : rel).add(s);
        }
        return ok(J.put(J.copy(c), "list", rel, "instrumentList", dev, "materialsList", mat));
    }

    // ---- prizes of the lottery (an H5 game) ----

    static JsonObject allWinning(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : db().all("winnings")) l.add(J.put(J.copy(w), "userName", name(user(J.i(w, "userId")))));
        return ok(l);
    }

    static JsonObject myWinning(Req r) {
        return ok(J.page(db().find("winnings", w -> J.i(w, "userId") == r.uid()), r).get("rows"));
    }

    // ---- private-traffic ads ----

    static JsonObject publishAdvertising(Req r) {
        need(r.has("cContent"), "请输入内容");
        db().add("ads", J.o("userId", r.uid(), "cContent", r.str("cContent"), "cNickName", r.str("cNickName"),
                "cPhone", r.str("cPhone"), "cPost", r.str("cPost"), "cType", r.i("cType", 1), "fileUrls", media(r.str("fileUrls")),
                "audit", 1, "clickNum", 0));
        return okMsg("发布成功", null);
    }

    /** queryAdvertisingList: the ads of one type; the contact is for members only. */
    static JsonObject queryAdvertisingList(Req r) {
        int type = r.i("type", 0);
        boolean vip = isVip(r.user);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : db().find("ads", a -> type == 0 || J.i(a, "cType") == type)) {
            JsonObject u = user(J.i(a, "userId"));
            JsonObject v = J.put(J.copy(a), "name", name(u), "avatar", J.s(u, "avatar"), "phone", vip ? J.s(u, "phone") : "");
            if (!vip) v.addProperty("cPhone", "");
            l.add(v);
        }
        return ok(J.page(l, r));
    }
}
