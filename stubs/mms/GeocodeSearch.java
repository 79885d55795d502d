/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch under its own name (it answers to
 * GeoSearcher too), with AMap's listener names and the results as
 * AMap's RegeocodeResult/GeocodeResult.
 */
package mms;

import android.content.Context;

public class GeocodeSearch extends GeoSearcher {
    public GeocodeSearch(Context context) {
        super(context);
    }

    public void setOnGeocodeSearchListener(final OnGeocodeSearchListener listener) {
        setListener(new Listener() {
            @Override
            public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult result, int code) {
                listener.onRegeocodeSearched(result, code);
            }

            @Override
            public void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult result, int code) {
                listener.onGeocodeSearched(result, code);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult result, int code);

        void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult result, int code);
    }
}
