package com.torsazo.be.speech.hotword.jni;

/**
 * Stand-in for the hotword SDK's callback: OnHotwordDetected gets the id of the hotword heard.
 */
public class HotwordEventInterface {
    public void OnHotwordDetected(int hotwordId) {
    }
}
