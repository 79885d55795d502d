/*
 * Stand-in for OkHttp 3's okhttp3.MediaType under its short name: a(String) = parse (hands on to
 * okhttp 3.12.13).
 */
package mms;

import okhttp3.MediaType;

public final class hrx {
    final MediaType type;

    private hrx(MediaType type) {
        this.type = type;
    }

    public static hrx a(String type) {
        return new hrx(MediaType.parse(type));
    }
}
