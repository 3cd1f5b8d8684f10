package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import backend.BackendServer.Req;

/**
 * Part of the backend STAND-IN: wallet and income, coins (packages, history, daily sign-in),
 * levels and weekly tasks, and orders. Paying by WeChat or Alipay is a billing service: such
 * orders are created unpaid and stay unpaid (the pay SDK stand-ins answer unpaid). Paying from
 * the wallet (payType 4) moves the user's own money and needs the balance.
 */
final class Money extends Base {
    /** orders: status 1 unpaid, 2 paid from the wallet. */
    static final int UNPAID = 1, PAID = 2;

    private Money() {
    }

    // ---- wallet ----

    /** status 1 the spending (withdrawals and payments), any other the income (types 1 and 2). */
    static JsonObject getYmzsIncomeRecord(Req r) {
        boolean in = r.i("status", 2) != 1;
        return ok(J.page(db().find("income", o -> J.i(o, "userId") == r.uid() && (J.i(o, "type") <= 2) == in), r));
    }

    static JsonObject getYmzsIncomeRecords(Req r) {
        JsonObject o = db().get("income", r.str("id"));
        need(o != null && J.i(o, "userId") == r.uid(), "记录不存在");
        return ok(o);
    }

    /** insertYmzsUserMoney: a withdrawal request, checked like the wallet screen checks it; it waits for review. */
    static JsonObject insertYmzsUserMoney(Req r) {
        JsonObject u = r.user;
        double m = r.d("inputMoney", 0);
        need(Integer.parseInt(J.s(Teams.checkIsPublishOr(r).getAsJsonObject(), "data")) >= 3, "需在团队素材库发布3条以上作品才能提现");
        need(J.i(u, "idcard") == 1, "请先完成实名认证");
        need(!J.s(u, "payPassword", "").isEmpty() && r.str("payPassword").equals(J.s(u, "payPassword")), "支付密码错误");
        JsonObject acc = db().get("thirdParty", r.str("thirdPartyId"));
        need(acc != null && J.i(acc, "userId") == r.uid(), "请选择提现账号");
        need(m > 0 && m <= J.d(u, "money"), "可提现余额不足");
        u.addProperty("money", J.d(u, "money") - m);
        u.addProperty("cashMoney", J.d(u, "cashMoney") + m);
        db().add("income", J.o("userId", r.uid(), "type", 3, "title", "提现", "takeMoney", m, "getMoney", m, "takeState", 1,
                "takeType", J.i(acc, "type"), "takeAccount", J.s(acc, "username", J.s(acc, "name")), "takeTime", J.now(),
                "takeNum", "TX" + System.currentTimeMillis()));
        return okMsg("提现申请已提交", null);
    }

    // ---- coins ----

    static JsonObject getBeautyCoin(Req r) {
        return ok(J.o("giveScan", J.i(db().conf("coin"), "giveScan"), "list", db().all("coinPackages")));
    }

    static JsonObject queryGoldStatistics(Req r) {
        int in = 0, out = 0;
        for (JsonObject g : db().find("goldDetails", g -> J.i(g, "userId") == r.uid()))
            if (J.i(g, "detailType") == 1) in += J.i(g, "goldNums");
            else out += J.i(g, "goldNums");
        return ok(J.o("balance", J.i(r.user, "balance"), "incomeNums", in, "expendNums", out));
    }

    static JsonObject queryGoldDetailed(Req r) {
        return ok(J.page(db().find("goldDetails", g -> J.i(g, "userId") == r.uid()), r));
    }

    /** Consecutive sign-in days up to today (or yesterday, when today isn't signed yet). */
    static int streak(JsonObject u) {
        Calendar c = Calendar.getInstance();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        if (!signed(u, f.format(c.getTime()))) c.add(Calendar.DAY_OF_MONTH, -1);
        int n = 0;
        while (signed(u, f.format(c.getTime()))) {
            n++;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return n;
    }

    static boolean signed(JsonObject u, String day) {
        return db().first("signs", s -> J.i(s, "userId") == J.i(u, "id") && day.equals(J.s(s, "day"))) != null;
    }

    static JsonObject todaySignOrNot(Req r) {
        return ok(J.o("succRecord", streak(r.user), "todayIsSign", signed(r.user, J.today()) ? 1 : 2));
    }

    /** The daily sign-in: coins and experience that grow with the streak (the seeded table). */
    static JsonObject sign(Req r) {
        need(!signed(r.user, J.today()), "今天已经签到过了");
        int day = Math.min(streak(r.user), 6);
        JsonObject c = db().conf("sign");
        int coins = c.getAsJsonArray("coins").get(day).getAsInt(), exp = c.getAsJsonArray("exp").get(day).getAsInt();
        db().add("signs", J.o("userId", r.uid(), "day", J.today()));
        coins(r.user, coins, 1, "每日签到");
        exp(r.user, exp);
        return okMsg("签到成功", J.o("coins", coins, "exp", exp, "succRecord", day + 1));
    }

    // ---- levels and tasks ----

    static JsonObject getLevel(Req r) {
        int e = J.i(r.user, "empiricalValue");
        JsonObject cur = levelOf(e), next = null;
        for (JsonObject l : db().all("levels")) if (next == null && J.i(l, "value") > e) next = l;
        int start = J.i(cur, "value"), end = next == null ? e : J.i(next, "value");
        return ok(J.o("empiricalValue", e, "level", J.i(cur, "level"), "scan", J.i(cur, "scan"),
                "levelAdd", next == null ? J.i(cur, "level") : J.i(next, "level"), "empiricaAdd", Math.max(0, end - e),
                "empiricalValueStart", start, "empiricalValueStartEnd", end,
                "publishNums", db().count("productions", p -> J.i(p, "userId") == r.uid() && Content.visible(p)),
                "downloadNums", db().count("downloads", d -> J.i(d, "userId") == r.uid())));
    }

    static String weekStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (c.getTimeInMillis() > System.currentTimeMillis()) c.add(Calendar.DAY_OF_MONTH, -7);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** statisticalPublish: this week's tasks (seeded; type 1 publish, 2 download, 3 a paid coin order) with how far the user got. */
    static JsonObject statisticalPublish(Req r) {
        String from = weekStart();
        int me = r.uid();
        List<JsonObject> list = new ArrayList<>();
        int done = 0;
        for (JsonObject t : db().all("tasks")) {
            String kind = J.s(t, "tasksType");
            int n = kind.equals("1") ? db().count("productions", p -> J.i(p, "userId") == me && J.s(p, "createTime", "").compareTo(from) >= 0)
                    : kind.equals("2") ? db().count("downloads", d -> J.i(d, "userId") == me && J.s(d, "time", "").compareTo(from) >= 0)
                    : db().count("orders", o -> J.i(o, "userId") == me && J.i(o, "orderType") == 3 && J.i(o, "status") == PAID
                            && J.s(o, "payTime", "").compareTo(from) >= 0);
            boolean fin = n >= J.i(t, "tasksTotalNums");
            if (fin) done++;
            list.add(J.put(J.copy(t), "tasksNums", Math.min(n, J.i(t, "tasksTotalNums")), "tasksFinishType", fin));
        }
        return ok(J.o("weeklyTasks", done, "weeklyFinishType", done == list.size(), "list", list));
    }

    // ---- orders ----

    static JsonObject order(Req r, int orderType, String name, double money, int payType, Object... extra) {
        need(money > 0, "金额有误");
        need(payType == 2 || payType == 3 || payType == 4, "请选择支付方式");
        JsonObject o = db().add("orders", J.put(J.o("orderNum", "YM" + System.currentTimeMillis() + (int) (Math.random() * 1000),
                "userId", r.uid(), "orderType", orderType, "orderName", name, "orderMoney", money, "payType", payType,
                "status", UNPAID, "phone", J.s(r.user, "phone"), "userName", name(r.user)), extra));
        return o;
    }

    /** The reply to a new order: paid from the wallet at once, else the pay parameters of the (unpaid) order. */
    static JsonObject payReply(Req r, JsonObject o, Runnable onPaid) {
        int payType = J.i(o, "payType");
        if (payType == 4) {
            need(J.d(r.user, "money") >= J.d(o, "orderMoney"), "余额不足");
            r.user.addProperty("money", J.d(r.user, "money") - J.d(o, "orderMoney"));
            J.put(o, "status", PAID, "payTime", J.now());
            db().add("income", J.o("userId", r.uid(), "type", J.i(o, "orderType") == 1 ? 5 : J.i(o, "orderType") == 2 ? 6 : 7,
                    "title", J.s(o, "orderName"), "getMoney", J.d(o, "orderMoney"), "orderNum", J.s(o, "orderNum")));
            onPaid.run();
            return okMsg("支付成功", J.s(o, "orderNum"));
        }
        JsonObject pay = db().conf("pay");
        if (payType == 2) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            String sign;
            try {
                sign = Accounts.md5(J.s(o, "orderNum") + nonce + ts).toUpperCase();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return okMsg("下单成功", J.o("appId", J.s(pay, "wxAppId"), "partnerId", J.s(pay, "wxPartnerId"),
                    "prepayId", "wx" + J.s(o, "orderNum"), "nonceStr", nonce, "timeStamp", ts,
                    "packageValue", "Sign=WXPay", "sign", sign, "orderNum", J.s(o, "orderNum")));
        }
        return okMsg("下单成功", J.o("orderNum", J.s(o, "orderNum"), "body", "app_id=" + J.s(pay, "aliAppId")
                + "&method=alipay.trade.app.pay&out_trade_no=" + J.s(o, "orderNum") + "&total_amount=" + J.d(o, "orderMoney")
                + "&subject=" + J.s(o, "orderName")));
    }

    static void addDays(JsonObject u, String field, int days) {
        long from = Math.max(System.currentTimeMillis(), J.time(J.s(u, field)));
        u.addProperty(field, J.date(from + days * 86_400_000L));
    }

    /**
     * The price table of the app's version (versionsType); the app sends type 2 as it sends
     * sideType 2 (the Android client), so type doesn't pick the sets. A set's own type is the
     * membership it sells (1 personal, 2 team).
     */
    static JsonObject getMemberSet(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : db().all("memberSets"))
            if (!r.has("versionsType") || r.str("versionsType").equals(J.s(s, "versionsType"))) l.add(s);
        return ok(l);
    }

    /** createMemberNewOrder: membership of a seeded set; a team set makes the buyer a team admin. */
    static JsonObject createMemberNewOrder(Req r) {
        JsonObject set = db().get("memberSets", r.str("setId"));
        need(set != null, "套餐不存在");
        JsonObject o = order(r, 1, J.s(set, "descs"), J.d(set, "packagePrice"), r.i("payType", 2),
                "setId", J.i(set, "id"), "memberDays", J.i(set, "days"), "memberType", J.i(set, "type"));
        return payReply(r, o, () -> {
            addDays(r.user, "expireTime", J.i(set, "days"));
            if (J.i(set, "type") == 2 && J.i(r.user, "role") == 0) r.user.addProperty("role", 4);
        });
    }

    static JsonObject coinPackage(String id) {
        JsonObject c = db().first("coinPackages", o -> J.s(o, "coinId").equals(id));
        need(c != null, "套餐不存在");
        return c;
    }

    static JsonObject createBeautyCoinOrder(Req r) {
        JsonObject c = coinPackage(r.str("coinId"));
        int n = J.i(c, "coinNums") + J.i(c, "giveCoinNums");
        JsonObject o = order(r, 3, n + "一美币", J.d(c, "prices"), r.i("payType", 2), "coinNums", n);
        return payReply(r, o, () -> coins(r.user, n, 2, "充值"));
    }

    /** createGoldOrder / createOrder: coins by number at the seeded price of one coin. */
    static JsonObject createGoldOrder(Req r) {
        int n = r.i("goldNums", 0);
        need(n > 0, "请选择数量");
        double price = n * J.d(db().conf("coin"), "price");
        JsonObject o = order(r, 3, n + "一美币", price, r.i("payType", 2), "coinNums", n);
        return payReply(r, o, () -> coins(r.user, n, 2, "充值"));
    }

    /**
     * createClassesOrder: a course series (seeded class type) by its dictCode; the course detail's
     * buy sends a single course's id in its place, which makes an order for that course.
     */
    static JsonObject createClassesOrder(Req r) {
        JsonObject t = db().first("classTypes", o -> J.s(o, "dictCode").equals(r.str("dictCode")));
        JsonObject c = t == null ? db().get("courses", r.str("dictCode")) : null;
        if (c != null) return payReply(r, order(r, 2, J.s(c, "curriculumName"), J.d(c, "price"), r.i("payType", 2), "curriculumId", J.i(c, "id")), () -> { });
        need(t != null, "课程不存在");
        JsonObject o = order(r, 2, J.s(t, "dictLabel"), J.d(t, "price"), r.i("payType", 2), "dictCode", J.s(t, "dictCode"));
        return payReply(r, o, () -> db().add("classBuys", J.o("userId", r.uid(), "dictCode", J.s(t, "dictCode"))));
    }

    /** The per-download and course orders of the old screens: WeChat or Alipay, unpaid. */
    static JsonObject downloadOrder(Req r, int payType) {
        JsonObject p = Content.production(r.str("productionId"));
        return payReply(r, order(r, 5, "下载作品", r.d("money", J.i(p, "price") * J.d(db().conf("coin"), "money")),
                payType, "productionId", J.i(p, "id")), () -> { });
    }

    static JsonObject createDownLoadOrder(Req r) {
        need(r.i("payType", 2) != 4, "请选择支付方式");
        return downloadOrder(r, r.i("payType", 2));
    }

    static JsonObject addDownLoadOrder(Req r) {
        return downloadOrder(r, 2);
    }

    static JsonObject aliDownLoadOrder(Req r) {
        return downloadOrder(r, 3);
    }

    static JsonObject addYmzsCurriculumPay(Req r) {
        JsonObject c = Courses.course(r.str("curriculumId"));
        return payReply(r, order(r, 2, J.s(c, "curriculumName"), J.d(c, "price"), 2, "curriculumId", J.i(c, "id")), () -> { });
    }
}
