/*
 * A plain value holding a recognizer error code and its text, built by SpeechRecognizer when
 * recognition fails or is unavailable.
 */
package mms;

/** A speech recognition that failed: the recognizer's error code and what it means. */
public class SpeechError {
    public final int code;
    public final String message;

    public SpeechError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "SpeechError{" + code + ", " + message + "}";
    }
}
