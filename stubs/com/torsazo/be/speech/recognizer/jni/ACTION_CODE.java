package com.torsazo.be.speech.recognizer.jni;

/**
 * Stand-in for the offline recognizer's voice actions: what a recognized action word stands for.
 */
public enum ACTION_CODE {
    GARBAGE, CALL, CALL_NUM
}
