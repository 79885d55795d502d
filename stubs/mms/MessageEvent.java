/*
 * Stand-in for the watch's Wearable API (GMS-shaped; the watch is a device, not here): a message from a node, its path and its data.
 */
package mms;

/**
 * Lacks the source node id and request id that Wearable's MessageEvent also gives.
 */
public interface MessageEvent {
    String getPath();

    byte[] getData();
}
