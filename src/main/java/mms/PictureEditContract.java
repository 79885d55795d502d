/*
 * Contract between the profile picture screen and its presenter. The view shows loading, empty,
 * error and messages and is told the new picture URL; the presenter starts the picking and takes
 * activity and permission results.
 */
package mms;

import android.content.Intent;

/** A screen that shows the profile picture and lets the user change it. */
public interface PictureEditContract {
    interface View {
        void showLoading();

        void hideLoading();

        void showEmpty();

        void showError();

        /** The new picture is the account's now; url is its address. */
        void onAvatarUpdated(String url);

        void showMessage(String message);
    }

    interface Presenter {
        /** Lets the user pick a picture; it is uploaded when one is picked. */
        void editPicture();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void destroy();
    }
}
