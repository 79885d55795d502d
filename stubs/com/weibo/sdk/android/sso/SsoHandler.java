// Stand-in for the old Weibo SDK's sign-in (not served by any registry; sign-in runs in the Weibo
// app or on Weibo's server, neither of which is here). authorize reports, on the main looper,
// that sign-in is not available; no token is ever issued.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;

public class SsoHandler {

    public SsoHandler(Activity activity, Weibo weibo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new WeiboDialogError("Weibo sign-in is not available"));
            }
        });
    }

    /** Takes the sign-in activity's result; the stand-in starts none, so there is none to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
