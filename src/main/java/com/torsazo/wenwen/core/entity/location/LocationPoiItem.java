/*
 * Holds a saved place's alias, name, city, address and coordinates; the strings start empty.
 */
package com.torsazo.wenwen.core.entity.location;

/**
 * A place the user keeps under a name of their own ("家", "公司").
 */
public class LocationPoiItem {
    public String alias = "";
    public String name = "";
    public String city = "";
    public String address = "";
    public double lat;
    public double lng;
}
