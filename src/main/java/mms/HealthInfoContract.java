/*
 * Pairs the health info screen with its presenter: each modify call starts an edit, and the view
 * hears the outcome through onModifyResult.
 */
package mms;

/** The health info screen (birthday, sex, height, weight) and what changes them. */
public interface HealthInfoContract {
    interface HealthInfoView {
        /** A change was saved on the server (and kept), or not. */
        void onModifyResult(boolean isSuccess);
    }

    interface HealthInfoPresenter {
        void modifyBirthday();

        void modifyGender();

        void modifyHeight();

        void modifyWeight();

        void destroy();
    }
}
