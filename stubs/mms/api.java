/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch under its short name: a reverse
 * geocode asks the map search service (see MapSearch) for the place nearest the point and hands on
 * its city and address as AMap's RegeocodeAddress. a(listener) sets the listener, a(query) starts
 * a reverse geocode. Results come as mms.RegeocodeResult.
 */
package mms;

import android.content.Context;

import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.StreetNumber;

import java.util.ArrayList;

public class api {
    private a listener;

    public api(Context context) {
    }

    public void a(final a listener) {
        this.listener = listener;
    }

    public void a(final com.amap.api.services.geocoder.RegeocodeQuery query) {
        MapSearch.<MapSearch.Place>ask("regeo", MapSearch.Place.class, (place, code) -> {
            RegeocodeAddress address = null;
            if (place != null) {
                address = new RegeocodeAddress();
                address.setCity(place.city);
                address.setDistrict("");
                address.setTownship("");
                address.setFormatAddress(place.address);
                StreetNumber street = new StreetNumber();
                street.setStreet(place.address);
                address.setStreetNumber(street);
                address.setAois(new ArrayList<AoiItem>());
            }
            if (listener != null) {
                listener.a(address == null ? null : new RegeocodeResult(query, address), code);
            }
        }, "location", MapSearch.location(query.getPoint()));
    }

    /** AMap's OnGeocodeSearchListener under its short names. */
    public interface a {
        void a(apk result, int code);

        void a(aph result, int code);
    }
}
