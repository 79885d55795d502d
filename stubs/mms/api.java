/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch under its short name: it hands on to
 * AMap search 6.9.2's (a final class, so it is held): a(listener) sets the listener, a(query)
 * starts a reverse geocode. Results come as mms.RegeocodeResult / mms.GeocodeResult.
 */
package mms;

import android.content.Context;

public class api {
    final com.amap.api.services.geocoder.GeocodeSearch search;

    public api(Context context) {
        search = new com.amap.api.services.geocoder.GeocodeSearch(context);
    }

    public void a(final a listener) {
        search.setOnGeocodeSearchListener(new com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult result, int code) {
                listener.a(RegeocodeResult.of(result), code);
            }

            @Override
            public void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult result, int code) {
                listener.a(GeocodeResult.of(result), code);
            }
        });
    }

    public void a(com.amap.api.services.geocoder.RegeocodeQuery query) {
        search.getFromLocationAsyn(query);
    }

    /** AMap's OnGeocodeSearchListener under its short names. */
    public interface a {
        void a(apk result, int code);

        void a(aph result, int code);
    }
}
