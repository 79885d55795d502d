/*
 * Pairs the "me" page's view with its presenter. The shown presenter calls clearUserState and
 * onAccountCleared on sign-out, and resetUserState then onLoginSuccess, or onLoginFailed, after
 * the login screen returns.
 */
package mms;

import android.content.Intent;

/** The "me" page and its presenter, which follows the account's sign-in and sign-out. */
public interface NavigationContract {
    /**
     * Implemented by the page; the presenter holds it for its whole life.
     */
    interface NavigationView {
        /** Forget what was shown for the last account. */
        void clearUserState();

        void resetUserState();

        /** The user signed in; toast says so. */
        void onLoginSuccess(String toast);

        void onLoginFailed();

        void onTokenRefreshed();

        void onSessionInvalid();

        /** The account signed out elsewhere in the app. */
        void onLogout();

        void onAccountCleared();

        void showMessage(String message);
    }

    /**
     * Owned by the page, which forwards its activity and permission results here and calls destroy
     * when done.
     */
    interface NavigationPresenter {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void destroy();
    }
}
