/*
 * Picks a type-specific string resource when one exists, falling back to the inherited default
 * text. The type can be changed later.
 */
package mms;

import android.content.Context;

/**
 * Texts per device type: for type 6 and base name "x" the string "x_6" is shown when it exists,
 * else the string "x".
 */
public class DeviceTypeViewPolicy extends TichomeViewPolicy {
    private final Context context;
    private int deviceType;

    public DeviceTypeViewPolicy(Context context, int deviceType) {
        this.context = context;
        this.deviceType = deviceType;
    }

    @Override
    public String getText(String baseResName) {
        // For type 6 and base "title", "title_6" is tried first; a null result falls back to
        // "title".
        String text = findString(context, baseResName + "_" + deviceType);
        return text != null ? text : getDefaultText(context, baseResName);
    }

    @Override
    public void setDeviceType(int deviceType) {
        // Only getText calls made after this use the new type; text already shown is not updated.
        this.deviceType = deviceType;
    }
}
