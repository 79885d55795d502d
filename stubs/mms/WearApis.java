/*
 * Stand-in for the watch's Wearable API (GMS-shaped; the watch is a device, not here): the API holder the code reaches the data API by (the same as Wearable.DataApi).
 */
package mms;

public final class WearApis {
    public static final Wearable.DataApi dataApi = Wearable.DataApi;

    private WearApis() {
    }
}
