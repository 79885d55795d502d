/*
 * Stand-in for OkHttp 3's okhttp3.Callback under another name (hands on to okhttp 3.12.13).
 */
package mms;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response) throws IOException;
}
