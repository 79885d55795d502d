/*
 * The result of one profile fetch: either the user, or an error code and message.
 * ProfilePresenter.fetch always passes -1 as the code.
 */
package mms;

import com.torsazo.assistant.community.data.UserBean;

/** What a {@link ProfilePresenter} loading a community profile tells its screen. */
public interface ProfileCallback {
    void onUserLoaded(UserBean user);

    void onError(int errorCode, String errorMessage);
}
