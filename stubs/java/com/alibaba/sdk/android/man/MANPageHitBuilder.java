package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Alibaba MAN analytics' page hit builder (not served): a page and its time on screen. */
public class MANPageHitBuilder {
    private final String pageName;
    private long duration;

    public MANPageHitBuilder(String pageName) {
        this.pageName = pageName;
    }

    public MANPageHitBuilder setDurationOnPage(long duration) {
        this.duration = duration;
        return this;
    }

    public Map<String, String> build() {
        Map<String, String> hit = new HashMap<>();
        hit.put("type", "page");
        hit.put("page", pageName);
        hit.put("duration", String.valueOf(duration));
        return hit;
    }
}
