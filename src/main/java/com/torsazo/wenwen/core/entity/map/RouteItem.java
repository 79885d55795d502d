/*
 * Plain data holder for one route step; the description defaults to an empty string.
 */
package com.torsazo.wenwen.core.entity.map;

/**
 * One step of a route: its icon (0 for none, then the index shows) and its text.
 */
public class RouteItem {
    public int icon;
    public int index;
    public String desc = "";
}
