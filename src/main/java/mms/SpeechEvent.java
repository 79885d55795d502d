/*
 * A plain value naming a recognizer moment; SpeechRecognizer sends SPEECH_BEGIN and SPEECH_END as
 * its type when speech starts and ends.
 */
package mms;

/** Something the recognizer noticed: the speech began or ended. */
public class SpeechEvent {
    public static final String SPEECH_BEGIN = "speech_begin";
    public static final String SPEECH_END = "speech_end";

    public final String type;

    public SpeechEvent(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SpeechEvent{" + type + "}";
    }
}
