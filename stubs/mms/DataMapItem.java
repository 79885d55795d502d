/*
 * Stand-in for the watch's Wearable API (GMS-shaped; the watch is a device, not here): the data map of a data item.
 */
package mms;

import android.os.Bundle;

public final class DataMapItem {
    private final DataItem item;

    private DataMapItem(DataItem item) {
        this.item = item;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item);
    }

    /**
     * Gives the item's Bundle itself, where the Wearable API gives a DataMap.
     */
    public Bundle getDataMap() {
        return item.dataMap;
    }
}
