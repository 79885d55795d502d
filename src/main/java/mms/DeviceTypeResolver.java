/*
 * Maps model name strings to the device type numbers used across the app, and those numbers to a
 * two-valued page category.
 */
package mms;

/**
 * The speaker models and the device type numbers the app uses for them: 3 for Tichome, 6 for
 * Tichome Mini, 7 for TicKasa Nano and 8 for TicKasa Fox. An unknown or missing model counts as a
 * Tichome.
 */
public final class DeviceTypeResolver {
    public static final int TYPE_TICHOME = 3;
    public static final int TYPE_TICHOME_MINI = 6;
    public static final int TYPE_TICKASA_NANO = 7;
    public static final int TYPE_TICKASA_FOX = 8;

    private DeviceTypeResolver() {
    }

    public static int fromModel(String model) {
        // Exact, case-sensitive matches only. "tichome mini", null or an empty string all fall
        // through to type 3.
        if ("Tichome Mini".equals(model)) {
            return TYPE_TICHOME_MINI;
        } else if ("TicKasa Nano".equals(model)) {
            return TYPE_TICKASA_NANO;
        } else if ("TicKasa Fox".equals(model)) {
            return TYPE_TICKASA_FOX;
        }
        return TYPE_TICHOME;
    }

    /**
     * The device category that the recommend pages are asked for: 1 for the big speaker, 2 for the
     * portable and small ones.
     */
    public static int toPageType(int deviceType) {
        // Types 3 and 8 give 1. Types 6 and 7, and any other number, give 2.
        return deviceType == TYPE_TICHOME || deviceType == TYPE_TICKASA_FOX ? 1 : 2;
    }
}
