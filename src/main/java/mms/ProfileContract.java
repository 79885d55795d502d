/*
 * The MVP pair for the account screen. The presenter signs out and changes the nickname and
 * picture, and answers through the view's callbacks. The screen must forward its activity results
 * and permission results to the presenter.
 */
package mms;

import android.content.Intent;

/** The account screen and what it asks of its presenter. */
public interface ProfileContract {
    interface View {
        /** The profile changed on the server; msg says so. */
        void onProfileUpdated(String msg);

        void showMessage(String msg);

        void onAccountCleared();

        void showLogoutProgress();

        void onLogoutSuccess();

        void onLogoutFailure();
    }

    interface Presenter {
        /** Signs out. */
        void logout();

        /** Changes the nickname. */
        void editNickname();

        /** Changes the profile picture. */
        void editPicture();

        /** The screen is going away. */
        void destroy();

        /**
         * The screen's activity results; the presenter passes them on to picture editing.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Permission answers, passed on to picture editing in the same way.
         */
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
