package com.torsazo.be.speech.recognizer;

/**
 * Stand-in for the offline recognizer's listener: partial results while it listens, the last
 * result when the speaker stopped.
 */
public interface RecognizerListener {
    void onPartialResult(RecognizerResult partialResult);

    void onSilenceDetected(RecognizerResult partialResult);
}
