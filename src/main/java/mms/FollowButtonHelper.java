package mms;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.torsazo.assistant.community.message.widget.FollowButton;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Makes a follow button follow or unfollow its user when tapped (a login first when there is no
 * session), and tells the callback how it went.
 */
public class FollowButtonHelper {

    /** Told how a follow or unfollow of the button's user went. */
    public interface FollowButtonCallback {
        /**
         * Every method has an empty default, so implementers override only what they need.
         */
        default void onFollowSuccess(String wwid) {
        }

        default void onFollowFailure(String wwid) {
        }

        default void onFollow(String wwid) {
        }

        default void onUnfollow(String wwid) {
        }
    }

    static final String LOGIN_ACTIVITY = "com.torsazo.assistant.account.AccountHomeActivity";

    private final Context context;
    private FollowButtonCallback callback;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public FollowButtonHelper(Context context, FollowButtonCallback callback, int status,
            FollowButton button, String wwid, Handler handler, FollowStateTracker tracker) {
        this.context = context;
        this.callback = callback;
        if (button != null) {
            // A null button leaves binding to a later bind call.
            bind(button, status, wwid);
        }
    }

    /** The button shows the status and follows or unfollows the user when tapped. */
    public void bind(final FollowButton button, int status, final String wwid) {
        button.setButtonStyle(status);
        // Hidden when the id equals the session's own id, so users cannot follow themselves; a
        // null id keeps the button visible.
        button.setVisibility(wwid != null && wwid.equals(SessionInfo.getWwid()) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            if (TextUtils.isEmpty(SessionInfo.getToken())) {
                // NEW_TASK lets a context that is not an activity start the login screen, which is
                // named by its class string.
                context.startActivity(new android.content.Intent().setClassName(context, LOGIN_ACTIVITY)
                        .putExtra("key_type", "key_login")
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            // Style 0 is taken as not following, so a tap follows; any other style unfollows.
            final boolean follow = button.getButtonStyle() == 0;
            subscriptions.add(FollowController.request(wwid, follow).subscribe(result -> {
                // A result without data counts as status 0.
                int newStatus = result.data == null ? 0 : result.data;
                button.setButtonStyle(newStatus);
                EventBus.getDefault().post(new FollowEvents.FollowStatusEvent(wwid, newStatus));
                if (callback != null) {
                    // onFollowSuccess fires for both directions; onFollow or onUnfollow then tells
                    // which one.
                    callback.onFollowSuccess(wwid);
                    if (follow) {
                        callback.onFollow(wwid);
                    } else {
                        callback.onUnfollow(wwid);
                    }
                }
            }, e -> {
                if (callback != null) {
                    callback.onFollowFailure(wwid);
                }
            }));
        });
    }

    public void release() {
        callback = null;
        // clear cancels every pending request but still accepts new ones, so a later bind keeps
        // working.
        subscriptions.clear();
    }
}
