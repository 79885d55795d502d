/*
 * Loads a community profile through ProfilePresenter.fetch and relays each ProfileCallback result
 * to its ProfileLoadListener. Every fetch is held in one composite, so release can cancel them
 * all.
 */
package mms;

import com.torsazo.assistant.community.data.UserBean;

import rx.subscriptions.CompositeSubscription;

/** Loads a user's community profile (follow counts, posts) for the "me" page. */
public class ProfileLoader {
    private final ProfileLoadListener listener;
    private String wwid;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public ProfileLoader(ProfileLoadListener listener, String wwid) {
        this.listener = listener;
        this.wwid = wwid;
    }

    /**
     * Affects only later load calls; a fetch already running keeps the old wwid.
     */
    public void setWwid(String wwid) {
        this.wwid = wwid;
    }

    public void load() {
        subscriptions.add(ProfilePresenter.fetch(wwid, new ProfileCallback() {
            @Override
            public void onUserLoaded(UserBean user) {
                listener.onProfileLoaded(user);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                listener.onProfileError(errorCode, errorMessage);
            }
        }));
    }

    public void release() {
        // Uses unsubscribe, not clear, so a load called after release is unsubscribed at once and
        // never answers.
        subscriptions.unsubscribe();
    }
}
