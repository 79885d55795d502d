package com.torsazo.streaming.b;

import com.torsazo.streaming.ErrorCode;

/**
 * Stand-in for the speech SDK's online recognition listener.
 */
public interface OnlineRecognizerListener {
    void onSpeechEnd(String content);

    void onCancel();

    void onPartialResult(String content, boolean isFinal, String type);

    void onResult(String content);

    void onError(ErrorCode error);

    void onSilence();
}
