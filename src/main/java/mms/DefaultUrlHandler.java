/*
 * Decides which page links the handler consumes: false lets the page load the link itself, and
 * true means the handler has dealt with it. Play links go to the voice-query callback with the id
 * of the speaker selected in PlaybackState. Other non-web links open through an ACTION_VIEW
 * intent, and a missing app is only logged.
 */
package mms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Links of the speaker's web pages: "tichome://play?query=..." plays the query on the speaker
 * through the callback, other non-web links go to the app that handles them, and web links load
 * in the page.
 */
public class DefaultUrlHandler implements UrlHandler {
    private final Activity activity;
    private VoiceQueryListener callback;

    public DefaultUrlHandler(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(VoiceQueryListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleUrl(String url) {
        // Null links and http or https links return false and are left to the page.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if ("tichome".equals(uri.getScheme()) && "play".equals(uri.getHost())) {
            PlaybackState state = PlaybackState.getInstance();
            // Without a callback or a selected speaker the play link is dropped but still counts
            // as handled, so the page never tries to load it.
            if (callback != null && state.deviceInfo != null) {
                callback.playVoiceQuery(state.deviceInfo.deviceId, uri.getQueryParameter("query"));
            }
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Logger.e("DefaultUrlHandler", "no app for " + url, e);
        }
        return true;
    }
}
