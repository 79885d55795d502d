/*
 * Stand-in for OkHttp 3's okhttp3.Call under its short name: a(callback) = enqueue (hands on to
 * okhttp 3.12.13).
 */
package mms;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class hrg {
    final Call call;

    hrg(Call call) {
        this.call = call;
    }

    public void a(final hrh callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(hrg.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try (Response r = response) {
                    callback.onResponse(hrg.this, new hsd(r));
                }
            }
        });
    }
}
