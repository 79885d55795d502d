/*
 * Pairs a view that only receives its presenter with a presenter exposing start, destroy and one
 * method for each about-screen action.
 */
package mms;

/** The about screen and what it asks of its presenter. */
public interface AboutContract {

    interface View {
        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void start();

        void destroy();

        void openTicwearPage();

        void openTicwearBbs();

        void weibo();

        void wechat();

        void checkUpdate();

        void feedback();

        void openNewFeatureGuide();

        void score();
    }
}
