package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Req;

/**
 * Part of the backend STAND-IN: the seeded courses (lists, detail, catalogue, comments,
 * favourites, lecturers) and the paid class series, which plays on the first device only.
 */
final class Courses extends Base {
    private Courses() {
    }

    static JsonObject course(String id) {
        JsonObject c = db().get("courses", id);
        need(c != null, "课程不存在");
        return c;
    }

    static boolean collected(int userId, JsonObject c) {
        return db().first("courseFavs", f -> J.i(f, "userId") == userId && J.i(f, "curid") == J.i(c, "id")) != null;
    }

    static boolean paid(int userId, JsonObject c) {
        return J.d(c, "price") == 0 || db().first("orders", o -> J.i(o, "userId") == userId
                && J.i(o, "curriculumId") == J.i(c, "id") && J.i(o, "status") == Money.PAID) != null;
    }

    static JsonObject view(JsonObject c, int viewer) {
        JsonObject l = db().get("lecturers", J.i(c, "lecturer"));
        return J.put(J.copy(c), "lecturerName", J.s(l, "lecturerName"), "lecturerAvatar", J.s(l, "lecturerAvatar"),
                "isCollection", collected(viewer, c) ? 1 : 0, "isPay", paid(viewer, c) ? 1 : 0,
                "count", db().count("courseComments", m -> J.i(m, "curriculumId") == J.i(c, "id")));
    }

    static List<JsonObject> views(List<JsonObject> l, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : l) out.add(view(c, viewer));
        return out;
    }

    static JsonObject getYmzsCurriculumList(Req r) {
        return ok(J.page(views(db().find("courses", c -> !r.has("curriculumType") || r.str("curriculumType").equals(J.s(c, "type"))), 0), r));
    }

    /** getClassList: courses by lecturer (userId) or type, as a plain list of the page. */
    static JsonObject getClassList(Req r) {
        List<JsonObject> l = views(db().find("courses", c -> (!r.has("userId") || r.str("userId").equals(J.s(c, "lecturer")))
                && (!r.has("type") || r.str("type").equals(J.s(c, "type")))), r.uid());
        return ok(J.page(l, r).get("rows"));
    }

    static JsonObject selClassDetail(Req r) {
        JsonObject c = course(r.str("id"));
        c.addProperty("viewCounts", J.i(c, "viewCounts") + 1);
        JsonObject v = view(c, r.uid());
        if (J.i(v, "isPay") == 0) v.addProperty("curriculumVideo", "");
        return ok(v);
    }

    /** selAllClassById: the catalogue; the videos of a paid course are given to those who bought it. */
    static JsonObject selAllClassById(Req r) {
        JsonObject c = course(r.str("id"));
        boolean pay = paid(r.uid(), c);
        List<JsonObject> child = new ArrayList<>();
        for (JsonObject ch : J.list(c.get("child"))) {
            JsonObject v = J.copy(ch);
            if (!pay && J.i(ch, "isFree") != 1) v.addProperty("curriculumVideo", "");
            child.add(v);
        }
        return ok(J.o("id", J.i(c, "id"), "curriculumName", J.s(c, "curriculumName"), "child", child));
    }

    static JsonObject getYmzsCurriculumCommentList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : db().find("courseComments", m -> r.str("curriculumId").equals(J.s(m, "curriculumId")))) {
            JsonObject u = user(J.i(m, "userId"));
            l.add(J.put(J.copy(m), "ymzsUserName", name(u), "ymzsUserAvatar", J.s(u, "avatar")));
        }
        // msg "1": the user may comment (the screens then show the evaluate bar): has the course and no comment on it yet.
        boolean mine = db().first("courseComments", m -> r.str("curriculumId").equals(J.s(m, "curriculumId")) && J.i(m, "userId") == r.uid()) != null;
        return okMsg(r.user != null && paid(r.uid(), course(r.str("curriculumId"))) && !mine ? "1" : "0", J.page(l, r).get("rows"));
    }

    static JsonObject comment(Req r, String idKey) {
        JsonObject c = course(r.str(idKey));
        need(r.has("content"), "请输入评价内容");
        db().add("courseComments", J.o("curriculumId", J.i(c, "id"), "userId", r.uid(), "content", r.str("content"),
                "contentLevel", r.d("contentLevel", 5)));
        return okMsg("评价成功", null);
    }

    static JsonObject addYmzsCurriculumComment(Req r) {
        return comment(r, "curriculumId");
    }

    static JsonObject videoComment(Req r) {
        return comment(r, "ymzsCurriculumId");
    }

    /** collectionClass: status 1 adds the course to the favourites, 0 takes it out. */
    static JsonObject collectionClass(Req r) {
        JsonObject c = course(r.str("curid"));
        db().remove("courseFavs", f -> J.i(f, "userId") == r.uid() && J.i(f, "curid") == J.i(c, "id"));
        if (r.i("status", 1) == 1) db().add("courseFavs", J.o("userId", r.uid(), "curid", J.i(c, "id")));
        return okMsg(r.i("status", 1) == 1 ? "收藏成功" : "取消收藏", null);
    }

    static JsonObject selCollection(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : db().find("courseFavs", f -> J.i(f, "userId") == r.uid())) {
            JsonObject c = db().get("courses", J.i(f, "curid"));
            if (c != null) l.add(view(c, r.uid()));
        }
        return ok(J.o("total", l.size(), "data", J.page(l, r).get("rows")));
    }

    /** getYmzsCurriculumPayList: the courses the user paid for. */
    static JsonObject getYmzsCurriculumPayList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db().all("courses")) if (J.d(c, "price") > 0 && paid(r.uid(), c)) l.add(view(c, r.uid()));
        return ok(J.o("total", l.size(), "data", J.page(l, r).get("rows")));
    }

    static JsonObject selLecturerInt(Req r) {
        JsonObject l = db().get("lecturers", r.str("id"));
        need(l != null, "导师不存在");
        return ok(l);
    }

    // ---- the paid class series ----

    static boolean bought(Req r, String dictCode) {
        return db().first("classBuys", b -> J.i(b, "userId") == r.uid() && dictCode.equals(J.s(b, "dictCode"))) != null;
    }

    static JsonObject queryClassesTypeId(Req r) {
        List<JsonObject> t = db().all("classTypes");
        need(!t.isEmpty(), "暂无课程");
        return ok(t.get(0));
    }

    static JsonObject queryBuyClassesIsOrNo(Req r) {
        return ok(bought(r, r.str("dictCode")) ? "1" : "2");
    }

    static JsonObject queryClassesOrderIsOrNo(Req r) {
        return ok(bought(r, r.str("dictCode")) ? "1" : "2");
    }

    /** The series plays on the device that first opened it (identificationCode) and no other. */
    static void device(Req r, String dictCode) {
        need(bought(r, dictCode), "请先购买课程");
        need(r.has("identificationCode"), "设备信息缺失");
        if (J.s(r.user, "identificationCode") == null) r.user.addProperty("identificationCode", r.str("identificationCode"));
        need(r.str("identificationCode").equals(J.s(r.user, "identificationCode")), "该课程已绑定其他设备，不能在本设备播放");
    }

    /** queryClassesList: the classes of a bought series. */
    static JsonObject queryClassesList(Req r) {
        device(r, r.str("dictCode"));
        return ok(J.page(db().find("classes", c -> r.str("dictCode").equals(J.s(c, "dictCode"))), r));
    }

    /** queryClassesVidesList: the videos of one class, without their addresses. */
    static JsonObject queryClassesVidesList(Req r) {
        JsonObject c = db().get("classes", r.str("classesId"));
        need(c != null && bought(r, J.s(c, "dictCode")), "请先购买课程");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : db().find("classVideos", v -> J.i(v, "classesId") == J.i(c, "id"))) {
            JsonObject o = J.copy(v);
            o.remove("videoUrl");
            l.add(o);
        }
        return ok(J.page(l, r));
    }

    /** queryClassesVidesPlay: a video's address, for the bound device only. */
    static JsonObject queryClassesVidesPlay(Req r) {
        JsonObject v = db().get("classVideos", r.str("id"));
        need(v != null, "视频不存在");
        JsonObject c = db().get("classes", J.i(v, "classesId"));
        device(r, J.s(c, "dictCode"));
        v.addProperty("viewCounts", J.i(v, "viewCounts") + 1);
        return ok(J.s(v, "videoUrl"));
    }
}
