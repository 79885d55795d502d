/*
 * An immutable value that carries only the name of a voice player state change.
 */
package mms;

/** A change of the voice player's state. */
public class PlayerEvent {
    public final String name;

    public PlayerEvent(String name) {
        this.name = name;
    }
}
