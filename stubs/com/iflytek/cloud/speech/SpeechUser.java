// Stand-in for the iFlytek speech SDK's cloud sign-in (not served by any registry; the speech
// cloud cannot be reached). login accepts and reports completion without error on the main
// looper, so the stand-in synthesizer can be used.
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUser {

    private static final SpeechUser USER = new SpeechUser();

    public static SpeechUser getUser() {
        return USER;
    }

    public boolean login(Context context, String user, String password, String params,
            final SpeechListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(null);
            }
        });
        return true;
    }
}
