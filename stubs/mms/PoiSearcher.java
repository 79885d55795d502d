/*
 * Stand-in for com.amap.api.services.poisearch.PoiSearch under another name: it asks the map
 * search service (see MapSearch) for the places whose name holds the keyword, in the query's city
 * if it names one and within the bound if one is set, and hands them on as AMap's PoiResult to
 * AMap's OnPoiSearchListener. setBound(..) sets the bound, setOnPoiSearchListener(..) the
 * listener, searchPOIAsyn() starts the search.
 */
package mms;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class PoiSearcher {
    private final PoiSearch.Query query;
    private PoiSearch.SearchBound bound;
    private PoiSearch.OnPoiSearchListener listener;

    public PoiSearcher(Context context, PoiSearch.Query query) {
        this.query = query;
    }

    public void setBound(PoiSearch.SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(final PoiSearch.OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // Only the keyword, city and a bound's center and range are sent; the query's category and
        // page are not, unlike AMap.
        MapSearch.<List<MapSearch.Place>>ask("pois", MapSearch.PLACES, (places, code) -> {
            PoiResult result = null;
            if (places != null) {
                ArrayList<PoiItem> items = new ArrayList<>();
                for (MapSearch.Place place : places) {
                    // Each item gets an empty poi id, where AMap gives the place's id.
                    PoiItem item = new PoiItem("", place.point(), place.name, place.address);
                    item.setCityName(place.city);
                    items.add(item);
                }
                result = PoiResult.createPagedResult(query, bound, new ArrayList<String>(),
                        new ArrayList<SuggestionCity>(), items.size(), items.isEmpty() ? 0 : 1, items);
            }
            if (listener != null) {
                listener.onPoiSearched(result, code);
            }
        }, "keywords", query.getQueryString(), "city", query.getCity(),
                "location", bound == null ? null : MapSearch.location(bound.getCenter()),
                "radius", bound == null ? null : bound.getRange());
    }
}
