// Stand-in for the Baidu map SDK (not served by any registry; the map is a renderer): a list of
// marked points. It keeps its items and their span; taps reach onTap only through the map.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {

    private final List<OverlayItem> items = new ArrayList<>();

    /**
     * Both arguments are ignored here; Baidu's overlay draws its items with defaultMarker on that
     * map view.
     */
    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    void removeAll() {
        items.clear();
    }

    public OverlayItem getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /** A tap on item index; true when handled. */
    public boolean onTap(int index) {
        return false;
    }

    /** A tap on the map at point; true when handled. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    /** The latitude span of the items, in millionths of a degree. */
    public int getLatSpanE6() {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (OverlayItem item : items) {
            min = Math.min(min, item.getPoint().getLatitudeE6());
            max = Math.max(max, item.getPoint().getLatitudeE6());
        }
        return items.isEmpty() ? 0 : max - min;
    }

    /** The longitude span of the items, in millionths of a degree. */
    public int getLonSpanE6() {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (OverlayItem item : items) {
            min = Math.min(min, item.getPoint().getLongitudeE6());
            max = Math.max(max, item.getPoint().getLongitudeE6());
        }
        return items.isEmpty() ? 0 : max - min;
    }
}
