/*
 * Overrides two drawing hooks of the AMap 2D bus line overlay, so the line is drawn in one fixed
 * colour at a fixed width of 12.
 */
package mms;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.overlay.BusLineOverlay;
import com.amap.api.services.busline.BusLineItem;

/**
 * A subway line on the subway card's map, in the card's green and drawn wider.
 */
public class TrafficBusLineOverlay extends BusLineOverlay {
    public TrafficBusLineOverlay(Context context, AMap map, BusLineItem line) {
        super(context, map, line);
    }

    @Override
    protected int getBusColor() {
        return Color.parseColor("#43A047");
    }

    @Override
    protected float getBuslineWidth() {
        return 12f;
    }
}
