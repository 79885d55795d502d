/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult under its own name; it answers to aph
 * too.
 */
package mms;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;

import java.util.List;

public class GeocodeResult extends aph {
    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        super(query, addresses);
    }
}
