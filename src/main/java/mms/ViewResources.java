/*
 * Exposes one styleable attribute array from the generated resources, so views in this package can
 * read it by this name.
 */
package mms;

import com.torsazo.baiding.R;

/**
 * The attribute sets of the voice answers' custom views.
 */
public final class ViewResources {
    public static final class Styleable {
        /** background colour, line colour, stroke colour, stroke alpha, in this order. */
        public static final int[] WeatherDailyView = R.styleable.WeatherDailyView;
    }
}
