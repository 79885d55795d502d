// Stand-in for the AMap 3D map SDK (served, but its map needs native GL code that cannot load
// here): a marker's icon, as a drawable resource id (0 for the default icon).
package com.amap.api.maps.model;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
