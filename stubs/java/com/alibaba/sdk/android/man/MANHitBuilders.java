package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Alibaba MAN analytics' hit builders (not served): builds a custom event hit. */
public class MANHitBuilders {
    public static class MANCustomHitBuilder {
        private final String eventLabel;

        public MANCustomHitBuilder(String eventLabel) {
            this.eventLabel = eventLabel;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("type", "event");
            hit.put("label", eventLabel);
            return hit;
        }
    }
}
