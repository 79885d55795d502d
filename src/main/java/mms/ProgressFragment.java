/*
 * Runs one firmware update step. onViewCreated reads three arguments: the step number, a type that
 * is echoed back and the update offer. It then downloads the offered firmware on an I/O thread,
 * writes it to a file in app storage and hands that file to an OtaUpdater for the connected
 * device. Results return to the hosting activity through Callback on the main thread. onDestroy
 * owns the cleanup: it drops the download subscription and releases the updater, so no report
 * arrives after the fragment is gone.
 */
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

import com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * Update step of a firmware update (argument "direction": 1 the first earbud, 2 the second;
 * "param" the offer). It fetches the offered firmware (the offer's url) into the firmware file,
 * hands that to the connected earbuds' updater and reports to its {@link Callback}: err 2 when the
 * updater accepted the firmware, err 1 otherwise (no earbuds connected, the firmware could not be
 * fetched or the updater refused it; the user may go back).
 */
public class ProgressFragment extends Fragment {
    /**
     * The name is fixed, so each download overwrites the previous firmware in the files directory.
     */
    static final String FIRMWARE_FILE = "ticpod_firmware.bin";
    private OtaUpdater updater;
    private Subscription download;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticpodcompanion_fragment_ota_progress, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments fall back to step 1, type -1 and no offer; a null offer then makes the
        // step fail at once.
        int step = getArguments() == null ? 1 : getArguments().getInt("direction", 1);
        int type = getArguments() == null ? -1 : getArguments().getInt("type", -1);
        CheckUpdateResponse update = getArguments() == null ? null
                : (CheckUpdateResponse) getArguments().getSerializable("param");
        ((TextView) view.findViewById(R.id.title)).setText(
                getString(R.string.ticpodcompanion_ota_step, step));
        BluetoothDevice device = ConnectionManager.getInstance(view.getContext()).getConnectedDevice();
        // Without a device or a download address nothing is started, so updater and download stay
        // null and onDestroy skips them.
        if (device == null || update == null || update.url == null) {
            report(type, 1);
            return;
        }
        updater = new OtaUpdater(device);
        File file = new File(view.getContext().getFilesDir(), FIRMWARE_FILE);
        // The file write runs inside map on the I/O thread; only the updater call and the report
        // happen on the main thread. Any download or write error ends in err 1.
        download = new UpgradeRepository().downloadFirmware(update.url)
                .map(data -> save(file, data))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> report(type, updater.startUpdate(saved) ? 2 : 1), error -> report(type, 1));
    }

    private static File save(File file, FirmwareData data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.bytes);
            return file;
        } catch (IOException e) {
            // Wraps the checked IOException so the Rx chain delivers it to the error handler of
            // the subscription.
            throw Exceptions.propagate(e);
        }
    }

    private void report(int type, int err) {
        // A host that does not implement Callback, or a detached fragment, gets no report.
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).onStepCompleted(type, err);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (download != null) {
            download.unsubscribe();
        }
        if (updater != null) {
            updater.release();
        }
    }

    public interface Callback {
        void onStepCompleted(int type, int err);
    }
}
