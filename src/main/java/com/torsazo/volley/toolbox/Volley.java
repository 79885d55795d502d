/*
 * Builds the app's Volley request queue with Volley's own factory, but on an HTTP stack that
 * passes every request URL through ApiClient.serverUrl before the request is sent.
 */
package com.torsazo.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;

import mms.ApiClient;

/**
 * Volley's request queue for the app: the served Volley's own, whose requests go to each server's
 * address setting (see {@link ApiClient#serverUrl}).
 */
public final class Volley {
    private Volley() {
    }

    /**
     * Each call makes and starts a separate queue, so callers keep the one they get rather than
     * calling again per request.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return com.android.volley.toolbox.Volley.newRequestQueue(context,
                new HurlStack(ApiClient::serverUrl));
    }
}
