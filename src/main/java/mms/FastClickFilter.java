/*
 * Delegates unchanged to ClickHelper.isFastClick with the same key.
 */
package mms;

/**
 * The Wi-Fi list's name for ClickHelper.
 */
public final class FastClickFilter {
    private FastClickFilter() {
    }

    public static boolean isFastClick(int key) {
        return ClickHelper.isFastClick(key);
    }
}
