/*
 * Stand-in for OkHttp 3's okhttp3.Request under its short name; its builder is hsb.a:
 * a(url) = url, a(body) = post, a() = build (hands on to okhttp 3.12.13).
 */
package mms;

import okhttp3.Request;

public class hsb {
    final Request request;

    hsb(Request request) {
        this.request = request;
    }

    public static class a {
        final Request.Builder builder = new Request.Builder();

        public a a(String url) {
            builder.url(url);
            return this;
        }

        public a a(hsc body) {
            builder.post(body.body);
            return this;
        }

        public hsb a() {
            return new hsb(builder.build());
        }
    }
}
