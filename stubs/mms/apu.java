/*
 * Stand-in for com.amap.api.services.poisearch.PoiSearch under its short name (AMap search 6.9.2's
 * own class): a(bound) sets the bound, a(listener) the listener, a() starts the search. Inner a is
 * the listener, b the query (keyword, type, city), c the bound (center, radius).
 */
package mms;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

public class apu extends PoiSearch {
    public apu(Context context, Query query) {
        super(context, query);
    }

    public void a(SearchBound bound) {
        setBound(bound);
    }

    public void a(final a listener) {
        setOnPoiSearchListener(new OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                listener.a(result == null ? null : new apt(result), code);
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int code) {
                listener.a(item, code);
            }
        });
    }

    public void a() {
        searchPOIAsyn();
    }

    /** AMap's OnPoiSearchListener under its short names. */
    public interface a {
        void a(apt result, int code);

        void a(PoiItem item, int code);
    }

    public static class b extends Query {
        public b(String keyword, String type, String city) {
            super(keyword, type, city);
        }
    }

    public static class c extends SearchBound {
        public c(LatLonPoint center, int radius) {
            super(center, radius);
        }
    }
}
