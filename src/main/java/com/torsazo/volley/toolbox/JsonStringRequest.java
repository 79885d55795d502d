/*
 * Sends a JSON body through Volley and delivers the raw reply decoded as text.
 */
package com.torsazo.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

/** A Volley request with a JSON body whose reply is handed over as its text. */
public class JsonStringRequest extends JsonRequest<String> {
    public JsonStringRequest(int method, String url, String body, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // Decodes with the charset named in Content-Type, or UTF-8 when none is named.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform's default charset.
            text = new String(response.data);
        }
        // The reply's cache headers decide how Volley caches it.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }
}
