/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeResult under its own name; it answers to apk
 * too.
 */
package mms;

import com.amap.api.services.geocoder.RegeocodeAddress;

public class RegeocodeResult extends apk {
    public RegeocodeResult(com.amap.api.services.geocoder.RegeocodeQuery query, RegeocodeAddress address) {
        super(query, address);
    }
}
