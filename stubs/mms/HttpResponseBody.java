/*
 * Stand-in for OkHttp 3's okhttp3.ResponseBody under another name: string() (hands on to
 * okhttp 3.12.13).
 */
package mms;

import okhttp3.ResponseBody;

public class HttpResponseBody extends hse {
    HttpResponseBody(ResponseBody body) {
        super(body);
    }
}
