/*
 * Holds the points to show on the POI map, starting as an empty list rather than null.
 */
package com.torsazo.wenwen.core.entity;

import java.util.ArrayList;
import java.util.List;

public class PoiPointList {
    public List<PoiGeoPoint> points = new ArrayList<PoiGeoPoint>();
}
