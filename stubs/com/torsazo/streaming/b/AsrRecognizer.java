package com.torsazo.streaming.b;

import android.content.Context;

/**
 * Stand-in for the speech SDK's speech-to-text recognizer: delivers the text the cloud heard.
 */
public class AsrRecognizer extends OnlineRecognizer {

    public AsrRecognizer(Context context, String url, OnlineRecognizerListener listener, String appKey) {
        super(context, url, listener, appKey);
    }

    @Override
    protected String type() {
        return "asr";
    }

    @Override
    protected void deliver(String query, String result) {
        listener.onPartialResult(query, true, type());
        listener.onResult(query);
    }
}
