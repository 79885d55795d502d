/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult under its short name.
 */
package mms;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;

import java.util.List;

public class aph extends com.amap.api.services.geocoder.GeocodeResult {
    public aph(GeocodeQuery query, List<GeocodeAddress> addresses) {
        super(query, addresses);
    }
}
