/*
 * A screen base class that runs clearUserState after a successful login, so a subclass can drop
 * what it loaded before the login. The default clearUserState does nothing.
 */
package mms;

/**
 * A screen with actions that need a signed-in user: {@link #needLogin()} tells when the user must
 * log in first, and a login started from here ({@link #startLogin()}) comes back to
 * {@link #onLoginSuccess()} after the user state was cleared ({@link #clearUserState()}).
 */
public abstract class LoginAwareActivity extends BaseActivity {

    /** True when no one is signed in (the base's isLoggedIn() answers the same, as its callers read it). */
    public boolean needLogin() {
        return isLoggedIn();
    }

    /** Forgets what was loaded for the user before the login. */
    protected void clearUserState() {
    }

    @Override
    protected void onLoginSuccess() {
        clearUserState();
    }
}
