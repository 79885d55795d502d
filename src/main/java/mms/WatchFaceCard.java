/*
 * Gson model of the watch face stream card; the serialized names map the JSON fields device_name
 * and faces onto these fields.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The stream card of the watch's faces: the watch's name and the faces to offer. */
public class WatchFaceCard extends Card {
    @SerializedName("device_name")
    public String mDeviceName;
    /**
     * Each entry is a WatchFaceView.Face, the same type the grid shows.
     */
    @SerializedName("faces")
    public List<WatchFaceView.Face> helper;
}
