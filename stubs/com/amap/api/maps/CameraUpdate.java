// Stand-in for the AMap 3D map SDK (served, but its map needs native GL code that cannot load
// here): a change of where the map looks, worked out against the map's size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
