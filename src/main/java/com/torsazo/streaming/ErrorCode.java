/*
 * Lists the six kinds of failure a recognition can end with.
 */
package com.torsazo.streaming;

/**
 * Why a recognition failed, as the speech service reports it.
 */
public enum ErrorCode {
    NO_NETWORK, NETWORK_ERROR, AUDIO_ERROR, NO_SPEECH, LONG_SPEECH, SYSTEM_ERROR
}
