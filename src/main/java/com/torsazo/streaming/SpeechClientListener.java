package com.torsazo.streaming;

/**
 *
 * Interface  when the client user starts recognize among asr or voiceaction
 */
public interface SpeechClientListener {
    /**
     * Triggered when the recognization process is canceled by the user.
     */
    void onCancel();
    /**
     * This method will be called when a recognization process failed or new
     * error appeared during the process.
     *
     * @param error
     *            the reason of the error(s)
     */
    void onError(ErrorCode error);

    /**
     * This method will be called when the partial result is available. The
     * result will not change anymore if the isLast flag is set to true.
     *
     * @param result The partial result.
     */
    void onPartialResult(String result, boolean isLast, String nsId);
    /**
     * Called when the speech service is ready to recognize the speech.
     */
    void onReady();

    /**
     *
     * @param result The recognized result.
     */
    void onResult(String result);

    /**
     * Triggered when user finishes speech.
     */
    void onSpeechEnd(String pcm);

    /**
     * Triggered when user starts recording.
     */
    void onStartRecord();

    /**
     * Triggered when user stops recording.
     */
    void onStopRecord();

    /**
     * This method will be called when the offline voice action returned a local
     * result.
     */
    void onVoiceAction(String result);
    /**
     * @param vol The instant volume value
     */
    void onVolumn(double vol);
}
