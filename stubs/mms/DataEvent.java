/*
 * Stand-in for the watch's Wearable API (GMS-shaped; the watch is a device, not here): a change of a data item.
 */
package mms;

/**
 * GMS's DataEvent also has getType(), telling a change from a deletion.
 */
public interface DataEvent {
    DataItem getDataItem();
}
