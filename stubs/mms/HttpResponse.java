/*
 * Stand-in for OkHttp 3's okhttp3.Response under another name: isSuccessful(), code(), body()
 * (hands on to okhttp 3.12.13).
 */
package mms;

import okhttp3.Response;

public class HttpResponse {
    final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    public HttpResponseBody body() {
        return response.body() == null ? null : new HttpResponseBody(response.body());
    }
}
