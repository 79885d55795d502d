package mms;

import com.torsazo.assistant.community.data.UserBean;

/** Told when a user's profile came or could not be loaded. */
public interface ProfileCallback {
    void onUserLoaded(UserBean user);

    void onError(int errorCode, String errorMessage);
}
