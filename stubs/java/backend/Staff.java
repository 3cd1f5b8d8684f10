package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Req;

/**
 * Part of the backend STAND-IN: the staff console. Staff (role 1, 6, 8) submit offline sales
 * orders that finance staff (operating not "0") approve or turn down; approval records the
 * review and grants nothing. Staff make payment links (orders that stay unpaid here) and look after
 * the users they invited.
 */
final class Staff extends Base {
    /** offline orders: takeState 1 waiting for finance, 2 approved, 3 turned down. */
    private Staff() {
    }

    static boolean finance(JsonObject u) {
        return isStaff(u) && !"0".equals(J.s(u, "operating", "0"));
    }

    static JsonObject orderView(JsonObject o) {
        JsonObject s = user(J.i(o, "createUserId")), sys = db().first("sysUsers", x -> J.i(x, "userId") == J.i(o, "sysUserId"));
        return J.put(J.copy(o), "staffName", name(s), "staffPhone", J.s(s, "phone"), "createName", name(s),
                "sysUserName", sys == null ? "" : J.s(sys, "userName"), "remittanceImg", J.s(o, "ossFiles"));
    }

    static String typeName(int type, int month) {
        return type == 5 ? "充值一美币" : month + "个月" + (type == 2 ? "团队版会员" : type == 4 ? "定制版会员" : "个人版会员");
    }

    /** employeeToAddOrder: a sale the customer paid offline (remittance picture), for finance to check. */
    static JsonObject employeeToAddOrder(Req r) {
        needStaff(r);
        JsonObject c = Accounts.byPhone(r.str("phone"));
        need(c != null, "该手机号未注册");
        int type = r.i("type", 1), month = r.i("month", 12);
        need(type == 5 ? r.i("coinNums", 0) > 0 : r.has("expireDate"), type == 5 ? "请输入一美币数量" : "请选择到期日期");
        need(r.d("money", 0) > 0, "请输入金额");
        db().add("offlineOrders", J.o("orderNum", "XX" + System.currentTimeMillis(), "orderName", typeName(type, month),
                "orderType", type == 4 ? 11 : 9, "payType", type == 5 ? 5 : 0, // the app's offline orders: 11 custom, 9 the rest (5 coins)
                "memberType", type, "month", String.valueOf(month), "orderMoney", r.d("money", 0),
                "expireDate", r.str("expireDate"), "phone", r.str("phone"), "userId", J.i(c, "id"), "ymzsUserId", J.i(c, "id"),
                "userName", name(c), "role", J.i(c, "role"), "remark", r.str("remark"), "ossFiles", media(r.str("ossFiles")),
                "sysUserId", r.i("sysUserId", 0), "description", r.str("description"), "coinNums", r.str("coinNums"),
                "createUserId", r.uid(), "staff", r.uid(), "takeState", 1, "status", 1));
        return okMsg("提交成功", null);
    }

    static JsonObject employeeToQueryOrderList(Req r) {
        needStaff(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : db().find("offlineOrders", o -> J.i(o, "createUserId") == r.uid() || finance(r.user) && J.i(o, "takeState") == 1))
            l.add(orderView(o));
        return ok(J.page(l, r));
    }

    static JsonObject financialToQueryOrderList(Req r) {
        need(finance(r.user), "没有权限");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : db().find("offlineOrders", o -> J.i(o, "takeState") == 1)) l.add(orderView(o));
        return ok(J.page(l, r));
    }

    static JsonObject financialToQueryOrderHisList(Req r) {
        need(finance(r.user), "没有权限");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : db().find("offlineOrders", o -> J.i(o, "takeState") != 1 && J.i(o, "auditor") == r.uid())) l.add(orderView(o));
        return ok(J.page(l, r));
    }

    static JsonObject financialShowOrderHisDetails(Req r) {
        need(finance(r.user) || isStaff(r.user), "没有权限");
        JsonObject o = db().get("offlineOrders", r.str("orderId"));
        if (o == null) o = db().first("offlineOrders", x -> r.str("orderId").equals(J.s(x, "orderNum")));
        need(o != null, "订单不存在");
        return ok(orderView(o));
    }

    /** financialToAuditOrder: takeState 2 approves, 3 turns down. */
    static JsonObject financialToAuditOrder(Req r) {
        need(finance(r.user), "没有权限");
        JsonObject o = db().first("offlineOrders", x -> r.str("orderNum").equals(J.s(x, "orderNum")));
        need(o != null, "订单不存在");
        need(J.i(o, "takeState") == 1, "该订单已审核");
        boolean yes = r.str("takeState").equals("2");
        J.put(o, "takeState", yes ? 2 : 3, "reason", r.str("reason"), "auditor", r.uid(), "finishTime", J.now(), "status", yes ? 2 : 1);
        // Approval records the review only: membership and coins come from payment, a billing service
        // whose stand-ins answer unpaid, so no approval here grants them.
        if (yes) message(J.i(o, "userId"), "订单审核", J.s(o, "orderName") + "审核通过", null);
        return okMsg("审核成功", null);
    }

    static JsonObject querySysUsersSelect(Req r) {
        return ok(db().all("sysUsers"));
    }

    // ---- payment links ----

    /**
     * createOfflineOrder: an order the customer pays through a link; paying is a billing service, so it stays unpaid.
     * orderType 13 is a coin top-up, as LinkDetailActivity reads it.
     */
    static JsonObject createOfflineOrder(Req r) {
        needStaff(r);
        int type = r.i("type", 1), month = r.i("month", 12);
        need(r.str("phone").matches("1\\d{10}"), "请输入正确的手机号");
        double money = r.d("offlineMoney", r.d("goldMoney", 0));
        need(money > 0, "请输入金额");
        JsonObject o = db().add("orders", J.o("orderNum", "LK" + System.currentTimeMillis(), "orderName", typeName(type, month),
                "orderType", type == 5 ? 13 : 10, "link", 1, "memberType", type, "type", type, "month", String.valueOf(month), "orderMoney", money, "money", money,
                "phone", r.str("phone"), "expireDate", r.str("expireDate"), "description", r.str("description"),
                "coinNums", r.i("coinNums", 0), "sysUserId", r.i("sysUserId", 0), "coalitionCircleId", r.str("coalitionCircleId"),
                "createUserId", r.uid(), "status", Money.UNPAID, "payType", 0));
        return ok(o);
    }

    /** checkOrderLines: the staff member's links, status 1 unpaid or 2 paid. */
    static JsonObject checkOrderLines(Req r) {
        needStaff(r);
        return ok(J.page(db().find("orders", o -> J.i(o, "createUserId") == r.uid() && J.i(o, "link") == 1
                && (!r.has("status") || r.str("status").equals(J.s(o, "status")))), r));
    }

    static JsonObject link(Req r) {
        needStaff(r);
        JsonObject o = db().get("orders", r.str("orderId"));
        need(o != null && J.i(o, "createUserId") == r.uid(), "订单不存在");
        return o;
    }

    static JsonObject checkOrderDetails(Req r) {
        JsonObject o = link(r);
        JsonObject sys = db().first("sysUsers", x -> J.i(x, "userId") == J.i(o, "sysUserId"));
        JsonObject c = Accounts.byPhone(J.s(o, "phone"));
        return ok(J.put(J.copy(o), "sysUserName", sys == null ? "" : J.s(sys, "userName"), "userName", name(c)));
    }

    static JsonObject deleteOrder(Req r) {
        JsonObject o = link(r);
        need(J.i(o, "status") == Money.UNPAID, "已支付的订单不能删除");
        db().remove("orders", x -> x == o);
        return okMsg("删除成功", null);
    }

    // ---- the users a staff member invited ----

    static JsonObject invitedView(JsonObject u) {
        int id = J.i(u, "id");
        return J.put(userView(u), "myIsShow", db().count("users", x -> J.i(x, "inviterId") == id) > 0);
    }

    static boolean active(JsonObject u) {
        return J.time(J.s(u, "expireTime")) > System.currentTimeMillis();
    }

    /**
     * newGetStaffYmzsUsers: the users the caller (or, given userId, one of their users) invited; seekType "2" those whose
     * membership runs (MyInvitationListActivity's have_time, counted as noExceed), "1" the others (no_have_time, exceed).
     */
    static JsonObject newGetStaffYmzsUsers(Req r) {
        int who = r.has("userId") ? r.i("userId", 0) : r.uid();
        if (who != r.uid()) need(J.i(user(who), "inviterId") == r.uid() || isStaff(r.user), "没有权限");
        String seek = r.str("seek"), type = r.str("seekType");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : db().find("users", u -> J.i(u, "inviterId") == who && J.i(u, "deleted") == 0
                && (like(name(u), seek) || like(J.s(u, "phone"), seek))
                && (type.isEmpty() || type.equals("2") == active(u))))
            l.add(invitedView(u));
        return ok(J.page(l, r));
    }

    static JsonObject newGetStaffYmzsUserNumBySeekType(Req r) {
        List<JsonObject> l = db().find("users", u -> J.i(u, "inviterId") == r.uid() && J.i(u, "deleted") == 0);
        int on = 0;
        for (JsonObject u : l) if (active(u)) on++;
        return ok(J.o("all", l.size(), "noExceed", on, "exceed", l.size() - on));
    }

    /** upStaffYmzsUsers: state "1" disables an invited user's account, "2" enables it again. */
    static JsonObject upStaffYmzsUsers(Req r) {
        needStaff(r);
        JsonObject u = user(r.i("userId", 0));
        need(u != null && (J.i(u, "inviterId") == r.uid() || J.i(u, "staff") == r.uid()), "没有权限");
        u.addProperty("state", r.str("state").equals("1") ? 1 : 0);
        if (J.i(u, "state") == 1) db().remove("tokens", t -> J.i(t, "userId") == J.i(u, "id"));
        return okMsg("设置成功", null);
    }

    /** generalYmzsUsers: the caller's invitations that led to a membership, and those that didn't yet. */
    static JsonObject generalYmzsUsers(Req r) {
        List<JsonObject> yes = new ArrayList<>(), no = new ArrayList<>();
        for (JsonObject u : db().find("users", u -> J.i(u, "inviterId") == r.uid() && J.i(u, "deleted") == 0)) {
            JsonObject v = J.o("name", name(u), "phone", J.s(u, "phone"), "avatar", J.s(u, "avatar"), "createTime", J.s(u, "createTime"));
            (active(u) ? yes : no).add(v);
        }
        JsonObject c = db().conf("register");
        return ok(J.o("userSuccessList", yes, "userFailList", no, "inviteSuccessNums", yes.size(), "inviteFailNums", no.size(),
                "beautyCoinNums", (yes.size() + no.size()) * J.i(c, "inviterCoins"), "empiricalValue", (yes.size() + no.size()) * J.i(c, "inviterExp"),
                "memberDays", 0));
    }

    /** downLoadUsers: "0" lets a staff member see the console entry, "1" hides it from others. */
    static JsonObject downLoadUsers(Req r) {
        return ok(isStaff(r.user) ? "0" : "1");
    }
}
