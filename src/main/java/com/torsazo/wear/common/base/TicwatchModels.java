/*
 * Names the reported model strings of the watches and compares a reported model against them;
 * every check ignores case and returns false for null.
 */
package com.torsazo.wear.common.base;

/** The watch models by the model name a watch reports. */
public final class TicwatchModels {
    public static final String TICWATCH_1 = "Ticwatch";
    public static final String TICWATCH_2 = "Ticwatch 2";
    /** Ticwatch S */
    public static final String LILY = "Ticwatch S";
    /** Ticwatch E */
    public static final String LOTUS = "Ticwatch E";
    public static final String PRO_4G = "TicWatch Pro 4G";

    private TicwatchModels() {
    }

    public static boolean isTicwatch(String model) {
        // A prefix test, so every named model matches, including "Ticwatch 2" and "TicWatch Pro
        // 4G"; Locale.ROOT keeps the lowercasing independent of the device's language.
        return model != null && model.toLowerCase(java.util.Locale.ROOT).startsWith("ticwatch");
    }

    public static boolean isTicwatch1(String model) {
        // Compares the whole string, so "Ticwatch 2" is not a match here even though it starts
        // with "Ticwatch".
        return TICWATCH_1.equalsIgnoreCase(model);
    }

    public static boolean isTicwatch2(String model) {
        return TICWATCH_2.equalsIgnoreCase(model);
    }

    public static boolean isLily(String model) {
        return LILY.equalsIgnoreCase(model);
    }

    public static boolean isLotus(String model) {
        return LOTUS.equalsIgnoreCase(model);
    }

    /** Whether the watch has its own phone line. */
    public static boolean supportTelephony(String model) {
        // Only the Pro 4G model counts; every other string, null included, gives false.
        return PRO_4G.equalsIgnoreCase(model);
    }
}
