/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch under another name (it answers to api
 * too): setListener(..) sets the listener, getFromLocationAsyn(query) starts a reverse geocode.
 */
package mms;

import android.content.Context;

public class GeoSearcher extends api {
    public GeoSearcher(Context context) {
        super(context);
    }

    public void setListener(final Listener listener) {
        a(new api.a() {
            @Override
            public void a(apk result, int code) {
                listener.onRegeocodeSearched(result, code);
            }

            @Override
            public void a(aph result, int code) {
                listener.onGeocodeSearched(result, code);
            }
        });
    }

    public void getFromLocationAsyn(com.amap.api.services.geocoder.RegeocodeQuery query) {
        a(query);
    }

    public interface Listener {
        void onRegeocodeSearched(apk result, int code);

        void onGeocodeSearched(aph result, int code);
    }
}
