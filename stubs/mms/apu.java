/*
 * Stand-in for com.amap.api.services.poisearch.PoiSearch under its short name: it asks the map
 * search service (see MapSearch) for the places whose name holds the keyword, in the query's city
 * if it names one and within the bound if one is set, and hands them on as AMap's PoiResult.
 * a(bound) sets the bound, a(listener) the listener, a() starts the search. Inner a is the
 * listener, b the query (keyword, type, city), c the bound (center, radius).
 */
package mms;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class apu {
    private final PoiSearch.Query query;
    private PoiSearch.SearchBound bound;
    private a listener;

    public apu(Context context, PoiSearch.Query query) {
        this.query = query;
    }

    public void a(PoiSearch.SearchBound bound) {
        this.bound = bound;
    }

    public void a(final a listener) {
        this.listener = listener;
    }

    public void a() {
        MapSearch.<List<MapSearch.Place>>ask("pois", MapSearch.PLACES, (places, code) -> {
            apt result = null;
            if (places != null) {
                ArrayList<PoiItem> items = new ArrayList<>();
                for (MapSearch.Place place : places) {
                    PoiItem item = new PoiItem("", place.point(), place.name, place.address);
                    item.setCityName(place.city);
                    items.add(item);
                }
                result = new apt(PoiResult.createPagedResult(query, bound, new ArrayList<String>(),
                        new ArrayList<SuggestionCity>(), items.size(), items.isEmpty() ? 0 : 1, items));
            }
            if (listener != null) {
                listener.a(result, code);
            }
        }, "keywords", query.getQueryString(), "city", query.getCity(),
                "location", bound == null ? null : MapSearch.location(bound.getCenter()),
                "radius", bound == null ? null : bound.getRange());
    }

    /** AMap's OnPoiSearchListener under its short names. */
    public interface a {
        void a(apt result, int code);

        void a(PoiItem item, int code);
    }

    public static class b extends PoiSearch.Query {
        public b(String keyword, String type, String city) {
            super(keyword, type, city);
        }
    }

    public static class c extends PoiSearch.SearchBound {
        public c(com.amap.api.services.core.LatLonPoint center, int radius) {
            super(center, radius);
        }
    }
}
