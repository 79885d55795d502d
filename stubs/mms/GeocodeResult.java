/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult under its own name.
 */
package mms;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;

import java.util.List;

public class GeocodeResult extends com.amap.api.services.geocoder.GeocodeResult {
    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        super(query, addresses);
    }
}
