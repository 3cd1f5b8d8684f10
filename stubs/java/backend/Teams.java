package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Req;

/**
 * Part of the backend STAND-IN: teams (a team admin, role 4, invites or accepts members, who become
 * role 5 and share the admin's membership and watermark) and the team's material library.
 */
final class Teams extends Base {
    /** teamUsers: status 0 waiting, 1 in the team, 2 refused; joinedType 1 invited, 2 applied. */
    private Teams() {
    }

    static JsonObject admin(Req r) {
        need(J.i(r.user, "role") == 4, "只有团队管理员可以操作");
        return r.user;
    }

    static JsonObject entry(int userId) {
        List<JsonObject> l = db().find("teamUsers", t -> J.i(t, "userId") == userId && J.i(t, "status") != 3);
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject entryView(JsonObject t) {
        JsonObject u = user(J.i(t, "userId")), a = user(J.i(t, "teamUserId"));
        return J.put(J.copy(t), "name", name(u), "avatar", J.s(u, "avatar"), "phone", J.s(u, "phone"),
                "userPhone", J.s(u, "phone"), "teamUserPhone", J.s(a, "phone"), "role", J.s(u, "role"),
                "roleStr", J.i(u, "role") == 5 ? "子账号" : "用户", "type", J.i(t, "joinedType"));
    }

    static void join(JsonObject t) {
        t.addProperty("status", 1);
        JsonObject u = user(J.i(t, "userId"));
        u.addProperty("roleBeforeTeam", J.i(u, "role"));
        u.addProperty("role", 5);
        db().remove("teamUsers", o -> J.i(o, "userId") == J.i(u, "id") && o != t && J.i(o, "status") != 1);
    }

    static void leave(JsonObject t) {
        JsonObject u = user(J.i(t, "userId"));
        if (J.i(t, "status") == 1) u.addProperty("role", J.i(u, "roleBeforeTeam"));
        db().remove("teamUsers", o -> o == t);
    }

    static JsonObject queryTeamInfo(Req r) {
        JsonObject a = admin(r);
        if (!a.has("bindCode")) a.addProperty("bindCode", J.s(a, "code"));
        return ok(J.o("userNums", db().count("teamUsers", t -> J.i(t, "teamUserId") == J.i(a, "id") && J.i(t, "status") == 1),
                "bindCode", J.s(a, "bindCode")));
    }

    static JsonObject queryMyTeamUsers(Req r) {
        JsonObject a = admin(r);
        String seek = r.str("seek");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : db().find("teamUsers", t -> J.i(t, "teamUserId") == J.i(a, "id") && J.i(t, "status") != 2)) {
            JsonObject v = entryView(t);
            if (like(J.s(v, "name"), seek) || like(J.s(v, "phone"), seek)) l.add(v);
        }
        return ok(J.page(l, r));
    }

    static JsonObject invite(JsonObject a, JsonObject u, int joinedType) {
        need(u != null && J.i(u, "deleted") == 0, "该手机号未注册");
        need(u != a && J.i(u, "role") != 4, "该用户不能加入团队");
        JsonObject e = entry(J.i(u, "id"));
        need(e == null || J.i(e, "status") == 2, J.i(e, "status") == 1 ? "该用户已加入团队" : "已有待处理的申请");
        if (e != null) db().remove("teamUsers", o -> o == e);
        return db().add("teamUsers", J.o("teamUserId", J.i(a, "id"), "userId", J.i(u, "id"), "status", 0, "joinedType", joinedType));
    }

    static JsonObject inviterJoinTeam(Req r) {
        invite(admin(r), Accounts.byPhone(r.str("phone")), 1);
        return okMsg("邀请已发送", null);
    }

    static JsonObject applyForJoinTeam(Req r) {
        JsonObject a = Accounts.byPhone(r.str("phone"));
        need(a != null && J.i(a, "role") == 4, "该手机号不是团队管理员");
        invite(a, r.user, 2);
        return okMsg("已申请加入团队，请等待团队管理员同意", null);
    }

    /** inviterByWxJoinTeam: opening the admin's WeChat invitation joins at once. */
    static JsonObject inviterByWxJoinTeam(Req r) {
        JsonObject a = user(r.i("inviterUserId", 0));
        need(a != null && J.i(a, "role") == 4, "邀请已失效");
        join(invite(a, r.user, 1));
        return okMsg("已加入团队", null);
    }

    /** agreeOrNotInvitationJoinedTeam: the invited user answers, status 1 yes, 2 no. */
    static JsonObject agreeOrNotInvitationJoinedTeam(Req r) {
        JsonObject e = entry(r.uid());
        need(e != null && J.i(e, "status") == 0 && J.i(e, "joinedType") == 1
                && J.i(e, "teamUserId") == r.i("userId", 0), "邀请不存在");
        if (r.str("status").equals("1")) join(e);
        else e.addProperty("status", 2);
        return okMsg("操作成功", null);
    }

    /** examineJoinedTeam: the admin answers an application, status 1 yes, 2 no. */
    static JsonObject examineJoinedTeam(Req r) {
        JsonObject a = admin(r);
        JsonObject e = db().first("teamUsers", t -> J.i(t, "teamUserId") == J.i(a, "id") && J.i(t, "userId") == r.i("userId", 0) && J.i(t, "status") == 0);
        need(e != null, "申请不存在");
        if (r.str("status").equals("1")) join(e);
        else e.addProperty("status", 2);
        return okMsg("操作成功", null);
    }

    static JsonObject moveOutTeam(Req r) {
        JsonObject a = admin(r);
        JsonObject e = db().first("teamUsers", t -> J.i(t, "teamUserId") == J.i(a, "id") && J.i(t, "userId") == r.i("userId", 0));
        need(e != null, "该用户不在团队中");
        leave(e);
        return okMsg("移除成功", null);
    }

    static JsonObject outOfTeam(Req r) {
        JsonObject e = entry(r.uid());
        need(e != null && J.i(e, "status") == 1, "您还没有加入团队");
        leave(e);
        return okMsg("已退出团队", null);
    }

    static JsonObject queryJoinTeamIsOrNo(Req r) {
        JsonObject e = entry(r.uid());
        need(e != null, "未加入团队");
        return ok(J.put(entryView(e), "name", name(user(J.i(e, "teamUserId")))));
    }

    /** getOrDoWaitTeamList: type 1 lists the admin's open invitations and applications, 2 withdraws the invitations. */
    static JsonObject getOrDoWaitTeamList(Req r) {
        JsonObject a = admin(r);
        if (r.str("type").equals("2"))
            db().remove("teamUsers", t -> J.i(t, "teamUserId") == J.i(a, "id") && J.i(t, "status") == 0 && J.i(t, "joinedType") == 1);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : db().find("teamUsers", t -> J.i(t, "teamUserId") == J.i(a, "id") && J.i(t, "status") == 0)) l.add(entryView(t));
        return ok(J.o("nums", l.size(), "teamList", l));
    }

    /** showRedDotJoinTeam: succeeds only while something waits for the user's answer. */
    static JsonObject showRedDotJoinTeam(Req r) {
        boolean waiting = J.i(r.user, "role") == 4
                ? db().count("teamUsers", t -> J.i(t, "teamUserId") == r.uid() && J.i(t, "status") == 0 && J.i(t, "joinedType") == 2) > 0
                : db().count("teamUsers", t -> J.i(t, "userId") == r.uid() && J.i(t, "status") == 0 && J.i(t, "joinedType") == 1) > 0;
        need(waiting, "没有新消息");
        return ok("1");
    }

    // ---- the team's material library ----

    static JsonObject team(Req r) {
        JsonObject a = teamAdmin(r.user);
        need(a != null, "您还没有加入团队");
        return a;
    }

    static boolean mayPublish(JsonObject u, JsonObject a) {
        return u == a || J.i(a, "teamProductionStatus") == 1;
    }

    static JsonObject judgeProductionStatus(Req r) {
        JsonObject a = teamAdmin(r.user);
        return ok(a != null && mayPublish(r.user, a) ? "1" : "2");
    }

    static JsonObject setTeamProduction(Req r) {
        JsonObject a = admin(r);
        if (r.has("teamDwStatus")) a.addProperty("teamDwStatus", r.i("teamDwStatus", 1));
        if (r.has("teamProductionStatus")) a.addProperty("teamProductionStatus", r.i("teamProductionStatus", 1));
        return okMsg("设置成功", null);
    }

    static JsonObject addTeamProduction(Req r) {
        JsonObject a = team(r);
        need(mayPublish(r.user, a), "团队管理员未开放发布");
        need(r.has("fileUrl") || r.has("content"), "请输入内容");
        db().add("teamProductions", J.o("teamId", J.i(a, "id"), "userId", r.uid(), "content", r.str("content"),
                "fileUrl", media(r.str("fileUrl")), "isTop", r.i("isTop", 0), "type", r.i("type", 2),
                "source", r.str("source"), "deleted", 0));
        return okMsg("发布作品成功", null);
    }

    static JsonObject getTeamProduction(Req r) {
        JsonObject a = team(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : sorted(db().find("teamProductions", t -> J.i(t, "teamId") == J.i(a, "id") && J.i(t, "deleted") == 0),
                Comparator.comparingInt(t -> J.i(t, "isTop") == 1 ? 0 : 1))) { // the app unpins with isTop 2
            JsonObject u = user(J.i(t, "userId"));
            l.add(J.safety(J.put(J.copy(t), "userName", name(u), "userAvatar", J.s(u, "avatar"),
                    "fileViewUrl", J.s(t, "fileUrl")), "fileUrl", "fileViewUrl"));
        }
        return ok(J.page(l, r));
    }

    static JsonObject teamProduction(Req r, JsonObject a) {
        JsonObject t = db().get("teamProductions", r.str("teamProductionId"));
        need(t != null && J.i(t, "deleted") == 0 && J.i(t, "teamId") == J.i(a, "id"), "素材不存在");
        return t;
    }

    static JsonObject delTeamProduction(Req r) {
        JsonObject a = team(r);
        JsonObject t = teamProduction(r, a);
        need(r.user == a || J.i(t, "userId") == r.uid(), "只能删除自己发布的素材");
        t.addProperty("deleted", 1);
        return okMsg("删除成功", null);
    }

    static JsonObject setTop(Req r) {
        JsonObject a = admin(r);
        teamProduction(r, a).addProperty("isTop", r.i("isTop", 0));
        return okMsg("设置成功", null);
    }

    static JsonObject dwTeamProduction(Req r) {
        JsonObject a = team(r);
        JsonObject t = teamProduction(r, a);
        need(r.user == a || J.i(a, "teamDwStatus") != 2, "团队管理员未开放下载");
        t.addProperty("downloadNum", J.i(t, "downloadNum") + 1);
        List<String> f = new ArrayList<>();
        for (String s : J.s(t, "fileUrl", "").split(",")) if (!s.isEmpty()) f.add(s);
        return ok(f);
    }

    /** checkIsPublishOr: how many cases the user published to the team library (withdrawals need three). */
    static JsonObject checkIsPublishOr(Req r) {
        return ok(String.valueOf(db().count("teamProductions", t -> J.i(t, "userId") == r.uid() && J.i(t, "deleted") == 0)));
    }
}
