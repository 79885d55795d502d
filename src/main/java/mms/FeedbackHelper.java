/*
 * Fetches the feedback categories through ApiClient on an io thread and hands the result to the
 * main thread, where init, setCallback and the result handlers share the loading flag and the
 * callback. init may run before any callback is set; setCallback then reports onRequestStart if
 * the request is still pending, and the handlers report to whichever callback is set when the
 * answer arrives. release drops the callback and unsubscribes, so nothing is reported afterwards.
 */
package mms;

import android.content.Context;

import com.torsazo.feedback.bean.FeedBackBean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the feedback topics from the server. {@link #init} starts loading; the callback set
 * afterwards is told that loading runs and then how it ended, on the main thread.
 */
public class FeedbackHelper {

    public interface Callback {
        void onRequestStart();

        void onRequestSuccess(FeedBackBean feedBackBean);

        void onRequestFailed();
    }

    private Callback callback;
    /**
     * True from init until the request succeeds or fails; only setCallback reads it.
     */
    private boolean loading;
    private Subscription subscription;

    /** Whether feedback of this kind can name one of the user's speakers. */
    public static boolean supportsDevice(String type) {
        // Matches four exact type strings; any other value, including null, gives false.
        return "tichome".equals(type) || "tichome-mini".equals(type)
                || "tichome-mini-kids".equals(type) || "tichome-mini2".equals(type);
    }

    public static Observable<FeedBackBean> loadTopics() {
        return ApiClient.get("feedback/categories", FeedBackBean.class);
    }

    public void init(Context context) {
        // Set before subscribing, so a callback set right after init still sees the request as
        // pending.
        loading = true;
        subscription = loadTopics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    loading = false;
                    if (callback != null) {
                        callback.onRequestSuccess(bean);
                    }
                }, error -> {
                    loading = false;
                    if (callback != null) {
                        callback.onRequestFailed();
                    }
                });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        // Only a pending request announces its start; the loaded bean is not kept, so a callback
        // set after the result never receives it.
        if (loading && callback != null) {
            callback.onRequestStart();
        }
    }

    public void release() {
        callback = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
