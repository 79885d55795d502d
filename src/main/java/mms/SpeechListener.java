/*
 * Callbacks an engine calls with recognition results, online and offline answers, the start and
 * end of speech output, errors and input volume in dB.
 */
package mms;

/** Follows the speech engine: recognition, answers, speaking and errors. */
public interface SpeechListener {
    void onSpeechRecognition(SpeechResult speechResult);

    void onOnlineAnswer(BusLine segment, String text);

    void onOfflineAnswer(OfflineAnswer result);

    void onTtsStart();

    void onTtsEnd();

    void onError(EngineError error);

    void onVolumeChanged(double dbValue);

    String getName();
}
