package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules the backend stand-in keeps, driven over HTTP as the app's Retrofit calls drive it. */
public class BackendServerTest {
    static String base;
    static int phones = 0;

    @BeforeClass
    public static void up() {
        base = BackendServer.start();
    }

    @AfterClass
    public static void down() {
        BackendServer.stop();
    }

    static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2)
            q.append(q.length() == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(base + path.substring(1) + q).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    static String md5(String s) throws Exception {
        return Accounts.md5(s);
    }

    /** Registers a new user through the SMS code the stand-in logged, and logs in; returns the token. */
    static String newUser(String inviteCode) throws Exception {
        String phone = "139" + String.format("%08d", ++phones + 1000);
        String sign = md5(md5(phone + "sylt") + "ymkj");
        assertEquals(0, code(call("/ymzs/api/common/sendSignCode", "phone", phone, "signPhone", sign)));
        assertEquals(0, code(call("/ymzs/api/user/register", "code", BackendServer.lastSms(phone), "name", "用户" + phones,
                "password", "pw" + phones, "phone", phone, "userCode", inviteCode, "type", "1", "sideType", "2")));
        JsonObject login = call("/ymzs/api/user/login", "platform", "android", "phone", phone, "password", "pw" + phones, "type", "1");
        assertEquals(0, code(login));
        return login.get("data").getAsString();
    }

    static String staffToken() throws Exception {
        return call("/ymzs/api/user/login", "phone", "13800000001", "password", "staff123", "type", "1").get("data").getAsString();
    }

    static String publish(String token, String content, String coinNumId) throws Exception {
        JsonObject r = call("/ymzs/api/production/publishProduction", "content", content, "source", "原创",
                "fileUrl", "https://oss.publisher.example/production/image/" + content + ".png", "coinNumId", coinNumId, "type", "2",
                "productionType", "[{\"id\":\"101\",\"pId\":10,\"title\":\"补水\"}]", "token", token);
        assertEquals(r.toString(), 0, code(r));
        return r.get("data").getAsString();
    }

    static void verifyId(String token) throws Exception {
        assertEquals(0, code(call("/ymzs/api/user/addIdCard", "cardFront", "https://oss.example/idCard/1.png",
                "cardReverse", "https://oss.example/idCard/2.png", "cardName", "张三", "cardNum", "11010519491231002X", "token", token)));
    }

    @Test
    public void tokenIsRequiredAndChecked() throws Exception {
        assertEquals(401, code(call("/ymzs/api/user/getOneYmzsUser")));
        assertEquals(401, code(call("/ymzs/api/user/getOneYmzsUser", "token", "forged")));
        String t = newUser("100001");
        JsonObject me = call("/ymzs/api/user/getOneYmzsUser", "token", t);
        assertEquals(0, code(me));
        assertEquals("客服小王", me.getAsJsonObject("data").get("staffName").getAsString());
        assertEquals(0, code(call("/ymzs/api/user/cancelYmzsUser", "token", t)));
        assertEquals(401, code(call("/ymzs/api/user/getOneYmzsUser", "token", t)));
    }

    @Test
    public void smsCodeAndSignAndPasswordAreChecked() throws Exception {
        String phone = "13712345678";
        assertEquals(500, code(call("/ymzs/api/common/sendSignCode", "phone", phone, "signPhone", "forged")));
        String sign = md5(md5(phone + "sylt") + "ymkj");
        assertEquals("1", call("/ymzs/api/common/sendSignCode", "phone", phone, "signPhone", sign).get("data").getAsString());
        String sms = BackendServer.lastSms(phone);
        String wrong = sms.equals("000000") ? "111111" : "000000";
        assertEquals(500, code(call("/ymzs/api/user/register", "code", wrong, "phone", phone, "password", "a", "type", "1")));
        assertEquals(0, code(call("/ymzs/api/user/register", "code", sms, "phone", phone, "password", "a", "type", "1")));
        assertEquals(500, code(call("/ymzs/api/user/register", "code", sms, "phone", phone, "password", "a", "type", "1")));
        assertEquals(500, code(call("/ymzs/api/user/login", "phone", phone, "password", "b", "type", "1")));
        assertEquals(500, code(call("/ymzs/api/user/login", "phone", phone, "code", sms, "type", "1")));
        call("/ymzs/api/common/sendSignCode", "phone", phone, "signPhone", sign);
        assertEquals(0, code(call("/ymzs/api/user/login", "phone", phone, "code", BackendServer.lastSms(phone), "type", "1")));
    }

    @Test
    public void casesAreReviewedThenListedPageByPage() throws Exception {
        String t = newUser("100001");
        assertEquals(500, code(call("/ymzs/api/production/publishProduction", "content", "x", "fileUrl", "a.png",
                "productionType", "101", "token", t)));
        verifyId(t);
        String staff = staffToken();
        String key = "page" + System.nanoTime();
        String refused = publish(t, key + "-r", "1");
        for (int i = 0; i < 3; i++) {
            String id = publish(t, key + i, "1");
            assertEquals(0, code(call("/ymzs/api/staffDo/doProductAudit", "isRecommend", "1", "productId", id, "token", staff)));
        }
        call("/ymzs/api/staffDo/doProductAudit", "isRecommend", "3", "reason", "模糊", "productId", refused, "token", staff);
        JsonObject p1 = call("/ymzs/api/production/allPublishProduction", "content", key, "rankType", "2", "pageNum", "1", "pageSize", "2", "token", "").getAsJsonObject("data");
        JsonObject p2 = call("/ymzs/api/production/allPublishProduction", "content", key, "rankType", "2", "pageNum", "2", "pageSize", "2", "token", "").getAsJsonObject("data");
        assertEquals(3, p1.get("total").getAsInt());
        assertEquals(2, p1.getAsJsonArray("rows").size());
        assertEquals(1, p2.getAsJsonArray("rows").size());
        assertNotEquals(p1.getAsJsonArray("rows").get(0), p2.getAsJsonArray("rows").get(0));
        JsonArray mine = call("/ymzs/api/production/myProduction", "pageNum", "1", "pageSize", "20", "isRecommend", "3", "token", t)
                .getAsJsonObject("data").getAsJsonArray("rows");
        assertEquals(1, mine.size());
        assertEquals(refused, mine.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void paidDownloadsNeedCoinsAndAnApprovedWatermark() throws Exception {
        String author = newUser("100001"), buyer = newUser("100001"), staff = staffToken();
        verifyId(author);
        String id = publish(author, "paid" + System.nanoTime(), "3");
        call("/ymzs/api/staffDo/doProductAudit", "isRecommend", "1", "productId", id, "token", staff);
        JsonObject judge = call("/ymzs/api/production/judgePayProduction", "productionId", id, "token", buyer);
        assertEquals("2", judge.get("data").getAsString());
        assertEquals("10", judge.get("msg").getAsString());
        String[] dl = {"/ymzs/api/production/downloadPublishProduction", "dwType", "1", "id", id, "type", "1", "clientSwitch", "2", "price", "10", "token", buyer};
        assertEquals("一美币余额不足", call(dl[0], java.util.Arrays.copyOfRange(dl, 1, dl.length)).get("msg").getAsString());
        String[] marked = dl.clone();
        marked[8] = "1";
        marked[12] = author;
        assertEquals("1", call(dl[0], java.util.Arrays.copyOfRange(marked, 1, marked.length)).get("msg").getAsString());
        call("/ymzs/api/user/addWx", "brand", "美丽", "wx", "mei", "fileUrl", "https://oss.example/ymzs/watermark/1.png", "token", author);
        assertEquals("2", call(dl[0], java.util.Arrays.copyOfRange(marked, 1, marked.length)).get("msg").getAsString());
        JsonObject wm = call("/ymzs/api/user/getWxLogo", "token", author).getAsJsonObject("data");
        call("/ymzs/api/staffDo/doWaterMarkAudit", "state", "1", "wxId", wm.get("id").getAsString(), "token", staff);
        assertEquals(0, code(call(dl[0], java.util.Arrays.copyOfRange(marked, 1, marked.length))));
    }

    @Test
    public void ordersStayUnpaidAndGiveNothing() throws Exception {
        String t = newUser("100001");
        JsonObject order = call("/api/pay/createMemberNewOrder", "setId", "1", "payType", "2", "token", t);
        assertEquals(0, code(order));
        assertTrue(order.getAsJsonObject("data").get("prepayId").getAsString().startsWith("wx"));
        assertEquals(0, code(call("/api/pay/beautyCoin/createBeautyCoinOrder", "coinId", "1", "payType", "3", "token", t)));
        assertEquals("余额不足", call("/api/pay/createMemberNewOrder", "setId", "1", "payType", "4", "token", t).get("msg").getAsString());
        JsonObject me = call("/ymzs/api/user/getOneYmzsUser", "token", t).getAsJsonObject("data");
        assertEquals(me.get("createTime").getAsString(), me.get("expireTime").getAsString());
        assertEquals(0, me.get("balance").getAsInt());
        assertEquals(500, code(call("/ymzs/api/img/getImages", "token", t)));
    }

    @Test
    public void teamAdminInvitesAndTheMemberSharesTheTeam() throws Exception {
        String admin = call("/ymzs/api/user/login", "phone", "13800000003", "password", "team123", "type", "1").get("data").getAsString();
        String t = newUser("100003");
        String phone = call("/ymzs/api/user/getOneYmzsUser", "token", t).getAsJsonObject("data").get("phone").getAsString();
        assertEquals(500, code(call("/ymzs/api/myteam/inviterJoinTeam", "phone", phone, "token", t)));
        assertEquals(0, code(call("/ymzs/api/myteam/inviterJoinTeam", "phone", phone, "token", admin)));
        assertEquals(0, code(call("/ymzs/api/myteam/showRedDotJoinTeam", "token", t)));
        JsonObject wait = call("/ymzs/api/myteam/queryJoinTeamIsOrNo", "token", t).getAsJsonObject("data");
        assertEquals(0, wait.get("status").getAsInt());
        call("/ymzs/api/myteam/agreeOrNotInvitationJoinedTeam", "status", "1", "userId", wait.get("teamUserId").getAsString(), "token", t);
        JsonObject me = call("/ymzs/api/user/getOneYmzsUser", "token", t).getAsJsonObject("data");
        assertEquals(5, me.get("role").getAsInt());
        assertEquals(2, me.get("teamType").getAsInt());
        assertEquals(0, code(call("/ymzs/api/team/production/addTeamProduction", "content", "团队素材", "fileUrl", "https://oss.example/a.png",
                "isTop", "0", "type", "2", "token", t)));
        assertEquals(1, call("/ymzs/api/team/production/getTeamProduction", "pageNum", "1", "pageSize", "10", "token", admin)
                .getAsJsonObject("data").get("total").getAsInt());
    }
}
