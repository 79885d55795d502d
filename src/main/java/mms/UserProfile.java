/*
 * Returns the nickname kept in SessionInfo as the user's name.
 */
package mms;

/**
 * The signed-in user's name as the guides address the user.
 */
public final class UserProfile {
    private UserProfile() {
    }

    public static String getUserName() {
        return SessionInfo.getNickname();
    }
}
