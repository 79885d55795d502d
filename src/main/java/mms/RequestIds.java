/*
 * Builds pairing request ids from a time in base 36; for example, 36 ms gives "band-10".
 */
package mms;

/** Ids of pairing requests. */
public final class RequestIds {
    private RequestIds() {
    }

    /** The id of a request made at the given time: "band-" and the time in base 36. */
    public static String fromTime(long timeMillis) {
        return "band-" + Long.toString(timeMillis, 36);
    }
}
