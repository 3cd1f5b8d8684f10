// Stand-in for the Baidu map SDK (com.baidu.mapapi, an online map service on native libraries; not served).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult {
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String address;
        public LatLng pt;

        public String getAddress() {
            return address;
        }

        public LatLng getPt() {
            return pt;
        }
    }

    private final List<SuggestionInfo> suggestions = new ArrayList<>();

    SuggestionResult(SuggestionInfo info) {
        suggestions.add(info);
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
