package com.torsazo.streaming.b;

import android.content.Context;

/**
 * Stand-in for the speech SDK's semantic recognizer: delivers the cloud's reading of what was said.
 */
public class o extends a_2 {

    public o(Context context, String url, p listener, String appKey) {
        super(context, url, listener, appKey);
    }

    @Override
    protected String type() {
        return "semantic";
    }
}
