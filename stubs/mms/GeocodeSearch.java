/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch under its own name: a reverse geocode
 * asks the map search service (see MapSearch) for the place nearest the point and hands on its city
 * and address as AMap's RegeocodeAddress. setOnGeocodeSearchListener(..) sets the listener,
 * getFromLocationAsyn(query) starts a reverse geocode. Results come as AMap's RegeocodeResult.
 */
package mms;

import android.content.Context;

import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.StreetNumber;

import java.util.ArrayList;

public class GeocodeSearch {
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(final OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final com.amap.api.services.geocoder.RegeocodeQuery query) {
        // Only the point is sent: the query's radius and coordinate type are ignored here, unlike
        // AMap, which searches within the radius.
        MapSearch.<MapSearch.Place>ask("regeo", MapSearch.Place.class, (place, code) -> {
            RegeocodeAddress address = null;
            if (place != null) {
                address = new RegeocodeAddress();
                address.setCity(place.city);
                // District, township and areas of interest stay empty here, where AMap fills them
                // from its data.
                address.setDistrict("");
                address.setTownship("");
                address.setFormatAddress(place.address);
                StreetNumber street = new StreetNumber();
                street.setStreet(place.address);
                address.setStreetNumber(street);
                address.setAois(new ArrayList<AoiItem>());
            }
            if (listener != null) {
                listener.onRegeocodeSearched(address == null ? null : new com.amap.api.services.geocoder.RegeocodeResult(query, address), code);
            }
        }, "location", MapSearch.location(query.getPoint()));
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult result, int code);

        void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult result, int code);
    }
}
