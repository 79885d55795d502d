/*
 * Holds a point's coordinates, which are zero until set, and its pop-up texts, which start as
 * empty strings rather than null.
 */
package com.torsazo.wenwen.core.entity;

/**
 * A POI on the POI map, with what its pop-up shows.
 */
public class PoiGeoPoint {
    public double lat;
    public double lng;
    public String title = "";
    public String type = "";
    public String field = "";
    public String rating = "";
    public String link_url = "";
}
