// Stand-in for the Baidu map SDK (com.baidu.mapapi, an online map service on native libraries; not served).
// Place suggestions need the online service: the answer (given at once) is the typed text itself as
// one place, named and addressed by the text, in the given city, at the location of the setting
// xuhtdx0.location ("latitude,longitude"; 0,0 without it).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (listener == null || option.keyword == null) {
            return false;
        }
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = option.keyword;
        info.address = option.keyword;
        info.city = option.city;
        info.pt = settingLocation();
        listener.onGetSuggestionResult(new SuggestionResult(info));
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static LatLng settingLocation() {
        String[] parts = System.getProperty("xuhtdx0.location", "0,0").split(",");
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return new LatLng(0, 0);
        }
    }
}
