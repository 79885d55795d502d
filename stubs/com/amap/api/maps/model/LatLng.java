// Stand-in for the AMap 3D map SDK (served, but its map needs native GL code that cannot load
// here): a latitude and a longitude in degrees.
package com.amap.api.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * This stub stores the values as given; AMap's LatLng clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
