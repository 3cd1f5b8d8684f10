package com.alibaba.sdk.android.man;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Alibaba MAN analytics (not served). The analytics service is not rebuilt: a hit that
 * is sent is written to the log, and goes nowhere else.
 */
public class MANServiceProvider {
    private static final MANServiceProvider SERVICE = new MANServiceProvider();
    private final Analytics analytics = new Analytics();

    public static MANServiceProvider getService() {
        return SERVICE;
    }

    public Analytics getMANAnalytics() {
        return analytics;
    }

    public static class Analytics {
        private final Tracker tracker = new Tracker();

        public Tracker getDefaultTracker() {
            return tracker;
        }
    }

    public static class Tracker {
        public void send(Map<String, String> hit) {
            Log.d("MAN", "hit " + hit);
        }
    }
}
