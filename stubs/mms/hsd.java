/*
 * Stand-in for OkHttp 3's okhttp3.Response under its short name (hands on to okhttp 3.12.13).
 */
package mms;

import okhttp3.Response;

public class hsd {
    final Response response;

    hsd(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }
}
