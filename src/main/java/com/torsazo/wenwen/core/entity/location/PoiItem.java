/*
 * Holds a found place's name, city, address and coordinates; the strings start empty.
 */
package com.torsazo.wenwen.core.entity.location;

/**
 * A place found by the POI search.
 */
public class PoiItem {
    public String name = "";
    public String city = "";
    public String address = "";
    public double lat;
    public double lng;
}
