/*
 * Stand-in for the watch's Wearable API (GMS-shaped; the watch is a device, not here): a node, a connected watch.
 */
package mms;

public interface Node {
    String getId();

    String getDisplayName();

    boolean isNearby();
}
