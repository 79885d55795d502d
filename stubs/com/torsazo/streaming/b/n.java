package com.torsazo.streaming.b;

import android.content.Context;

/**
 * Stand-in for the speech SDK's onebox recognizer: the cloud answers what was asked, in the output
 * form (c) and for the channel (d) the app gives.
 */
public class n extends a_2 {
    private String output = "";
    private String channel = "";

    public n(Context context, String url, p listener, String appKey) {
        super(context, url, listener, appKey);
    }

    public void c(String output) {
        this.output = output;
    }

    public void d(String channel) {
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
