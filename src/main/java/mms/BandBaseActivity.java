/*
 * A base activity for the band screens. onCreate copies the address extra into four fields, turns
 * on the up arrow, builds the view model through a factory that tries createViewModel first, and
 * then finishes the page when no band is paired. The connection checks compare the normalised
 * address with the one the BLE manager reports as connected, and show a toast when the check
 * fails. Two separate dialogs that can't be cancelled serve loading and progress. onDestroy
 * dismisses both.
 */
package mms;

import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;

/**
 * Base of the band's pages. The band's address comes in the intent (putMacAddress and its other
 * names) and is given to the page under each name it reads (macAddress, address, deviceAddress,
 * deviceId). The page's view model comes from getViewModelClass (made by createViewModel when the
 * page makes it itself). A page of the paired band closes when no band is paired, unless it
 * skips that check (skipDeviceCheck). It also gives the band and Bluetooth checks and the
 * loading, progress and message hints.
 */
public class BandBaseActivity<VM extends BandBaseViewModel> extends AppCompatActivity {
    /**
     * All four put methods use this one key, so any of them fills every address field on the page.
     */
    static final String EXTRA_ADDRESS = "mac_address";

    protected String macAddress;
    protected String address;
    protected String deviceAddress;
    protected String deviceId;
    protected VM viewModel;

    private ProgressDialog loadingDialog;
    private ProgressDialog progressDialog;

    public static void putMacAddress(Intent intent, String address) {
        intent.putExtra(EXTRA_ADDRESS, address);
    }

    public static void putAddress(Intent intent, String address) {
        putMacAddress(intent, address);
    }

    public static void putDeviceAddress(Intent intent, String address) {
        putMacAddress(intent, address);
    }

    public static void putDeviceId(Intent intent, String address) {
        putMacAddress(intent, address);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, all four address fields stay null, and isBandConnected then returns
        // false.
        macAddress = getIntent().getStringExtra(EXTRA_ADDRESS);
        address = macAddress;
        deviceAddress = macAddress;
        deviceId = macAddress;
        if (isBackEnabled() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A null class skips creating a view model, and viewModel stays null.
        Class<VM> viewModelClass = getViewModelClass();
        if (viewModelClass != null) {
            viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
                @Override
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    // ViewModelProviders calls the factory only when it holds no model of this
                    // class for the page yet, so createViewModel runs once across configuration
                    // changes.
                    ViewModel model = createViewModel();
                    if (model != null) {
                        return (T) model;
                    }
                    try {
                        // Building the model plainly needs a public constructor with no arguments.
                        // Otherwise the error is thrown again as IllegalStateException.
                        return modelClass.newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new IllegalStateException("Cannot create " + modelClass, e);
                    }
                }
            }).get(viewModelClass);
        }
        // finish only asks for the page to close; the rest of a subclass's onCreate still runs
        // after this returns.
        if (!skipDeviceCheck() && BandDeviceStore.getCurrentDevice() == null) {
            finish();
        }
    }

    /** The page's view model class; null for a page without one. */
    public Class<VM> getViewModelClass() {
        return null;
    }

    /** The page's own view model, for one that needs arguments; null to make it plainly. */
    public ViewModel createViewModel() {
        return null;
    }

    public boolean skipDeviceCheck() {
        return false;
    }

    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow turned on by isBackEnabled closes the page instead of going to a parent
        // page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Whether the page's band is the connected one. */
    protected boolean isBandConnected() {
        // An empty address never counts as connected. Any other address is normalised before it is
        // compared with the manager's connected address.
        return !TextUtils.isEmpty(macAddress)
                && MacAddressUtils.normalize(macAddress).equals(BleDeviceManager.getInstance().getConnectedAddress());
    }

    /** Whether the page's band is connected; tells the user when it is not. */
    protected boolean checkConnected() {
        if (isBandConnected()) {
            return true;
        }
        showToast(R.string.ticwearmirror_band_not_connected);
        return false;
    }

    /**
     * checkDeviceReady and isDeviceReady run exactly the checkConnected check, toast included.
     */
    protected boolean checkDeviceReady() {
        return checkConnected();
    }

    protected boolean isDeviceReady() {
        return checkConnected();
    }

    /** Whether Bluetooth is on; tells the user to turn it on when it is not. */
    protected boolean isBluetoothReady() {
        // getDefaultAdapter returns null on hardware without Bluetooth, and that case is treated
        // the same as Bluetooth being off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            return true;
        }
        showToast(R.string.ticwearmirror_band_bluetooth_off);
        return false;
    }

    protected void hideToolBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    public void showLoading(String message) {
        // The dialog is made once and reused; later calls only change its message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        // show is called every time, even when the dialog is already showing.
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        // Unlike showLoading, this shows the dialog only when it is hidden, so repeated updates
        // only change the text.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showProgress(@StringRes int message) {
        showProgress(getString(message));
    }

    public void showProgressText(String message) {
        showProgress(message);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(@StringRes int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessageRes(@StringRes int message) {
        showToast(message);
    }

    /**
     * showOperationFailed, showFailure and onSettingFailed all show the same operation-failed
     * string.
     */
    public void showOperationFailed() {
        showToast(R.string.ticwearmirror_band_operation_failed);
    }

    public void showFailure() {
        showToast(R.string.ticwearmirror_band_operation_failed);
    }

    public void onSettingFailed() {
        showToast(R.string.ticwearmirror_band_operation_failed);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before the window goes away, so no dialog window is left
        // attached to a destroyed activity.
        hideLoading();
        dismissProgress();
        super.onDestroy();
    }
}
