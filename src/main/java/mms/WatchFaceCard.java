package mms;

import java.util.List;

/** The stream card of the watch's faces: the watch's name and the faces to offer. */
public class WatchFaceCard extends Card {
    @cns(a = "device_name")
    public String mDeviceName;
    @cns(a = "faces")
    public List<WatchFaceView.Face> helper;
}
