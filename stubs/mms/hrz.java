/*
 * Stand-in for OkHttp 3's okhttp3.OkHttpClient under its short name: a(request) = newCall. It
 * hands on to the app's one OkHttp client (ApiClient.http()), so each server's address setting
 * applies.
 */
package mms;

public class hrz {
    public hrg a(hsb request) {
        return new hrg(ApiClient.http().newCall(request.request));
    }
}
