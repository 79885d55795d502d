/*
 * Receives either the loaded user or an error code and message from ProfileLoader.
 */
package mms;

import com.torsazo.assistant.community.data.UserBean;

/** What a {@link ProfileLoader} tells its screen. */
public interface ProfileLoadListener {
    void onProfileLoaded(UserBean user);

    void onProfileError(int code, String message);
}
