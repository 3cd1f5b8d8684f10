// Stand-in for the Baidu map SDK (com.baidu.mapapi, an online map service on native libraries; not served).
package com.baidu.mapapi.search.share;

public class ShareUrlResult {
    private final String url;

    ShareUrlResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
