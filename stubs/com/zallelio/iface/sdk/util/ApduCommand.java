// Replacement for the card SDK's command builder (the SDK is not served by any registry): builds
// a command APDU, CLA INS P1 P2 followed by Lc and the data, or by Le alone.
package com.zallelio.iface.sdk.util;

public class ApduCommand {

    public static byte[] generateAPDU(byte cla, byte ins, byte p1, byte p2, byte[] data) {
        byte[] apdu = new byte[5 + data.length];
        apdu[0] = cla;
        apdu[1] = ins;
        apdu[2] = p1;
        apdu[3] = p2;
        apdu[4] = (byte) data.length;
        System.arraycopy(data, 0, apdu, 5, data.length);
        return apdu;
    }

    public static byte[] generateAPDU(byte cla, byte ins, byte p1, byte p2, byte le) {
        return new byte[] {cla, ins, p1, p2, le};
    }
}
