/*
 * Callback a caller registers to be told when a hotword is detected.
 */
package com.torsazo.streaming;

public interface OnHotwordListener {
    void onHotwordDetected();
}
