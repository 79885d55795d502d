/*
 * View2 receives brand items, toast text and its presenter. The presenter is attached and detached
 * around the page's life, takes a session id, and then loads.
 */
package mms;

import com.torsazo.assistant.data.network.model.AuthInfoItem;

import java.util.List;

/** The smart-home brands page: the brands the account can authorise, with their bound state. */
public interface AccessibleDeviceContract {

    interface View2 {
        void showDevices(List<AuthInfoItem> items);

        void showToast(String text);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void attach();

        void detach();

        /**
         * Must be called before loadDevices, which reads the stored id.
         */
        void setSessionId(String sessionId);

        /** Loads the brands of the session's account and shows them. */
        void loadDevices();
    }
}
