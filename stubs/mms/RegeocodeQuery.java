/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeQuery under its own name; it answers to apj
 * too.
 */
package mms;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery extends apj {
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        super(point, radius, latLonType);
    }
}
