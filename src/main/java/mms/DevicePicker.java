/*
 * Shows a dialog listing the given devices' names and reports the entry the user taps to the
 * listener. The builder collects the list, listener and title first, and show() creates and
 * displays the dialog.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the bound speakers by name.
 */
public final class DevicePicker {
    private DevicePicker() {
    }

    public interface Listener {
        void onPicked(DeviceInfo deviceInfo);
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults to an empty list, so show() without setDevices gives a dialog with no items.
         */
        private List<DeviceInfo> devices = new ArrayList<>();
        private Listener listener;
        private int titleRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDevices(List<DeviceInfo> devices) {
            // The list is held, not copied, and must not be null, because show() reads its size.
            this.devices = devices;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public AlertDialog show() {
            // Names keep the list's order, so the tapped index maps back to the same entry.
            String[] names = new String[devices.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = devices.get(i).deviceName;
            }
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(titleRes)
                    .setItems(names, (d, which) -> {
                        // Without a listener, tapping only closes the dialog.
                        if (listener != null) {
                            // Reads the held list at tap time, so later changes to it affect which
                            // entry is returned.
                            listener.onPicked(devices.get(which));
                        }
                    })
                    .create();
            dialog.show();
            return dialog;
        }
    }
}
