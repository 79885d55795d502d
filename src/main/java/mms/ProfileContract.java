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
        void a();

        /** Changes the nickname. */
        void b();

        /** Changes the profile picture. */
        void c();

        /** The screen is going away. */
        void d();

        void a(int requestCode, int resultCode, Intent data);

        void a(int requestCode, String[] permissions, int[] grantResults);
    }
}
