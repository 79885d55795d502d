/*
 * Holds equalizer state: the current setting, the presets and each band's frequency range, with
 * checks that recognize the disabled and custom settings only by name.
 */
package com.torsazo.tichome.device;

public class EqInfo {
    public static final int ID_CUSTOM = -1;
    public static final String DISABLED = "disabled";

    public static final String CUSTOM = "custom";

    public static class Eq {
        public short id;
        public String name;
        public short[] gain;
    }

    public static class BandFeqInfo {
        public int start;
        public int end;
        public int center;
    }

    /**
     * A null name returns false, but eq itself must be non-null.
     */
    public static boolean isDisabled(Eq eq) {
        return DISABLED.equals(eq.name);
    }

    public static boolean isCustom(Eq eq) {
        return CUSTOM.equals(eq.name);
    }

    public Eq current;
    public Eq[] presets;
    public BandFeqInfo[] bands;
}
