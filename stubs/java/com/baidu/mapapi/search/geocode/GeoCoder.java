// Stand-in for the Baidu map SDK (com.baidu.mapapi, an online map service on native libraries; not served).
// Reverse geocoding needs the online service: the answer (given at once) carries no address and no places near it.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null) {
            return false;
        }
        listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
