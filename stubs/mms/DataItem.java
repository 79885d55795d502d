/*
 * Stand-in for the watch's Wearable API (GMS-shaped; the watch is a device, not here): a data item, its path (uri) and its data map.
 */
package mms;

import android.os.Bundle;

public class DataItem {
    private final String uri;
    final Bundle dataMap;

    protected DataItem(String uri, Bundle dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    /**
     * This gives a String; GMS's DataItem returns an android.net.Uri.
     */
    public String getUri() {
        return uri;
    }
}
