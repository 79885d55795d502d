/*
 * Inherits all location storage; getTrackLabel just returns OtaSession's current id.
 */
package mms;

/** Earbud settings values: the kept location and the analytics label of an update. */
public class TicpodPreferences extends LocationStore {
    public static long getTrackLabel() {
        return OtaSession.currentId();
    }
}
