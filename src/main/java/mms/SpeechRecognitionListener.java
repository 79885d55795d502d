/*
 * The contract SpeechRecognizer calls into: started when ready, volume and speech events while
 * listening, then either a result or an error, each followed by stopped.
 */
package mms;

/** Told of a speech recognition: its start and stop, the volume, results, errors and events. */
public interface SpeechRecognitionListener {
    void onRecognitionStarted();

    void onSpeechResult(SpeechResult result);

    void onVolumeChanged(double volume);

    void onRecognitionStopped();

    void onSpeechError(SpeechError error);

    void onSpeechEvent(SpeechEvent event);

    void onBusEvent(BusLine line, String message);

    /** The listener's name in the log. */
    String getLogTag();
}
