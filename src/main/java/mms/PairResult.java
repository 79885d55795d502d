/*
 * Immutable pairing step that holds a state code and a band address, both fixed by the
 * constructor.
 */
package mms;

/**
 * A step of pairing a band: state is the connection state (0 searching, 1 connect failed,
 * 2 connected, 3 connecting, 4 disconnected, 5 unknown error, 6 no band for the code, 7 search
 * failed), address the band's MAC address.
 */
public class PairResult {
    public final int state;
    public final String address;

    /**
     * Any int and any address string are accepted; nothing checks them against the listed codes.
     */
    public PairResult(int state, String address) {
        this.state = state;
        this.address = address;
    }

    /** Whether this step is of the band with the given address (case and separators aside). */
    public boolean matches(String address) {
        return MacAddressUtils.normalize(this.address).equals(MacAddressUtils.normalize(address));
    }
}
