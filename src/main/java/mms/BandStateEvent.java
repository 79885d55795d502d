/*
 * An immutable event that carries one connection state number; it is sent after each PairResult.
 */
package mms;

/** The band's connection changed to state (PairResult's numbers). */
public class BandStateEvent {
    public final int state;

    public BandStateEvent(int state) {
        this.state = state;
    }
}
