/*
 * Publishes a location name to wearable data storage under a path scoped to the weather-location
 * feature, and reads it back from incoming data items. The public putDataItem builds an urgent
 * request at that path and hands it to the private overload, which adds the string and submits it.
 * Readers pass received items to createWeatherLocationFromDataItem.
 */
package com.torsazo.wear.weather;

import android.util.Log;

import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.wear.util.WearPathUtils;

import mms.DataItem;
import mms.DataMapItem;
import mms.PutDataMapRequest;
import mms.Wearable;

public class WeatherLocationDataItemUtil {
    public static final String WEATHER_LOCATION = "weather_location";
    public static final String WEATHER_LOCATION_PATH = "/location_name";
    public static final String KEY_LOCATION = "key_location";
    private static final String TAG = "WeatherLocationUtil";

    /**
     * Writer and reader share this feature name, so items written here pass the reader's feature
     * check.
     */
    public static String createPathWithFeatureForWeatherLocation() {
        return WearPathUtils.pathWithFeature(WEATHER_LOCATION, WEATHER_LOCATION_PATH);
    }

    public static void putDataItem(TorsazoApiClient apiClient, String locationName) {
    	Log.d(TAG, "putDataItem: " + locationName);
        PutDataMapRequest dataMapRequest = PutDataMapRequest.create(createPathWithFeatureForWeatherLocation());
        dataMapRequest.setUrgent();

        putDataItem(apiClient, dataMapRequest, locationName);
    }

    private static void putDataItem(TorsazoApiClient apiClient, PutDataMapRequest dataMapRequest, String locationName) {
        dataMapRequest.getDataMap().putString(KEY_LOCATION, locationName);
        Wearable.DataApi.putDataItem(apiClient, dataMapRequest.asPutDataRequest());
    }

    public static String createWeatherLocationFromDataItem(TorsazoApiClient apiClient, DataItem dataItem) {
        if (dataItem != null) {
            String uri = dataItem.getUri();
            // Only the feature part of the URI is tested, not the full path; a null item and any
            // other feature both yield null.
            if (!WearPathUtils.isForFeature(uri, WEATHER_LOCATION)) {
                return null;
            } else {
            	DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                // The result is null if the item lacks the key.
                return dataMapItem.getDataMap().getString(KEY_LOCATION);
            }
        }
        return null;
    }
}
