/*
 * Lists the band's screen pages with their name strings, and turns a chosen order into
 * comma-separated ordinals for the band.
 */
package mms;

import android.support.annotation.StringRes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A page the band's screen shows, in the order the user sets. */
public enum BandPage {
    TIME(R.string.ticwearmirror_band_page_time),
    STEPS(R.string.ticwearmirror_band_page_steps),
    DISTANCE(R.string.ticwearmirror_band_page_distance),
    CALORIES(R.string.ticwearmirror_band_page_calories),
    HEART_RATE(R.string.ticwearmirror_band_page_heart_rate),
    SLEEP(R.string.ticwearmirror_band_page_sleep);

    /**
     * The default order is the declaration order and can't be modified; copy the list before the
     * user reorders it.
     */
    public static final List<BandPage> sDefaultPages = Collections.unmodifiableList(Arrays.asList(values()));

    @StringRes
    public final int nameRes;

    BandPage(@StringRes int nameRes) {
        this.nameRes = nameRes;
    }

    /** The order as the band is sent it: the pages' numbers joined by commas, "0,1,4". */
    public static String encode(List<BandPage> pages) {
        StringBuilder encoded = new StringBuilder();
        for (BandPage page : pages) {
            if (encoded.length() > 0) {
                encoded.append(',');
            }
            // Ordinals follow declaration order, so reordering or inserting constants changes what
            // the band receives. An empty list gives an empty string.
            encoded.append(page.ordinal());
        }
        return encoded.toString();
    }
}
