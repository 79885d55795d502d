/*
 * Stand-in for OkHttp 3's okhttp3.OkHttpClient under another name: newCall(request), an mms.hrz
 * (so each server's address setting applies).
 */
package mms;

public class HttpClient extends hrz {
    public HttpCall newCall(HttpRequest request) {
        return new HttpCall(a(request).call);
    }
}
