/*
 * A mutable holder for one recognized text; the constructor sets partial to the opposite of
 * isFinal.
 */
package mms;

/** One speech recognition result: the text so far, and whether it is partial or final. */
public class SpeechResult {
    public String text;
    public boolean partial;
    public boolean isFinal;

    public SpeechResult(String text, boolean isFinal) {
        this.text = text;
        this.isFinal = isFinal;
        this.partial = !isFinal;
    }

    public boolean isSuccess() {
        // Only null counts as failure, so an empty text is a success.
        return text != null;
    }

    @Override
    public String toString() {
        return "SpeechResult{text=" + text + ", final=" + isFinal + "}";
    }
}
