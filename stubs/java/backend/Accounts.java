package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

import backend.BackendServer.Req;

/** Part of the backend STAND-IN: accounts, SMS codes, log-in, profile, pay password, third-party accounts. */
final class Accounts extends Base {
    private static final Random RND = new Random();

    private Accounts() {
    }

    static JsonObject byPhone(String phone) {
        return db().first("users", u -> phone.equals(J.s(u, "phone")) && J.i(u, "deleted") == 0);
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The request signature MD5(MD5(phone + salt1) + salt2), for one of the seeded salt pairs. */
    static boolean signed(String phone, String sign) throws Exception {
        for (JsonElement p : db().conf("sms").getAsJsonArray("salts")) {
            JsonArray a = p.getAsJsonArray();
            if (md5(md5(phone + a.get(0).getAsString()) + a.get(1).getAsString()).equalsIgnoreCase(sign)) return true;
        }
        return false;
    }

    /** "Sends" a code: the stand-in writes it to the log and keeps it for the check. */
    private static JsonObject send(Req r, boolean mustExist, boolean sign) throws Exception {
        String phone = r.str("phone");
        need(phone.matches("1\\d{10}"), "手机号格式错误");
        need(!sign || signed(phone, r.str("signPhone")), "签名错误");
        JsonObject u = byPhone(phone);
        if (mustExist) need(u != null, "该手机号未注册");
        String code = String.format("%06d", RND.nextInt(1000000));
        db().remove("sms", s -> phone.equals(J.s(s, "phone")));
        db().add("sms", J.o("phone", phone, "code", code, "time", System.currentTimeMillis()));
        System.out.println("[backend] SMS to " + phone + ": your code is " + code);
        return okMsg("发送成功", u == null ? "1" : "0");
    }

    static JsonObject sendSignCode(Req r) throws Exception {
        return send(r, false, true);
    }

    static JsonObject sendSignCode2(Req r) throws Exception {
        return send(r, true, true);
    }

    /** sendAuthCode / sendAuthCode2: the code for logging in by SMS (these calls carry no signature). */
    static JsonObject sendAuthCode(Req r) throws Exception {
        return send(r, true, false);
    }

    /** Checks and uses up the code last sent to the phone. */
    static void useCode(String phone, String code) {
        int minutes = J.i(db().conf("sms"), "validMinutes");
        JsonObject s = db().first("sms", o -> phone.equals(J.s(o, "phone")));
        need(s != null && J.s(s, "code").equals(code)
                && System.currentTimeMillis() - (long) J.d(s, "time") < minutes * 60_000L, "验证码错误或已过期");
        db().remove("sms", o -> o == s);
    }

    static JsonObject checkCode(Req r) {
        useCode(r.str("phone"), r.str("code"));
        JsonObject u = byPhone(r.str("phone"));
        if (u != null) u.addProperty("payPwdUntil", System.currentTimeMillis() + 600_000L);
        return ok("1");
    }

    static String inviteCode() {
        while (true) {
            String c = String.format("%06d", RND.nextInt(1000000));
            if (db().first("users", u -> c.equals(J.s(u, "code"))) == null) return c;
        }
    }

    static JsonObject register(Req r) {
        String phone = r.str("phone");
        need(phone.matches("1\\d{10}"), "手机号格式错误");
        JsonObject inviter = null;
        if (r.has("userCode")) {
            inviter = db().first("users", u -> r.str("userCode").equals(J.s(u, "code")) && J.i(u, "deleted") == 0);
            need(inviter != null, "邀请码不存在");
        }
        useCode(phone, r.str("code"));
        JsonObject u = byPhone(phone);
        boolean wx = r.i("type", 1) == 2;
        if (u != null) {
            need(wx && r.has("uid"), "该手机号已注册");
            u.addProperty("uid", r.str("uid"));
            return okMsg("绑定成功", J.i(u, "id"));
        }
        need(wx || r.has("password"), "请输入密码");
        JsonObject conf = db().conf("register");
        u = J.o("phone", phone, "password", r.str("password"), "name", r.has("name") ? r.str("name") : null,
                "avatar", media(r.str("avatar")), "code", inviteCode(), "role", 0, "balance", J.i(conf, "coins"),
                "money", 0, "empiricalValue", 0, "wxType", 1, "fontType", "1", "diaphaneity", "0", "operating", "0",
                "isShow", 0, "customIs", "0", "imgNumsEveryDay", J.i(conf, "imgNumsEveryDay"),
                "videoNumsEveryDay", J.i(conf, "videoNumsEveryDay"), "state", 0, "idcard", 0, "deleted", 0);
        if (wx) u.addProperty("uid", r.str("uid"));
        if (inviter != null) {
            setInviter(u, inviter);
            coins(inviter, J.i(conf, "inviterCoins"), 5, "邀请好友");
            exp(inviter, J.i(conf, "inviterExp"));
        }
        db().add("users", u);
        return okMsg("注册成功", J.i(u, "id"));
    }

    /** The inviter, and the staff member who looks after the new user (the inviter's own staff). */
    static void setInviter(JsonObject u, JsonObject inviter) {
        u.addProperty("inviterId", J.i(inviter, "id"));
        u.addProperty("staff", isStaff(inviter) ? J.i(inviter, "id") : J.i(inviter, "staff"));
    }

    static JsonObject login(Req r) {
        JsonObject u;
        if (r.i("type", 1) == 2 && r.has("uid")) {
            u = db().first("users", o -> r.str("uid").equals(J.s(o, "uid")) && J.i(o, "deleted") == 0);
            need(u != null, "该微信未绑定手机号");
        } else {
            u = byPhone(r.str("phone"));
            need(u != null, "该手机号未注册");
            if (r.has("password")) need(r.str("password").equals(J.s(u, "password")), "账号或密码错误");
            else useCode(r.str("phone"), r.str("code"));
        }
        need(J.i(u, "state") == 0, "账号已被冻结");
        String token = UUID.randomUUID().toString().replace("-", "");
        db().add("tokens", J.o("token", token, "userId", J.i(u, "id")));
        u.addProperty("lastloginTime", J.now());
        return okMsg("登录成功", token);
    }

    static JsonObject forgetPassword(Req r) {
        JsonObject u = byPhone(r.str("phone"));
        need(u != null, "该手机号未注册");
        need(r.has("password"), "请输入密码");
        useCode(r.str("phone"), r.str("code"));
        u.addProperty("password", r.str("password"));
        return okMsg("修改成功", null);
    }

    static JsonObject upPhone(Req r) {
        String phone = r.str("phone");
        need(phone.matches("1\\d{10}"), "手机号格式错误");
        need(byPhone(phone) == null, "该手机号已注册");
        useCode(phone, r.str("code"));
        r.user.addProperty("phone", phone);
        return okMsg("修改成功", null);
    }

    static JsonObject upPassword(Req r) {
        need(r.str("oldPassword").equals(J.s(r.user, "password", "")), "原密码错误");
        need(r.has("newPassword"), "请输入新密码");
        r.user.addProperty("password", r.str("newPassword"));
        return okMsg("修改成功", null);
    }

    static JsonObject getOneYmzsUser(Req r) {
        return ok(userView(r.user));
    }

    /** Free once a period, otherwise renaming costs the seeded number of coins. */
    private static boolean freeRename(JsonObject u) {
        long last = J.time(J.s(u, "editNameDate"));
        return last == 0 || System.currentTimeMillis() - last > J.i(db().conf("rename"), "freeDays") * 86_400_000L;
    }

    static JsonObject canEditName(Req r) {
        JsonObject c = db().conf("rename");
        return freeRename(r.user) ? okMsg("每" + J.i(c, "freeDays") + "天可免费修改一次昵称", "1")
                : okMsg("本次修改昵称需花费" + J.i(c, "coins") + "一美币", "2");
    }

    static JsonObject checkGoldNum(Req r) {
        need(freeRename(r.user) || J.i(r.user, "balance") >= J.i(db().conf("rename"), "coins"), "一美币余额不足");
        return ok("1");
    }

    /** alterUser and its forms alterUserName/Remark/Avatar/WxQrCode: whichever fields are sent. */
    static JsonObject alterUser(Req r) {
        JsonObject u = r.user;
        if (r.has("name")) {
            String n = r.str("name");
            if (!J.s(u, "name", "").isEmpty() && !freeRename(u)) coins(u, -J.i(db().conf("rename"), "coins"), 3, "修改昵称");
            if (!J.s(u, "name", "").isEmpty()) u.addProperty("editNameDate", J.now());
            u.addProperty("name", n);
        }
        if (r.has("remark")) u.addProperty("remark", r.str("remark"));
        if (r.has("avatar")) u.addProperty("avatar", media(r.str("avatar")));
        if (r.has("wxQrCode")) u.addProperty("wxQrCode", media(r.str("wxQrCode")));
        boolean style = r.has("fontType") || r.has("wxType") || r.has("diaphaneity");
        if (style) {
            need(J.i(u, "role") != 5, "团队管理员才可设置水印详情,请联系团队管理员");
            need(r.i("fontType", 1) < 5 || r.i("fontType", 1) > 7 || isVip(u), "会员专属字体");
            JsonObject wm = Content.watermarkOf(u);
            for (String k : new String[]{"fontType", "wxType", "diaphaneity"})
                if (r.has(k)) {
                    u.addProperty(k, r.str(k));
                    if (wm != null) wm.addProperty(k, r.str(k));
                }
            if (wm != null && r.has("fileUrl")) wm.addProperty("path", media(r.str("fileUrl")));
        }
        return okMsg("修改成功", null);
    }

    /** ID numbers carry a check digit (GB 11643); a number that fails it, or a missing card side, is refused. */
    static boolean idNumber(String n) {
        if (!n.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int s = 0;
        for (int i = 0; i < 17; i++) s += (n.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(s % 11) == Character.toUpperCase(n.charAt(17));
    }

    static JsonObject addIdCard(Req r) {
        need(r.has("cardFront") && r.has("cardReverse"), "请上传身份证正反面");
        need(r.str("cardName").matches("[\\u4e00-\\u9fa5·]{2,15}"), "请输入真实姓名");
        need(idNumber(r.str("cardNum")), "身份证号码有误");
        J.put(r.user, "cardFront", media(r.str("cardFront")), "cardReverse", media(r.str("cardReverse")),
                "cardName", r.str("cardName"), "cardNum", r.str("cardNum"), "idcard", 1);
        return okMsg("认证成功", "1");
    }

    static JsonObject whetherIdCard(Req r) {
        int s = J.i(r.user, "idcard");
        return okMsg(s == 1 ? "已认证" : "未认证", String.valueOf(s));
    }

    static JsonObject whetherHavePayPwd(Req r) {
        return ok(J.s(r.user, "payPassword", "").isEmpty() ? "0" : "1");
    }

    /** The pay password is set freely the first time, later only after the old one or an SMS code was checked. */
    static JsonObject setPayPwd(Req r) {
        need(r.str("payPwd").matches("\\d{6}"), "支付密码为6位数字");
        need(J.s(r.user, "payPassword", "").isEmpty() || J.d(r.user, "payPwdUntil") > System.currentTimeMillis(),
                "请先验证原支付密码或手机验证码");
        r.user.addProperty("payPassword", r.str("payPwd"));
        r.user.remove("payPwdUntil");
        return okMsg("设置成功", null);
    }

    static JsonObject verifyPayPwd(Req r) {
        need(!J.s(r.user, "payPassword", "").isEmpty(), "请先设置支付密码");
        need(r.str("payPwd").equals(J.s(r.user, "payPassword")), "支付密码错误");
        r.user.addProperty("payPwdUntil", System.currentTimeMillis() + 600_000L);
        return ok("1");
    }

    static JsonObject addThirdParty(Req r) {
        int type = r.i("type", 1);
        need(r.has("uid") || r.has("username"), "账号不能为空");
        need(db().first("thirdParty", t -> J.i(t, "userId") == r.uid() && J.i(t, "type") == type) == null, "已添加过该类型账号");
        db().add("thirdParty", J.o("userId", r.uid(), "type", type, "name", r.str("name"), "username", r.str("username"),
                "uid", r.str("uid"), "address", r.str("address"), "unionid", r.str("unionid")));
        if (type == 1 && r.has("uid")) r.user.addProperty("uid", r.str("uid"));
        return okMsg("添加成功", null);
    }

    static JsonObject myThirdParty(Req r) {
        return ok(db().find("thirdParty", t -> J.i(t, "userId") == r.uid()));
    }

    static JsonObject editThirdParty(Req r) {
        JsonObject t = db().get("thirdParty", r.str("id"));
        need(t != null && J.i(t, "userId") == r.uid(), "账号不存在");
        for (String k : new String[]{"name", "username", "uid", "address"}) if (r.has(k)) t.addProperty(k, r.str(k));
        return okMsg("修改成功", null);
    }

    static JsonObject whetherAddWx(Req r) {
        return ok(db().first("thirdParty", t -> J.i(t, "userId") == r.uid() && J.i(t, "type") == 1) == null ? "0" : "1");
    }

    static JsonObject cancelYmzsUser(Req r) {
        r.user.addProperty("deleted", 1);
        db().remove("tokens", t -> J.i(t, "userId") == r.uid());
        return okMsg("注销成功", null);
    }

    /** First-run invitation code: who invited the user, and so which staff member looks after them. */
    static JsonObject afterLoginDo(Req r) {
        JsonObject inviter = db().first("users", u -> r.str("userCode").equals(J.s(u, "code")) && J.i(u, "deleted") == 0);
        need(inviter != null, "邀请码不存在");
        need(inviter != r.user, "不能填写自己的邀请码");
        setInviter(r.user, inviter);
        return okMsg("操作成功", null);
    }

    /** The IM token, issued by the RongCloud stand-in's server (io.rong.imlib.ImServer), in msg as the caller reads it. */
    static JsonObject getImToken(Req r) {
        String t = io.rong.imlib.ImServer.getToken(String.valueOf(r.uid()));
        return okMsg(t, t);
    }

    /** The start of the user's limited-time offer: their first look at it. */
    static JsonObject countDownClock(Req r) {
        if (!r.user.has("offerStart")) r.user.addProperty("offerStart", J.now());
        return ok(J.s(r.user, "offerStart"));
    }

    static JsonObject giveDayIsNot(Req r) {
        return ok(J.o("giveDate", J.s(r.user, "createTime"), "giveDays", J.i(r.user, "giveDays"),
                "publishTime", J.s(r.user, "publishTime")));
    }

    /** The staff member who looks after the user, else the seeded customer service account. */
    static JsonObject getConsultant(Req r) {
        JsonObject c = r.user == null ? null : user(J.i(r.user, "staff"));
        if (c == null) c = db().first("users", u -> J.i(u, "consultant") == 1);
        need(c != null, "暂无顾问");
        return ok(J.o("id", J.i(c, "id"), "name", name(c), "avatar", J.s(c, "avatar"), "remark", J.s(c, "remark"),
                "wxQrCode", J.s(c, "wxQrCode"), "phone", J.s(c, "phone")));
    }

    static JsonObject promiseDialog(Req r) {
        JsonObject p = db().conf("promise");
        JsonObject mine = db().first("promises", o -> J.i(o, "userId") == r.uid());
        return ok(J.o("title", J.s(p, "title"), "content", J.s(p, "content"), "wordFile", J.s(p, "wordFile"),
                "audit", mine == null ? 0 : J.i(mine, "audit"), "openIs", mine == null && J.i(p, "open") == 1 ? "1" : "0"));
    }

    static JsonObject insertPromise(Req r) {
        need(r.has("promiseImg"), "请上传承诺书");
        db().remove("promises", o -> J.i(o, "userId") == r.uid() && J.i(o, "audit") != 2);
        db().add("promises", J.o("userId", r.uid(), "promiseImg", media(r.str("promiseImg")), "audit", 1));
        return okMsg("提交成功，审核中", null);
    }
}
