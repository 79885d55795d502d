/*
 * Re-exports two styleable attribute arrays from R. Each field is the same array object R holds,
 * not a copy.
 */
package mms;

import com.torsazo.baiding.R;

/**
 * The device widgets' styleables.
 */
public final class WidgetResources {
    private WidgetResources() {
    }

    public static final class styleable {
        public static final int[] BatteryCircle = R.styleable.BatteryCircle;
        public static final int[] Tichome_View = R.styleable.Tichome_View;
    }
}
