/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeQuery under its own name.
 */
package mms;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery extends com.amap.api.services.geocoder.RegeocodeQuery {
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        super(point, radius, latLonType);
    }
}
