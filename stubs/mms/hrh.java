/*
 * Stand-in for OkHttp 3's okhttp3.Callback under its short name (hands on to okhttp 3.12.13).
 */
package mms;

import java.io.IOException;

public interface hrh {
    void onFailure(hrg call, IOException e);

    void onResponse(hrg call, hsd response) throws IOException;
}
