/*
 * A concrete callback that does nothing; subclasses override only the answers they need.
 */
package mms;

/** The band's answer to a command: onSuccess with the band's address, or onFailure with a code. */
public class BandCallback {
    public void onSuccess(String deviceId) {
    }

    public void onFailure(int code) {
    }
}
