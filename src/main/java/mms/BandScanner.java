/*
 * A subclass of BleHelper that adds nothing; it passes the context and listener straight through.
 */
package mms;

import android.content.Context;

/** BleHelper under the name the serial number page uses while it waits for Bluetooth. */
public class BandScanner extends BleHelper {
    public BandScanner(Context context, Listener listener) {
        super(context, listener);
    }
}
