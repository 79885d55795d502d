/*
 * Stand-in for OkHttp 3's okhttp3.Response under another name: isSuccessful(), body(), an
 * mms.hsd.
 */
package mms;

import okhttp3.Response;

public class HttpResponse extends hsd {
    HttpResponse(Response response) {
        super(response);
    }

    public HttpResponseBody body() {
        return response.body() == null ? null : new HttpResponseBody(response.body());
    }
}
