/*
 * Holds one answer text, set at construction and public for later change.
 */
package mms;

/**
 * An answer that is only a text.
 */
public class TextAnswerItem {
    public String text;

    public TextAnswerItem(String text) {
        this.text = text;
    }
}
