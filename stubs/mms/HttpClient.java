/*
 * Stand-in for OkHttp 3's okhttp3.OkHttpClient under another name: newCall(request) hands on to
 * the app's one OkHttp client, ApiClient.http() (so each server's address setting applies).
 */
package mms;

public class HttpClient {
    public HttpCall newCall(HttpRequest request) {
        return new HttpCall(ApiClient.http().newCall(request.request));
    }
}
