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
}
