/*
 * Sends one request per check() for the last reached achievement. It works on the io scheduler and
 * hands results to the callback on the main thread. Every subscription goes into one
 * CompositeSubscription, so release() cancels any request still pending. After release(), the
 * screen gets no more callbacks.
 */
package mms;

import android.content.Context;

import com.torsazo.assistant.proto.AchievementProto.LatestAchievedResult;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * Asks the server which achievement the account reached last ({@link #check()}), for the
 * achievement list to open it; {@link #release()} when the screen goes.
 */
public class AchievementObserver {
    /** The screen told of reached achievements. */
    public interface Callback {
        void onLatestAchieved(LatestAchievedResult result);

        void onAchievementIdsReceived(ArrayList<Integer> achievementIds);
    }

    private final Callback callback;
    /**
     * Collects each check's subscription so one unsubscribe cancels them all. Once it is
     * unsubscribed, any subscription added later is cancelled at once, so a check after release
     * does nothing.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public AchievementObserver(Context context, Callback callback) {
        this.callback = callback;
    }

    public void check() {
        subscriptions.add(ApiClient.<LatestAchievedResult>get("achievement/latest",
                LatestAchievedResult.class, "userId", SessionInfo.getUserId())
                .subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(result -> {
                    // A null result or an id of 0 means there is no new achievement, so the
                    // callback is not called.
                    if (result != null && result.getId() != 0) {
                        callback.onLatestAchieved(result);
                    }
                }, error -> LogUtils.logException("achievement", "latest achieved", error)));
    }

    public void release() {
        // Call this when the screen goes. Without it, a reply arriving later would still reach the
        // callback of a dead screen.
        subscriptions.unsubscribe();
    }
}
