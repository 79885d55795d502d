/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeResult under its short name: a() is
 * getRegeocodeAddress(). The geocode searchers hand results on as mms.RegeocodeResult, which is
 * one.
 */
package mms;

import com.amap.api.services.geocoder.RegeocodeAddress;

public class apk extends com.amap.api.services.geocoder.RegeocodeResult {
    public apk(com.amap.api.services.geocoder.RegeocodeQuery query, RegeocodeAddress address) {
        super(query, address);
    }

    public RegeocodeAddress a() {
        return getRegeocodeAddress();
    }
}
