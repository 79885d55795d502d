/*
 * Keeps an address's parts and its GeoPoint, and converts them to and from the comma-separated
 * form address. fromFormAddress fills each field by position and parses the last two as the point,
 * so a missing or bad field falls back to "" or 0,0 instead of failing. The get...Address methods
 * join the parts without separators at three levels of detail. desc is not part of the form
 * address and does not survive a round trip.
 */
package com.torsazo.streaming.location;

/**
 * An address with its point. Its form address is the eight comma-separated fields country, province,
 * city, sublocality, street, street number, latitude and longitude (",,,,,,0,0" when nothing is known).
 */
public class Location {
    /**
     * The empty defaults keep the form address and the joined addresses free of "null" until a
     * setter is given one.
     */
    private String country = "";
    private String province = "";
    private String city = "";
    private String sublocality = "";
    private String street = "";
    private String streetNumber = "";
    private String desc = "";
    private GeoPoint geoPoint = new GeoPoint(0, 0);

    public static Location fromFormAddress(String address) {
        Location location = new Location();
        // The -1 limit keeps trailing empty fields, so ",,,,,,0,0" yields all eight, while "CN,BJ"
        // yields two and the rest read as "". A null address reads as one empty field.
        String[] f = (address == null ? "" : address).split(",", -1);
        location.country = field(f, 0);
        location.province = field(f, 1);
        location.city = field(f, 2);
        location.sublocality = field(f, 3);
        location.street = field(f, 4);
        location.streetNumber = field(f, 5);
        // Missing or unparsable coordinates give 0,0, so the location is not available.
        location.geoPoint = GeoPoint.parseFromString(field(f, 6), field(f, 7));
        return location;
    }

    private static String field(String[] fields, int i) {
        return i < fields.length ? fields[i] : "";
    }

    public String getFormAddress() {
        // Coordinates print as doubles, e.g. 0.0 rather than 0; a comma inside a field would shift
        // the fields when the address is read back.
        return country + "," + province + "," + city + "," + sublocality + "," + street + ","
                + streetNumber + "," + geoPoint.getLat() + "," + geoPoint.getLng();
    }

    /**
     * A location is available once it has a valid point.
     */
    public boolean isAvailable() {
        return geoPoint != null && geoPoint.isValid();
    }

    /**
     * Province, city, district, street and number, e.g. "北京市北京市海淀区中关村大街1号".
     */
    public String getAddress() {
        // Empty parts simply vanish from the joined text.
        return province + city + sublocality + street + streetNumber;
    }

    public String getSimpleAddress() {
        return city + sublocality + street + streetNumber;
    }

    public String getSuperSimpleAddress() {
        return sublocality + street + streetNumber;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSublocality(String sublocality) {
        this.sublocality = sublocality;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return getFormAddress();
    }
}
