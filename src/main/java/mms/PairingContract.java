/*
 * Contract between the pairing screen and its presenter: the screen calls subscribe, startPairing,
 * stop and destroy, and is told back about success or failure.
 */
package mms;

/** The earbud pairing screen and the presenter that bonds the earbuds. */
public interface PairingContract {
    interface Screen {
        void onPairFailed();

        void onPairSuccess();
    }

    interface Presenter {
        /** Starts following the bond state of the earbuds. */
        void subscribe();

        void startPairing();

        /** The screen left the foreground. */
        void stop();

        void destroy();
    }
}
