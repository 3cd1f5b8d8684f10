// Stand-in for the Baidu map SDK (com.baidu.mapapi, an online map service on native libraries; not served).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult {
    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
    }

    private final AddressComponent addressDetail = new AddressComponent();
    private final List<PoiInfo> poiList = new ArrayList<>();

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** The places near the location: none are known here. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
