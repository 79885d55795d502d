/*
 * Stand-in for OkHttp 3's okhttp3.RequestBody under its short name: create(type, content) (hands
 * on to okhttp 3.12.13).
 */
package mms;

import okhttp3.RequestBody;

public final class hsc {
    final RequestBody body;

    private hsc(RequestBody body) {
        this.body = body;
    }

    public static hsc create(hrx type, String content) {
        return new hsc(RequestBody.create(type == null ? null : type.type, content));
    }
}
