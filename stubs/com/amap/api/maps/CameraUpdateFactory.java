// Stand-in for the AMap 3D map SDK (served, but its map needs native GL code that cannot load
// here): makes camera changes. Fitting bounds uses zoom levels 3 to 20, with 256 pixels spanning
// 360 degrees at level 0.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;
    private static final int TILE = 256;

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, clamp(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, clamp(zoom), current.tilt,
                        current.bearing);
            }
        };
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit inside the padding; a map
     * not laid out yet counts as TILE pixels square.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight) {
                int width = mapWidth > 0 ? mapWidth : TILE;
                int height = mapHeight > 0 ? mapHeight : TILE;
                LatLng sw = bounds.southwest;
                LatLng ne = bounds.northeast;
                double zoom = MAX_ZOOM;
                double lonSpan = ne.longitude - sw.longitude;
                double latSpan = ne.latitude - sw.latitude;
                if (lonSpan > 0) {
                    zoom = Math.min(zoom, log2(Math.max(1, width - 2 * padding) * 360.0
                            / (TILE * lonSpan)));
                }
                if (latSpan > 0) {
                    // Latitude is fitted linearly here, like longitude, while AMap uses a Mercator
                    // projection in which the same degrees take more pixels away from the equator.
                    zoom = Math.min(zoom, log2(Math.max(1, height - 2 * padding) * 360.0
                            / (TILE * latSpan)));
                }
                LatLng center = new LatLng((sw.latitude + ne.latitude) / 2,
                        (sw.longitude + ne.longitude) / 2);
                return new CameraPosition(center, clamp((float) zoom), current.tilt,
                        current.bearing);
            }
        };
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
