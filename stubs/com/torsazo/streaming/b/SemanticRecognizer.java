package com.torsazo.streaming.b;

import android.content.Context;

/**
 * Stand-in for the speech SDK's semantic recognizer: delivers the cloud's reading of what was said.
 */
public class SemanticRecognizer extends OnlineRecognizer {

    public SemanticRecognizer(Context context, String url, OnlineRecognizerListener listener, String appKey) {
        super(context, url, listener, appKey);
    }

    @Override
    protected String type() {
        return "semantic";
    }
}
