// Stand-in for the Baidu map SDK (com.baidu.mapapi, an online map service on native libraries; not served).
// The short share link of the online service can't be had: the answer (given at once) is a geo: URI
// (RFC 5870) of the place, with its name as the label, which map apps open.
package com.baidu.mapapi.search.share;

import android.net.Uri;

public class ShareUrlSearch {
    private OnGetShareUrlResultListener listener;

    private ShareUrlSearch() {
    }

    public static ShareUrlSearch newInstance() {
        return new ShareUrlSearch();
    }

    public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
        this.listener = listener;
    }

    public boolean requestLocationShareUrl(LocationShareURLOption option) {
        if (listener == null || option.location == null) {
            return false;
        }
        String point = option.location.latitude + "," + option.location.longitude;
        String label = option.name == null || option.name.isEmpty() ? "" : "(" + option.name + ")";
        listener.onGetLocationShareUrlResult(new ShareUrlResult("geo:" + point + "?q=" + Uri.encode(point + label)));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
