/*
 * A map overlay for one bus line that keeps all of AMap's BusLineOverlay drawing and only replaces
 * the line colour. getBusColor parses the same fixed colour string on every call.
 */
package mms;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.overlay.BusLineOverlay;
import com.amap.api.services.busline.BusLineItem;

/**
 * A bus line on the bus card's map, in the card's blue.
 */
public class CustomBusLineOverlay extends BusLineOverlay {
    public CustomBusLineOverlay(Context context, AMap map, BusLineItem line) {
        super(context, map, line);
    }

    @Override
    protected int getBusColor() {
        return Color.parseColor("#1E88E5");
    }
}
