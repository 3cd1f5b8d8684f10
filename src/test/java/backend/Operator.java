package backend;

import com.google.gson.JsonObject;

/** Test side: what the operators do in their own console, which the app has no screen for. */
public final class Operator {
    private Operator() {
    }

    /** Publishes a new version record (the start and the settings offer it when its code is newer); returns the one it replaces. */
    public static JsonObject release(int versionCode, int upgrade, String log) {
        synchronized (BackendServer.db) {
            JsonObject v = BackendServer.db.conf("version");
            JsonObject before = v.deepCopy();
            J.put(v, "versionCode", versionCode, "upgrade", upgrade, "upgrade_log", log);
            return before;
        }
    }

    /** Answers the feedback of the given text. */
    public static void reply(String content, String answer) {
        synchronized (BackendServer.db) {
            for (JsonObject s : BackendServer.db.find("suggestions", o -> content.equals(J.s(o, "content")))) {
                J.put(s, "result", answer, "updateTime", J.now());
            }
        }
    }

    /** Sets the status of the feedback of the given text: 1 awaits a reply, 2 is accepted, 3 is replied. */
    public static void feedbackStatus(String content, int status) {
        synchronized (BackendServer.db) {
            for (JsonObject s : BackendServer.db.find("suggestions", o -> content.equals(J.s(o, "content")))) {
                J.put(s, "status", status);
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

    /** Test side only: coins for the user, booked as a bought package is (the stand-in sells none for real money). */
    public static void coins(String phone, int coins) {
        synchronized (BackendServer.db) {
            Base.coins(Accounts.byPhone(phone), coins, 1, "购买一美币");
        }
    }

    /** A poster the user of the phone designed in the design tool (which the app only lists). */
    public static void design(String phone, String title, String contentType, String seedPicture) {
        synchronized (BackendServer.db) {
            BackendServer.db.add("designs", J.o("userId", J.i(Accounts.byPhone(phone), "id"), "designTitle", title,
                    "contentType", contentType, "templateType", "658", "thumbUrl", BackendServer.base + "oss/seed/" + seedPicture));
        }
    }

    /** Test side: copies of the orders of the user of the phone (status 1 unpaid, 2 paid from the wallet). */
    public static java.util.List<JsonObject> orders(String phone) {
        synchronized (BackendServer.db) {
            int id = J.i(Accounts.byPhone(phone), "id");
            java.util.List<JsonObject> l = new java.util.ArrayList<>();
            for (JsonObject o : BackendServer.db.find("orders", o -> J.i(o, "userId") == id)) l.add(o.deepCopy());
            return l;
        }
    }

    /** A class series of the given number of classes, published by the operators and bought by the user of the phone. */
    public static void series(String phone, String dictCode, String label, int classes) {
        synchronized (BackendServer.db) {
            for (int i = 1; i <= classes; i++) {
                BackendServer.db.add("classes", J.o("dictCode", Integer.parseInt(dictCode), "dictLabel", label,
                        "classesName", label + i, "price", 0, "viewCounts", 0, "sortNum", "" + i));
            }
            BackendServer.db.add("classBuys", J.o("userId", J.i(Accounts.byPhone(phone), "id"), "dictCode", dictCode));
        }
    }

    /** Test side only: the user of the phone is an official account (role 8), whose cases make the members' free zone. */
    public static void official(String phone) {
        synchronized (BackendServer.db) {
            Accounts.byPhone(phone).addProperty("role", 8);
        }
    }

    /** Entries the operators add to the encyclopedia's library of the type (1 to 4): copies of its seeded entry, named name1 to nameN. */
    public static void cyclopedia(int type, String name, int entries) {
        synchronized (BackendServer.db) {
            JsonObject seeded = BackendServer.db.first("cyclopedia", c -> J.i(c, "type") == type);
            for (int i = 1; i <= entries; i++) {
                JsonObject c = seeded.deepCopy();
                c.remove("id");
                BackendServer.db.add("cyclopedia", J.put(c, type == 2 ? "productName" : "projectName", name + i, "projectProduct", ""));
            }
        }
    }

    /** A category the operators put first in the encyclopedia's library of the type (1 to 4), with no sub-categories, and an entry in it named entry. */
    public static void cyclopediaCategory(int type, String label, String entry) {
        synchronized (BackendServer.db) {
            JsonObject library = BackendServer.db.first("cyclopediaDict", d -> J.i(d, "type") == type);
            String code = J.s(library, "dictCode") + "9";
            java.util.List<JsonObject> categories = J.list(library.get("dictDataTwoList"));
            categories.add(0, J.o("dictCode", Integer.parseInt(code), "dictLabel", label, "dictValue", code, "level", 2, "type", type, "flag", false, "sel", false));
            library.add("dictDataTwoList", J.arr(categories));
            JsonObject c = BackendServer.db.first("cyclopedia", o -> J.i(o, "type") == type).deepCopy();
            c.remove("id");
            BackendServer.db.add("cyclopedia", J.put(c, type == 2 ? "productName" : "projectName", entry, "twoType", code, "threeType", "", "projectProduct", ""));
        }
    }
}
