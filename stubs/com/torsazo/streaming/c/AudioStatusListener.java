package com.torsazo.streaming.c;

import com.torsazo.streaming.ErrorCode;

/**
 * Stand-in for the speech SDK's recording status listener.
 */
public interface AudioStatusListener {
    void onStartRecord();

    void onStopRecord();

    void onAudioError(ErrorCode errorCode);
}
