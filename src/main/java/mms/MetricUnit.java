/*
 * Formats the stored height and weight strings with metric units; the values are not converted.
 */
package mms;

import android.text.TextUtils;

/**
 * Height in centimetres and weight in kilograms, read from the account's values ("key_height",
 * "key_weight", in those units).
 */
public class MetricUnit implements HealthUnit {
    static final String KEY_HEIGHT = "key_height";
    static final String KEY_WEIGHT = "key_weight";

    @Override
    public String getHeightText() {
        String height = SessionInfo.prefs().getString(KEY_HEIGHT, "");
        // A missing or empty value gives "", so nothing shows; "170" gives "170 cm".
        return TextUtils.isEmpty(height) ? "" : height + " cm";
    }

    @Override
    public String getWeightText() {
        String weight = SessionInfo.prefs().getString(KEY_WEIGHT, "");
        return TextUtils.isEmpty(weight) ? "" : weight + " kg";
    }
}
