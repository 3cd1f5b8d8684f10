package club.dorririo.app.xuhtdx0.bean.home;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.SuggestionResult;

import lombok.Data;

/**
 * One row of the map page's place list: a nearby place (poiInfo) or a search suggestion
 * (suggestionInfo), with status telling which, and whether the row is selected.
 */
@Data
public class BaiDuAllBean {

    private PoiInfo poiInfo;
    private SuggestionResult.SuggestionInfo suggestionInfo;
    private int status;
    private boolean sel;
}
