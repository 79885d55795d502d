package com.torsazo.streaming.b;

import android.content.Context;

/**
 * Stand-in for the speech SDK's onebox recognizer: the cloud answers what was asked, in the output
 * form (setOutput) and for the channel (setChannel) the app gives.
 */
public class OneboxRecognizer extends OnlineRecognizer {
    private String output = "";
    private String channel = "";

    public OneboxRecognizer(Context context, String url, OnlineRecognizerListener listener, String appKey) {
        super(context, url, listener, appKey);
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    protected String type() {
        return "onebox";
    }

    @Override
    protected void appendParams(StringBuilder query) {
        query.append("&output=").append(encode(output)).append("&channel=").append(encode(channel));
    }
}
