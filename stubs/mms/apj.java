/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeQuery under its short name (AMap search
 * 6.9.2's own class, with its constructor).
 */
package mms;

import com.amap.api.services.core.LatLonPoint;

public class apj extends com.amap.api.services.geocoder.RegeocodeQuery {
    public apj(LatLonPoint point, float radius, String latLonType) {
        super(point, radius, latLonType);
    }
}
