/*
 * Stand-in for OkHttp 3's okhttp3.Call under another name: enqueue(callback), an mms.hrg.
 */
package mms;

import java.io.IOException;

import okhttp3.Call;

public class HttpCall extends hrg {
    HttpCall(Call call) {
        super(call);
    }

    public void enqueue(final HttpCallback callback) {
        a(new hrh() {
            @Override
            public void onFailure(hrg call, IOException e) {
                callback.onFailure(HttpCall.this, e);
            }

            @Override
            public void onResponse(hrg call, hsd response) throws IOException {
                callback.onResponse(HttpCall.this, new HttpResponse(response.response));
            }
        });
    }
}
