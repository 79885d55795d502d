/*
 * Static holder shared across the app: fixed location-request intervals and mode, plus the last
 * place and when it was taken. Callers write and read these directly, with no locking.
 */
package com.torsazo.wenwen.core.entity.log;

import com.baidu.location.LocationClientOption;
import com.torsazo.streaming.location.Location;

/**
 * The location log: the last good place and when it was taken, and how often the location client
 * looks for one (in ms) in the foreground and the background.
 */
public class LogUploadLocationList {
    /**
     * 60000 ms, one request a minute; the background interval below is five times that, 300000 ms.
     */
    public static final int LOCATION_FOREGROUND = 60 * 1000;
    public static final int LOCATION_BACKGROUND = 5 * 60 * 1000;
    public static final LocationClientOption.LocationMode LOCATIONMODE =
            LocationClientOption.LocationMode.Battery_Saving;

    /**
     * Null until a caller first stores a place, so readers must check for null.
     */
    public static Location current_list_location;
    public static String LOCATION_TIME = "";
}
