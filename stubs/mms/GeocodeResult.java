/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult under its own name; it answers to aph
 * too. of(..) gives AMap's result under both names.
 */
package mms;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;

import java.util.List;

public class GeocodeResult extends aph {
    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        super(query, addresses);
    }

    static GeocodeResult of(com.amap.api.services.geocoder.GeocodeResult result) {
        return result == null ? null : new GeocodeResult(result.getGeocodeQuery(), result.getGeocodeAddressList());
    }
}
