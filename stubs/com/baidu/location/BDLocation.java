// Stand-in for the Baidu location SDK (not served by any registry): one location result. The
// stand-in LocationClient fills only what a device fix gives (position, accuracy, time); the
// address fields come from Baidu's server and stay null.
package com.baidu.location;

public class BDLocation {

    /** Location types reported by the stand-in client. */
    public static final int TYPE_GPS = 1;
    public static final int TYPE_NETWORK = 2;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String time;
    private final int locType;
    private final String networkLocationType;

    public BDLocation(double latitude, double longitude, float radius, String time, int locType,
            String networkLocationType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.time = time;
        this.locType = locType;
        this.networkLocationType = networkLocationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public String getNetworkLocationType() {
        return networkLocationType;
    }

    public String getAddrStr() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }
}
