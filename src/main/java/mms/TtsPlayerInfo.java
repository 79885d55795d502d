/*
 * Carries one immutable text for the voice player to speak.
 */
package mms;

/** The text the voice player speaks. */
public class TtsPlayerInfo {
    public final String text;

    public TtsPlayerInfo(String text) {
        this.text = text;
    }
}
