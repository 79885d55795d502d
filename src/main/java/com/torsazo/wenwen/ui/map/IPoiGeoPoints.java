/*
 * A single method hands the map screen the answer's list of points of interest.
 */
package com.torsazo.wenwen.ui.map;

import com.torsazo.wenwen.core.entity.PoiPointList;

/**
 * An answer whose places can be shown on the map screen.
 */
public interface IPoiGeoPoints {

    PoiPointList getPoiPointList();
}
