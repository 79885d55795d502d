package com.torsazo.be.speech.vad;

/**
 * Stand-in for the speech SDK's silence listener: told when the speaker has stopped.
 */
public abstract class SilenceListener {
    public abstract void onSilenceDetected();
}
