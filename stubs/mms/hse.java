/*
 * Stand-in for OkHttp 3's okhttp3.ResponseBody under its short name: string() (hands on to
 * okhttp 3.12.13). ApiClient hands one out for a reply asked for as hse.
 */
package mms;

import java.io.IOException;

import okhttp3.ResponseBody;

public class hse {
    final ResponseBody body;

    public hse(ResponseBody body) {
        this.body = body;
    }

    public String string() throws IOException {
        return body.string();
    }
}
