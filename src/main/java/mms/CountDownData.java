/*
 * Plain data for a countdown command. getDurationMillis returns duration as it is, with no
 * conversion.
 */
package mms;

/**
 * A countdown command: what to do (start, look up or delete) and, to start one, its length.
 */
public class CountDownData {
    public String action;
    public long duration;

    public long getDurationMillis() {
        return duration;
    }
}
