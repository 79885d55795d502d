/*
 * Stand-in for the splash screen's ad service, which is not rebuilt: it never has an ad to show,
 * so the splash goes on after its logo.
 */
package mms;

import android.content.Context;

public final class SplashAdService {
    /** Told once per request: an ad to show (picture and link) or none. */
    public interface Callback {
        void onAd(String imageUrl, String linkUrl);

        void onNoAd();
    }

    private SplashAdService() {
    }

    public static void requestAd(Context context, Callback callback) {
        callback.onNoAd();
    }
}
