// Stand-in for the Baidu map SDK (not served by any registry): the user's position for
// MyLocationOverlay, in degrees, with the compass direction.
package com.baidu.mapapi.map;

public class LocationData {

    public double latitude;
    public double longitude;
    public float direction;
}
