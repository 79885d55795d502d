package mms;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** Hands the follow changes posted on the event bus to a listener, until released. */
public class FollowStateTracker {

    private FollowManager.FollowListener listener;

    public FollowStateTracker(FollowManager.FollowListener listener, Context context) {
        this.listener = listener;
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onFollow(FollowEvents.FollowStatusEvent event) {
        if (listener != null) {
            for (String wwid : event.statuses.keySet()) {
                // Called for every id, whatever its status value.
                listener.onFollowSuccess(wwid);
            }
        }
    }

    public void release() {
        listener = null;
        EventBus.getDefault().unregister(this);
    }
}
