/*
 * Scans for nearby devices through a search presenter picked by mode (pairing, solo or pro), keeps
 * the matching classic Bluetooth and BLE results in two lists, and shows them in a selectable
 * RecyclerView. The presenter calls back into onDeviceFound, onScanTimeout and showNotFound. A row
 * tap records the chosen device and enables the action button, which starts PairingTicpodActivity
 * with the mode type and the device address. The lifecycle drives the scan: onResume clears all
 * results and starts scanning, and onPause stops it, unless the not-found screen has already been
 * shown. In pro mode an extra link also runs an update check through UpdateChecker and may open
 * PrepareOTAActivity.
 */
package com.torsazo.ticpod.ui.pair;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse;
import com.torsazo.companion.ticpod.ota.commonly.PrepareOTAActivity;
import com.torsazo.ticpod.ble.bean.BLEDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mms.AnalyticsManager;
import mms.BaseActivity;
import mms.DefaultSearchPresenter;
import mms.DividerDecoration;
import mms.Logger;
import mms.NetworkUtils;
import mms.R;
import mms.SearchContract;
import mms.SoloSearchPresenter;
import mms.TicpodUtils;
import mms.UpdateChecker;
import mms.VersionHelper;

public class SearchTicpodActivity extends BaseActivity implements UpdateChecker.Listener, SearchContract.View {
    /**
     * Classic scan results. Once this list holds any device, the adapter shows only this list and
     * ignores bleDevices.
     */
    private List<BluetoothDevice> bluetoothDevices = new ArrayList<>();
    private List<BLEDevice> bleDevices = new ArrayList<>();
    private SearchContract.Presenter presenter;
    private TextView hintView;
    private TextView findSnView;
    private TextView titleView;
    private TextView desc1View;
    private TextView descView;
    private ImageView imageView;
    private ImageView stepIndicator;
    private Button actionButton;
    private ProgressBar progressBar;
    private RecyclerView deviceList;
    private DeviceAdapter adapter;
    /**
     * Adapter position of the highlighted row; -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    private BluetoothDevice selectedDevice;
    private BLEDevice selectedBleDevice;
    private UpdateChecker updateChecker;
    private CheckUpdateResponse updateResponse;
    /**
     * Set only by showNotFound, after which onResume no longer clears the lists or restarts the
     * scan.
     */
    private boolean searchFinished = false;

    @Override
    public String getPageName() {
        // Any type other than 1 reports the solo page name, including pro mode.
        return type == 1 ? "ticpodspairing" : "ticpodsolopairing";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_ticpod;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Order matters: the presenter must exist before the availability check, and views are built
     * only if it is available, so an unavailable presenter finishes the activity before any view
     * is looked up.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This activity is the listener, so check results arrive in onUpdateResult.
        updateChecker = new UpdateChecker(this, this);

        if (isPairing()) {
            presenter = new DefaultSearchPresenter(this, this);
        } else if (isSolo()) {
            presenter = new SoloSearchPresenter(this, this);
        } else if (isPro()) {
            presenter = new DefaultSearchPresenter(this, this);
        }
        if (!presenter.isAvailable()) {
            finish();
            return;
        }
        presenter.start();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen (for example, back from the pairing screen) restarts the
        // search from an empty list, with no selection and a disabled button, unless the search
        // has already ended in not-found.
        if (!searchFinished) {
            bluetoothDevices.clear();
            bleDevices.clear();
            selectedPosition = -1;
            selectedDevice = null;
            selectedBleDevice = null;
            actionButton.setEnabled(false);
            adapter.notifyDataSetChanged();
            presenter.startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here means the scan only runs while the screen is in front.
        presenter.stopScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateChecker.release();
        presenter.release();
    }

    private void initViews() {
        setLoadingState(true);
        titleView = (TextView) findViewById(R.id.title);
        hintView = (TextView) findViewById(R.id.title_hint);
        stepIndicator = (ImageView) findViewById(R.id.step_indicator);
        imageView = (ImageView) findViewById(R.id.image);
        descView = (TextView) findViewById(R.id.desc);
        desc1View = (TextView) findViewById(R.id.desc1);
        findSnView = (TextView) findViewById(R.id.find_device_sn);
        findSnView.setOnClickListener(SearchTicpodActivity::onFindSnClick);
        TextView otaUpdateReset = (TextView) findViewById(R.id.tv_ota_update_reboot);
        if (isPairing()) {
            titleView.setText(R.string.choose_your_ticpod);
            desc1View.setText(R.string.choose_your_ticpods_desc);
        } else if (isSolo()) {
            titleView.setText(R.string.choose_your_ticpod_solo);
            desc1View.setText(R.string.choose_your_ticpod_solo_desc);
        } else if (isPro()) {
            titleView.setText(R.string.choose_your_ticpod_pro);
            desc1View.setText(R.string.choose_your_ticpods_pro_desc);
            otaUpdateReset.setVisibility(View.VISIBLE);
        }
        // Hidden for every mode until the first matching device arrives; onDeviceFound makes it
        // visible.
        desc1View.setVisibility(View.GONE);
        findViewById(R.id.buy).setOnClickListener(this::onBuyClick);
        // Attached in every mode even though the link is only made visible for pro.
        otaUpdateReset.setOnClickListener(this::onUpdateClick);
        actionButton = (Button) findViewById(R.id.action);
        actionButton.setEnabled(false);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        deviceList = (RecyclerView) findViewById(R.id.ticpod_list);
        adapter = new DeviceAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        deviceList.setLayoutManager(layoutManager);
        // One density-independent pixel in raw pixels, truncated, e.g. density 2.75 gives a 2 px
        // divider inset.
        int padding = (int) (getResources().getDisplayMetrics().density * 1f);
        deviceList.addItemDecoration(
            new DividerDecoration(
                0,
                ContextCompat.getColor(this, R.color.divider),
                padding,
                0));
        deviceList.setAdapter(adapter);
    }
     private static void onFindSnClick(View view) {
        LookupDeviceSN.start(view.getContext());
    }
    private void onBuyClick(View view) {
        // Logs the device-not-found event, then sends pairing and pro users to the re-pair screen
        // and solo users to the solo reset screen.
        AnalyticsManager.getInstance().getTracker().trackEvent(getPageName(), "device_not_found",
                                                               "search_ticpods", null, null);
        if (isPairing() || isPro()) {
            RePairTicpodActivity.launch(view.getContext());
        } else if (isSolo()) {
            ResetSoloActivity.launch(view.getContext());
        }
    }
    private void onUpdateClick(View view) {
        // The network check comes first, so offline taps only show a toast in any mode.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            Toast.makeText(view.getContext(),
                R.string.no_network_hint,
                Toast.LENGTH_SHORT).show();
        } else if (isPro()) {
            // The first tap queries the server; later taps replay the stored response without a
            // new request. A stored null leaves this null, so the next tap queries again.
            if (updateResponse == null) {
                updateChecker.checkUpdate("TicpodPro", VersionHelper.CHANNEL);
            } else {
                onUpdateResult(updateResponse);
            }
        }
    }

    @Override
    public void onUpdateResult(CheckUpdateResponse response) {
        // Cached before the comparison so that onUpdateClick can reuse it.
        this.updateResponse = response;
        try {
            // Versions compare as integers, e.g. a server number of "120" against a local "118"
            // opens the OTA screen with request code 0x100 (256). A null response, an empty url or
            // a number not above the local one shows the up-to-date dialog. A non-numeric version
            // throws, is logged in the catch, and shows no dialog.
            if (updateResponse != null && !TextUtils.isEmpty(updateResponse.url) &&
                    Integer.parseInt(updateResponse.number) > Integer.parseInt(VersionHelper.getVersion(this))) {
                PrepareOTAActivity.start(this, 7, updateResponse, 0x100);
            } else {
                showUpToDateDialog();
            }
        } catch (Exception e) {
            Logger.error("SearchTicpodActivity", "onGetOtaServerData: ", e);
        }
    }

    @Override
    public void showNotFound() {
        AnalyticsManager.getInstance().getTracker()
                .trackEvent(getPageName(), "ticpods_not_found", null, null);
        setLoadingState(false);
        presenter.stopScan();
        hintView.setVisibility(View.INVISIBLE);
        stepIndicator.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        titleView.setText(R.string.search_failed);
        imageView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        desc1View.setVisibility(View.GONE);
        actionButton.setVisibility(View.INVISIBLE);
        deviceList.setVisibility(View.GONE);
        // Keeps onResume from wiping this screen and scanning again.
        searchFinished = true;
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // Devices with a null or empty name are dropped before any matching.
        if (device != null && !TextUtils.isEmpty(device.getName())) {
            Logger.error("SearchTicpodActivity","onDeviceFound: " + device.getName());
            String deviceName = device.getName();
            // Holds the mode's title string id, which is shown as a toast when the button is
            // pressed with nothing selected. It is an AtomicInteger so the click lambda can
            // capture it while it is still set inside the branches.
            AtomicInteger notMatchName = new AtomicInteger(-1);
            if (isPairing()) {
                notMatchName.set(R.string.choose_your_ticpod);
                // Empty branch: a matching, not yet listed device falls through to be added;
                // anything else returns. contains() relies on BluetoothDevice equality, so a
                // repeated result for the same device is ignored.
                if (TicpodUtils.matchesPair(deviceName) && !bluetoothDevices.contains(device)) {
                } else {
                    return;
                }
            } else if (isSolo()) {
                notMatchName.set(R.string.choose_your_ticpod_solo);
                if (TicpodUtils.matchesSolo(deviceName) && !bluetoothDevices.contains(device)) {
                } else {
                    return;
                }
            } else if (isPro()) {
                notMatchName.set(R.string.choose_your_ticpod_pro);
                if (TicpodUtils.matchesPro(deviceName) && !bluetoothDevices.contains(device)) {
                } else {
                    return;
                }
            }
            AnalyticsManager.getInstance().getTracker()
                    .trackEvent(getPageName(), "ticpods_found", null, null);
            Logger.info("SearchTicpodActivity",
                "onDeviceFound %s, %s",
                device.getName(),
                device.getAddress());
            // The hint shows the running count, e.g. the third accepted device gives a count of 3.
            bluetoothDevices.add(device);
            adapter.notifyDataSetChanged();
            if (isSolo()) {
                findSnView.setVisibility(View.VISIBLE);
            }
            desc1View.setVisibility(View.VISIBLE);
            // show hint
            hintView.setText(getString(R.string.search_result_hint, bluetoothDevices.size()));
            // progress bar
            progressBar.setVisibility(View.GONE);
            // action
            actionButton.setVisibility(View.VISIBLE);
            // Replaced on every accepted device; each replacement captures the same mode string
            // id.
            actionButton.setOnClickListener(v -> onPairClick(notMatchName, v));
        }
    }

    private void onPairClick(AtomicInteger notMatchName, View v) {
        // Only the classic selection is checked; with none, the mode's prompt string is toasted.
        if (selectedDevice != null) {
            Intent intent = new Intent(this, PairingTicpodActivity.class);
            intent.putExtra("type", type);
            // The device MAC address is passed as the "params" extra, with the mode type, to the
            // pairing screen.
            intent.putExtra("params", selectedDevice.getAddress());
            startActivity(intent);
        } else if (notMatchName.get() != -1){
            Toast.makeText(v.getContext(),
                           notMatchName.get(),
                           Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDeviceFound(BLEDevice device) {
        // Same filtering as the classic callback, but against bleDevices and the BLE name.
        if (device != null && !TextUtils.isEmpty(device.getDeviceName())) {
            Logger.error("SearchTicpodActivity","onDeviceFound: " + device.getDeviceName());
            String deviceName = device.getDeviceName();
            AtomicInteger notMatchName = new AtomicInteger(-1);
            if (isPairing()) {
                notMatchName.set(R.string.choose_your_ticpod);
                if (TicpodUtils.matchesPair(deviceName) && !bleDevices.contains(device)) {
                } else {
                    return;
                }
            } else if (isSolo()) {
                notMatchName.set(R.string.choose_your_ticpod_solo);
                if (TicpodUtils.matchesSolo(deviceName) && !bleDevices.contains(device)) {
                } else {
                    return;
                }
            } else if (isPro()) {
                notMatchName.set(R.string.choose_your_ticpod_pro);
                if (TicpodUtils.matchesPro(deviceName) && !bleDevices.contains(device)) {
                } else {
                    return;
                }
            }
            // The found event is logged before the payload check, so devices dropped just below
            // are still counted.
            AnalyticsManager.getInstance().getTracker()
                    .trackEvent(getPageName(), "ticpods_found", null, null);
            Logger.info("SearchTicpodActivity",
                "onDeviceFound %s, %s",
                device.getDeviceName(),
                device.getMac());
            // Byte index 12 must exist, so payloads shorter than 13 bytes are dropped without
            // being listed.
            if ((device.getPayload() == null || device.getPayload().length < 13)) return;
            Logger.error("SearchTicpodActivity", "record: " + TicpodUtils.describePayload(device.getPayload()));
            // Formatted as unpadded lowercase hex of that byte, e.g. 0x05 becomes "5", and a
            // negative byte is shown unsigned, so -1 becomes "ff". The value is stored against the
            // device MAC address.
            String hex = String.format("%x", device.getPayload()[12]);
            TicpodUtils.saveRecord(device.getMac(), hex);
            bleDevices.add(device);
            adapter.notifyDataSetChanged();
            if (isSolo()) {
                findSnView.setVisibility(View.VISIBLE);
            }
            desc1View.setVisibility(View.VISIBLE);
            // show hint
            hintView.setText(getString(R.string.search_result_hint, bleDevices.size()));
            // progress bar
            progressBar.setVisibility(View.GONE);
            // action
            actionButton.setVisibility(View.VISIBLE);
            // Replaces any classic-device listener set earlier, so the most recent callback type
            // decides the button handler.
            actionButton.setOnClickListener(v -> onBleDeviceClick(notMatchName, v));
        }
    }
    private void onBleDeviceClick(AtomicInteger notMatchName, View v) {
        // A BLE selection wins and passes the BLE MAC address; otherwise the classic path runs,
        // which either pairs a classic selection or shows the prompt.
        if (selectedBleDevice != null) {
            Intent intent = new Intent(this, PairingTicpodActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("params", selectedBleDevice.getMac());
            startActivity(intent);
        } else {
            // The rows are the classic list whenever it has devices.
            onPairClick(notMatchName, v);
        }
    }

    /**
     * Reads the activity's lists and selection directly instead of holding its own data.
     */
    class DeviceAdapter extends RecyclerView.Adapter {
        private DeviceAdapter() {}

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_ticpod_device_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        /**
         * Chooses the same list as getItemCount, classic first and BLE otherwise, so positions
         * index into the list being shown. The selected row gets the highlight colour and all
         * other rows get the grey colour.
         */
        public void bindItem(ItemViewHolder holder, int position) {
            if (bluetoothDevices.size() > 0) {
                final BluetoothDevice device = bluetoothDevices.get(position);
                holder.nameView.setTextColor(selectedPosition == position ? 0xff0fc5b1 : 0xff9b9b9b);
                // The second format argument is always an empty string.
                holder.nameView.setText(getString(R.string.search_result, device.getName(),""));
                holder.itemView.setOnClickListener(v -> onDeviceSelected(device, holder, v));
            } else if (bleDevices.size() > 0) {
                final BLEDevice device = bleDevices.get(position);
                holder.nameView.setTextColor(selectedPosition == position ? 0xff0fc5b1 : 0xff9b9b9b);
                holder.nameView.setText(getString(R.string.search_result, device.getDeviceName(),""));
                holder.itemView.setOnClickListener(v -> onDeviceSelected(device, holder, v));
            }
        }

        private void onDeviceSelected(BluetoothDevice device, ItemViewHolder holder, View v) {
            selectedDevice = device;
            actionButton.setEnabled(true);
            // Read at tap time rather than from the bound position, so it stays right after the
            // list changes.
            selectedPosition = holder.getAdapterPosition();
            // A full refresh is needed so the previously highlighted row is redrawn in grey as
            // well.
            notifyDataSetChanged();
        }
        private void onDeviceSelected(BLEDevice device, ItemViewHolder holder, View v) {
            selectedBleDevice = device;
            actionButton.setEnabled(true);
            selectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (bluetoothDevices.size() > 0) {
                return bluetoothDevices.size();
            } else if (bleDevices.size() > 0) {
                return bleDevices.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Mirrors the adapter's count rule for callers outside the adapter.
     */
    @Override
    public int getItemCount() {
        if (bluetoothDevices.size() > 0) {
            return bluetoothDevices.size();
        } else if (bleDevices.size() > 0) {
            return bleDevices.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onScanTimeout() {
        // The timeout can arrive after the activity is gone, so the not-found screen is skipped
        // once it is destroyed.
        if (!isDestroyed()) {
            // Both the classic and the BLE lists are checked here.
            if (bleDevices.size() == 0 && bluetoothDevices.size() == 0) {
                showNotFound();
            }
        }
    }

    private void showUpToDateDialog() {
        // A plain message dialog whose single button only closes it; no further action follows.
        new AlertDialog.Builder(this).setMessage(R.string.message_update_to_date)
                .setPositiveButton(R.string.yes, SearchTicpodActivity::dismissDialog).create().show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public String getSourceName() {
        // The same value is passed as the source in the device-not-found event in onBuyClick.
        return "search_ticpods";
    }
}
