// Replacement for the bundled location SDK's result (not in the tree; no registry serves it): a
// position of a type (4 GPS, 5 network), or an error (1 denied, 2 failed, 3 timed out) with its
// message. distance is the great-circle distance in metres between two positions in degrees.
package com.evrovan.map.loc;

import org.json.JSONObject;

import putil.BaseUtil;

public class SGLocation {

    private static final double EARTH_RADIUS_M = 6371000;

    public final byte type;
    public final int errorCode;
    public final String errorMessage;
    public double longitude;
    public double latitude;
    public Coord coord;
    public float accuracy;
    public double altitude;
    public float speed;
    public float bearing;
    public byte confidence;
    public JSONObject resp;
    public String province;
    public String city;
    public String county;
    public String address;
    public int wifiChangeState;
    private final long createClock = BaseUtil.clock();

    public SGLocation(byte type) {
        this.type = type;
        this.errorCode = 0;
        this.errorMessage = null;
    }

    public SGLocation(int errorCode, String errorMessage) {
        this.type = 0;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    /** BaseUtil.clock() when this was made. */
    public long getCreateClock() {
        return createClock;
    }

    public void setLonLat(double longitude, double latitude, Coord coord) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.coord = coord;
    }

    public static double distance(SGLocation a, SGLocation b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** A new result like location, but at place's position, accuracy and address. */
    public static SGLocation copyFrom(SGLocation location, SGLocation place) {
        SGLocation copy = new SGLocation(location.type);
        copy.setLonLat(place.longitude, place.latitude, place.coord);
        copy.accuracy = place.accuracy;
        copy.province = place.province;
        copy.city = place.city;
        copy.county = place.county;
        copy.address = place.address;
        copy.altitude = location.altitude;
        copy.speed = location.speed;
        copy.bearing = location.bearing;
        copy.confidence = location.confidence;
        copy.resp = location.resp;
        copy.wifiChangeState = location.wifiChangeState;
        return copy;
    }
}
