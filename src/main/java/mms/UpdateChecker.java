/*
 * Runs one firmware check at a time: checkUpdate drops any check still in flight and requests
 * api/ota/check on ToolsApi.ADDRESS with the app, the channel and the installed firmware version.
 * It then delivers the parsed answer, or null on any error, to the listener on the main thread.
 * Call release when the listener goes away, because until then the subscription can still deliver
 * to it.
 */
package mms;

import android.content.Context;

import com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the earbud server for the newest firmware of an app and channel, and hands the answer (null
 * when the server could not be asked) to its listener on the main thread.
 */
public class UpdateChecker {
    private final Context context;
    private final Listener listener;
    private Subscription subscription;

    public UpdateChecker(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void checkUpdate(String app, String channel) {
        // Unsubscribing the previous check first means an older answer can no longer reach the
        // listener.
        release();
        subscription = ApiClient.<CheckUpdateResponse>get(ToolsApi.ADDRESS + "api/ota/check",
                CheckUpdateResponse.class, "app", app, "channel", channel,
                "version", FirmwareUtils.getFirmwareVersion(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onUpdateResult, error -> listener.onUpdateResult(null));
    }

    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public interface Listener {
        void onUpdateResult(CheckUpdateResponse response);
    }
}
