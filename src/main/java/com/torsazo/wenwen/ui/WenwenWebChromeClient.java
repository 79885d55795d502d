/*
 * WebView chrome client that mirrors page load progress on a ProgressBar and asks the user before
 * letting a page read the location. Progress values are forwarded as messages to a handler on the
 * main looper, which updates the bar, and the geolocation prompt answers the WebView's callback
 * however the dialog closes.
 */
package com.torsazo.wenwen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

@SuppressLint("HandlerLeak")
public class WenwenWebChromeClient extends WebChromeClient {

    private static final int PROGRESS_CHANGED = 0;
    private ProgressBar progressBar;
    private Activity activity;
    /**
     * Bound to the main looper so the ProgressBar is touched only on the UI thread; msg.obj
     * carries the boxed progress int.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    int progress = (Integer) msg.obj;
                    progressBar.setProgress(progress);
                    // 100 means loaded and hides the bar; any other value, e.g. 35 on the next
                    // load, shows it again if it was hidden.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public WenwenWebChromeClient(ProgressBar progressBar, Activity activity) {
        this.progressBar = progressBar;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        handler.sendMessage(handler.obtainMessage(PROGRESS_CHANGED, newProgress));
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // A dialog cannot be shown for a missing or finishing activity, so the request is denied
        // at once rather than left unanswered.
        if (activity == null || activity.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The third argument false means the decision is not retained, so the page
                        // is asked again next time.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog counts as a refusal, so a cancelled prompt still
                        // answers the callback.
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }
}
