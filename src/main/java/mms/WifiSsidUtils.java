/*
 * Recognises a speaker's set-up hotspot by the prefix of its Wi-Fi name, after
 * SsidUtils.normalize.
 */
package mms;

/**
 * The set-up hotspots of the speakers: their Wi-Fi names start with the model name, e.g.
 * "Tichome Mini-3A2F".
 */
public final class WifiSsidUtils {
    /**
     * Order matters because the first match wins. The last name is a prefix of the first, so the
     * longer one must come first, or a hotspot like the example above would report the last model.
     */
    private static final String[] MODELS = {"Tichome Mini", "TicKasa Nano", "TicKasa Fox", "Tichome"};

    private WifiSsidUtils() {
    }

    public static boolean isDeviceSsid(String ssid) {
        return getDeviceType(ssid) != null;
    }

    /**
     * The model whose hotspot this is, or null for any other network.
     */
    public static String getDeviceType(String ssid) {
        String name = SsidUtils.normalize(ssid);
        for (String model : MODELS) {
            if (name.startsWith(model)) {
                return model;
            }
        }
        return null;
    }
}
