/*
 * Carries the word the engine heard; toString shows it in braces after the class name.
 */
package mms;

/** The wake word was heard. */
public class HotwordEvent {
    public final String word;

    public HotwordEvent(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return "HotwordEvent{" + word + "}";
    }
}
