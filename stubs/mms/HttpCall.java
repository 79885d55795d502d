/*
 * Stand-in for OkHttp 3's okhttp3.Call under another name: enqueue(callback) hands on to okhttp
 * 3.12.13 and closes the response once the callback is done with it.
 */
package mms;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpCall {
    final Call call;

    HttpCall(Call call) {
        this.call = call;
    }

    public void enqueue(final HttpCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(HttpCall.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try (Response r = response) {
                    callback.onResponse(HttpCall.this, new HttpResponse(r));
                }
            }
        });
    }
}
