// Stand-in for the Baidu map SDK (com.baidu.mapapi, an online map service on native libraries; not served).
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.search.core.SearchResult;

public class ShareUrlResult extends SearchResult {
    private final String url;

    ShareUrlResult(String url) {
        this.url = url;
        this.error = ERRORNO.NO_ERROR;
    }

    public String getUrl() {
        return url;
    }
}
