/*
 * Exposes the page theme through an eager singleton; getCurrentTheme always answers BAND, the only
 * constant, whose style id callers read with getThemeRes.
 */
package mms;

import android.support.annotation.StyleRes;

/** The band pages' theme (one, without the window's action bar: the pages bring a toolbar). */
public final class ThemeHelper {
    public enum Theme {
        BAND(R.style.ticwearmirror_Theme_Band);

        @StyleRes
        private final int themeRes;

        Theme(@StyleRes int themeRes) {
            this.themeRes = themeRes;
        }

        public int getThemeRes() {
            return themeRes;
        }
    }

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final ThemeHelper INSTANCE = new ThemeHelper();

    public static ThemeHelper getInstance() {
        return INSTANCE;
    }

    public Theme getCurrentTheme() {
        return Theme.BAND;
    }
}
