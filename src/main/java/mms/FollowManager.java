package mms;

/** Follows of users. */
public final class FollowManager {

    private FollowManager() {
    }

    /** Told when a follow or unfollow of a user went through or failed. */
    public interface FollowListener {
        void onFollowSuccess(String wwid);

        void onFollowFailure(String wwid);
    }
}
