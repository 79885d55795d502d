/*
 * Stand-in for the watch's Wearable API (GMS-shaped; the watch is a device, not here): a request to put a data map at a path; asPutDataRequest() gives the data item it puts.
 */
package mms;

import android.os.Bundle;

public final class PutDataMapRequest {
    private final String path;
    private final Bundle dataMap = new Bundle();
    private boolean urgent;

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public Bundle getDataMap() {
        return dataMap;
    }

    public PutDataMapRequest setUrgent() {
        urgent = true;
        return this;
    }

    public boolean isUrgent() {
        return urgent;
    }

    /**
     * Gives a DataItem holding a shallow copy of the map, where the Wearable API gives a
     * PutDataRequest.
     */
    public DataItem asPutDataRequest() {
        return new DataItem(path, new Bundle(dataMap));
    }
}
