package mms;

import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.community.message.presenter.view.FollowActionButton;
import com.torsazo.baiding.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Follows and unfollows users on the community server ({@code POST community/follow} and
 * {@code /unfollow}); the button shows the new state, and every page hears of it as a follow
 * event.
 */
public class FollowController {

    /**
     * Gson type for a DataResult of Integer, built once because a generic type has no class
     * literal.
     */
    static final Type STATUS = new TypeToken<DataResult<Integer>>() {
    }.getType();

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void follow(FollowActionButton button, String wwid) {
        call(button, wwid, "community/follow");
    }

    public void unfollow(FollowActionButton button, String wwid) {
        call(button, wwid, "community/unfollow");
    }

    /** The follow state of a user after a follow ({@code follow}) or unfollow. */
    public static Observable<DataResult<Integer>> request(String wwid, boolean follow) {
        return ApiClient.<DataResult<Integer>>post(follow ? "community/follow" : "community/unfollow",
                null, STATUS, "wwid", wwid, "from", SessionInfo.getWwid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void call(FollowActionButton button, String wwid, String path) {
        // Only community/follow ends with "/follow"; community/unfollow ends with "unfollow" after
        // the slash, so it sends follow as false.
        subscriptions.add(request(wwid, path.endsWith("/follow")).subscribe(result -> {
            // A null data field counts as status 0.
            int status = result.data == null ? 0 : result.data;
            button.setButtonStyle(status);
            EventBus.getDefault().post(new FollowEvents.FollowStatusEvent(wwid, status));
        }, e -> Toast.makeText(button.getContext(), R.string.follow_failed, Toast.LENGTH_SHORT).show()));
    }

    public void destroy() {
        // clear rather than unsubscribe, so requests can still be sent after destroy.
        subscriptions.clear();
    }
}
