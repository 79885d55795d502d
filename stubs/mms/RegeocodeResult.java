/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeResult under its own name.
 */
package mms;

import com.amap.api.services.geocoder.RegeocodeAddress;

public class RegeocodeResult extends com.amap.api.services.geocoder.RegeocodeResult {
    public RegeocodeResult(com.amap.api.services.geocoder.RegeocodeQuery query, RegeocodeAddress address) {
        super(query, address);
    }
}
