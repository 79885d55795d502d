/*
 * Stand-in for OkHttp 3's okhttp3.ResponseBody under another name: string() (hands on to
 * okhttp 3.12.13).
 */
package mms;

import java.io.IOException;

import okhttp3.ResponseBody;

public class HttpResponseBody {
    final ResponseBody body;

    HttpResponseBody(ResponseBody body) {
        this.body = body;
    }

    public String string() throws IOException {
        return body.string();
    }
}
