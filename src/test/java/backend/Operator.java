package backend;

import com.google.gson.JsonObject;

/** Test side: what the operators do in their own console, which the app has no screen for. */
public final class Operator {
    private Operator() {
    }

    /** Answers the feedback of the given text. */
    public static void reply(String content, String answer) {
        synchronized (BackendServer.db) {
            for (JsonObject s : BackendServer.db.find("suggestions", o -> content.equals(J.s(o, "content")))) {
                J.put(s, "result", answer, "updateTime", J.now());
            }
        }
    }

    /** Test side only: the user of the phone is a member for a year (a paid membership, which no run outside the tests has). */
    public static void member(String phone) {
        synchronized (BackendServer.db) {
            JsonObject u = Accounts.byPhone(phone);
            u.addProperty("expireTime", J.date(System.currentTimeMillis() + 365L * 86_400_000L));
        }
    }

    /**
     * Test side only: money for the user's wallet, booked as the backend books what an invited
     * user's purchase earns (an income record of type 1), since the stand-in pays no real money.
     */
    public static void income(String phone, double money) {
        synchronized (BackendServer.db) {
            Base.income(Accounts.byPhone(phone), money, 1, "邀请收入", null, "", "payUserSum");
        }
    }
}
