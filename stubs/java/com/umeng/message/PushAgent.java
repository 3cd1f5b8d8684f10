package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push). The served 6.0.1 can't run here:
 * its classes fail the JVM's bytecode verifier (no stack map frames), and with verification off it
 * needs com.ut.device.UTDevice (not served), ships native libraries and calls a fixed IP address
 * (Umeng's HTTP-DNS) before it gives up. This one keeps the aliases of this device in memory, per
 * alias type, and calls back at once. No push message is ever received.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Map<String, Set<String>> aliases = new HashMap<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean added;
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            if (set == null) {
                set = new HashSet<>();
                aliases.put(type, set);
            }
            added = set.add(alias);
        }
        callBack.onMessage(true, added ? "alias:" + alias + " added" : "alias:" + alias + " already set");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed;
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            removed = set != null && set.remove(alias);
        }
        callBack.onMessage(removed, removed ? "alias:" + alias + " deleted" : "alias:" + alias + " not set");
    }
}
