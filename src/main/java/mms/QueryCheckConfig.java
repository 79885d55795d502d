/*
 * A mutable static flag, false until something sets it.
 */
package mms;

/** Debug switch: whether queries are checked before they are sent. */
public final class QueryCheckConfig {
    public static boolean enabled;

    private QueryCheckConfig() {
    }
}
