/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch under its own name (it answers to api
 * and GeoSearcher too), with AMap's listener names and the results as
 * mms.RegeocodeResult/GeocodeResult.
 */
package mms;

import android.content.Context;

public class GeocodeSearch extends GeoSearcher {
    public GeocodeSearch(Context context) {
        super(context);
    }

    public void setOnGeocodeSearchListener(final OnGeocodeSearchListener listener) {
        a(new api.a() {
            @Override
            public void a(apk result, int code) {
                listener.onRegeocodeSearched((RegeocodeResult) result, code);
            }

            @Override
            public void a(aph result, int code) {
                listener.onGeocodeSearched((GeocodeResult) result, code);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
