package backend;

import com.google.gson.JsonObject;

/**
 * Test side of the membership jobs: the payment service reporting a membership order paid (its
 * stand-ins answer unpaid; only tests may say otherwise), and the operators' private custom
 * content made for one user in their own console.
 */
public final class Members {
    private Members() {
    }

    /** The membership order paid: its days are added as the order's pay step does. */
    public static void paid(String orderNum) {
        synchronized (BackendServer.db) {
            JsonObject o = BackendServer.db.first("orders", x -> orderNum.equals(J.s(x, "orderNum")));
            J.put(o, "status", Money.PAID, "payTime", J.now());
            Money.addDays(BackendServer.db.get("users", J.i(o, "userId")), "expireTime", J.i(o, "memberDays"));
        }
    }

    /** Private custom content for the user (type 0 pictures, 1 a video): the operators switch it on and put the files there. */
    public static void custom(String phone, String name, int type, String fileUrls) {
        synchronized (BackendServer.db) {
            JsonObject u = BackendServer.db.first("users", x -> phone.equals(J.s(x, "phone")));
            u.addProperty("customIs", "1");
            BackendServer.db.add("customs", J.o("userId", J.i(u, "id"), "name", name, "type", type, "fileUrl", fileUrls, "downLoadNum", 0));
        }
    }
}
