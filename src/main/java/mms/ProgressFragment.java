package mms;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

/**
 * Update step of a firmware update (argument "direction": 1 the first earbud, 2 the second). It
 * sends the firmware file to the connected earbuds and reports to its {@link Callback}: err 1 when
 * no earbuds are connected (the user may go back), err 2 once the update is under way.
 */
public class ProgressFragment extends Fragment {
    static final String FIRMWARE_FILE = "ticpod_firmware.bin";
    private OtaUpdater updater;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticpodcompanion_fragment_ota_progress, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int step = getArguments() == null ? 1 : getArguments().getInt("direction", 1);
        int type = getArguments() == null ? -1 : getArguments().getInt("type", -1);
        ((TextView) view.findViewById(R.id.title)).setText(
                getString(R.string.ticpodcompanion_ota_step, step));
        BluetoothDevice device = ConnectionManager.getInstance(view.getContext()).getConnectedDevice();
        int err;
        if (device == null) {
            err = 1;
        } else {
            updater = new OtaUpdater(device);
            updater.startUpdate(new File(view.getContext().getFilesDir(), FIRMWARE_FILE));
            err = 2;
        }
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).onStepCompleted(type, err);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updater != null) {
            updater.release();
        }
    }

    public interface Callback {
        void onStepCompleted(int type, int err);
    }
}
