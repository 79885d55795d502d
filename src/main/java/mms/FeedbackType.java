package mms;

/** One kind of feedback on the feedback screen: its name, icon, and the user's devices of it. */
public class FeedbackType {
    public final String title;
    public final String type;
    public final int iconRes;
    public final boolean needsDevice;
    /**
     * How many of the user's devices are of this kind, as counted by the creator.
     */
    public final int deviceCount;

    public FeedbackType(String title, String type, int iconRes, boolean needsDevice,
            int deviceCount) {
        this.title = title;
        this.type = type;
        this.iconRes = iconRes;
        this.needsDevice = needsDevice;
        this.deviceCount = deviceCount;
    }
}
