/*
 * Pairs a band by scanning a QR code with the camera or by decoding an image from the gallery,
 * then walks the user through the pairing states with dialogs and toasts. All scanned or decoded
 * text goes through onQRCodeRead, which starts QrPairViewModel.pairWithQrCode only when the text
 * is a network URL and Bluetooth is enabled. Results arrive on the main thread in updatePairState.
 * Scanning stays off while isDecoding is true. When Bluetooth is off at creation, a BleHelper is
 * started and onBleOpen re-enables scanning.
 */
package com.torsazo.ticwear.wristband.ui.pair.qrscan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.torsazo.log.page.PageTracker;
import com.torsazo.ticwear.wristband.ui.main.BandMainHealthActivity;
import com.torsazo.wear.companion.setup.qr.view.QRCodeReaderView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import mms.BandDeviceStore;
import mms.BaseToolbarActivity;
import mms.BleHelper;
import mms.Logger;
import mms.MessageDialog;
import mms.NetworkUtils;
import mms.PairResult;
import mms.PairRepositoryFactory;
import mms.R;
import mms.ThemeHelper;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;

/**
 * The activity to scan Qr and pair band with Qr codes.
 */
public class ScanBandQrActivity extends BaseToolbarActivity
    implements QRCodeReaderView.OnQRCodeReadListener, BleHelper.Listener {
  private QRCodeReaderView qrCodeView;

  @Nullable
  private BleHelper bleHelper;
  private QrPairViewModel viewModel;

  /**
   * Every dialog shown by showMessageDialog is kept here, so each new pairing state or teardown
   * can dismiss them all.
   */
  private final List<MessageDialog> dialogs = new ArrayList<>();
  /**
   * Set when a pairing request starts and cleared by states 1, 4, 5, 6 and 7 or by an error. While
   * true, it keeps camera scanning from being re-enabled.
   */
  private boolean isDecoding = false;

  @RequiresPermission(Manifest.permission.CAMERA)
  public static void launch(Context context) {
    context.startActivity(new Intent(context, ScanBandQrActivity.class));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme must be set before super.onCreate so that the inflated views use it.
    setTheme(ThemeHelper.getInstance().getCurrentTheme().getThemeRes());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scan_band_qr);
    initToolbar();
    initViews();

    // A custom factory is needed because QrPairViewModel takes a PairRepository in its
    // constructor.
    viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
      @Override
      @NonNull
      @SuppressWarnings("unchecked")
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new QrPairViewModel(PairRepositoryFactory.getPairRepository());
      }
    }).get(QrPairViewModel.class);

    // isReady reads viewModel, so this check must come after the view model is created.
    if (!isReady()) {
      bleHelper = new BleHelper(this, this);
      bleHelper.start();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (isReady()) {
      qrCodeView.setCanScan(!isDecoding);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismissed here so that no dialog outlives the activity window.
    dismissMessageDialogs();
    qrCodeView.setCanScan(false);
    if (bleHelper != null) {
      bleHelper.stop();
    }
  }

  private void initToolbar() {
    setupToolbar(R.id.band_toolbar);

    View titleView = getLayoutInflater().inflate(R.layout.actionbar_title, getToolbar());
    TextView centerView = (TextView) titleView.findViewById(R.id.center_title_tv);
    centerView.setTextColor(Color.WHITE);
    centerView.setText(R.string.band_qr_pair);

    setTitle("");
  }

  private void initViews() {
    qrCodeView = (QRCodeReaderView) findViewById(R.id.qr_code_view);
    qrCodeView.setOnQRCodeReadListener(this);

    View scanLocalTv = findViewById(R.id.band_scan_local_tv);

    scanLocalTv.setOnClickListener(this::onLocalScanClicked);
  }

  private void onLocalScanClicked(View view) {
    openGallery();
  }

  private void openGallery() {
    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
    // Request code 100 ties the picked image back to onActivityResult.
    photoPickerIntent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");

    startActivityForResult(photoPickerIntent, 100);
  }

  private void showMessageDialog(String content) {
    MessageDialog dialog = new MessageDialog(this);

    dialog.setMessage(content);
    dialog.show();
    dialogs.add(dialog);
  }

  private void dismissMessageDialogs() {
    for (MessageDialog dialog : dialogs) {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    }

    dialogs.clear();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick returns no image, so it is ignored.
    if (resultCode != RESULT_OK) {
      return;
    }

    if (requestCode == 100) {
      decodeGalleryImage(data);
    }
  }

  private void decodeGalleryImage(Intent data) {
    // Decoding runs on an I/O thread. Results move to the main thread because both handlers touch
    // the UI.
    viewModel.addSubscription(viewModel.decodeQrFromIntent(data).observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::handleQrResult, this::handleDecodeError));
  }

  private void handleQrResult(String content) {
    onQRCodeRead(content, null, null);
  }

  private void handleDecodeError(Throwable throwable) {
    Logger.w("ScanBandQrActivity", "Get bitmap fail", throwable);
    // A failed image read is treated like an unreadable code, so the user sees the QR error toast.
    onQRCodeRead(null, null, null);
  }

  @Override
  public void onQRCodeRead(String text, byte[] points, Camera.Parameters parameters) {
    // Non-URL text, including the empty string from an undecodable image, only shows a toast. A
    // URL that arrives while Bluetooth is off is ignored.
    if (!viewModel.isUrl(text)) {
      showToast(R.string.band_qr_code_error);
    } else if (isReady()) {
      viewModel.onCleared();
      // Scanning stops and a blank dialog shows while the request runs, so one code starts only
      // one pairing.
      qrCodeView.setCanScan(false);
      showMessageDialog("");
      isDecoding = true;
      viewModel.addSubscription(viewModel.pairWithQrCode(this, text)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::updatePairState, this::handlePairError));
    }
  }

  private void updatePairState(final PairResult result) {
    // Dialogs from the previous state are cleared first, so only the current state's dialog
    // remains.
    dismissMessageDialogs();
    switch (result.state) {
      case 0:
        showMessage(R.string.band_searching);
        break;
      // Connected: navigation waits 500 ms, which leaves the toast visible. isDecoding stays true,
      // so resume and Bluetooth callbacks keep scanning off.
      case 2:
        showToast(R.string.band_connected);
        scheduleNavigation();
        break;
      case 3:
        showMessage(R.string.band_connecting);
        break;
      // States 4 and 5 clear isDecoding without restarting the camera. Scanning resumes at the
      // next onResume or onBleOpen.
      case 4:
        showToast(R.string.band_disconnected);
        isDecoding = false;
        break;
      case 5:
        showToast(R.string.band_unknown);
        isDecoding = false;
        break;
      case 6:
        showToast(R.string.band_qr_code_error);
        qrCodeView.setCanScan(true);
        isDecoding = false;
        break;
      // States 1, 6 and 7 restart scanning at once. Example: a denied location permission gives
      // state 1, and a reply without a MAC gives state 6.
      case 1:
        showToast(R.string.band_connect_fail);
        qrCodeView.setCanScan(true);
        isDecoding = false;
        break;
      case 7:
        showToast(R.string.band_search_fail);
        qrCodeView.setCanScan(true);
        isDecoding = false;
        break;
      default:
        break;
    }
  }

  private void handlePairError(Throwable throwable) {
    Logger.e("ScanBandQrActivity", "Connect fail", throwable, new Object[0]);
    // Failures while offline get a network message, and other failures get the generic connect
    // failure. In both cases scanning restarts.
    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
      showToast(R.string.band_net_error);
    } else {
      showToast(R.string.band_connect_fail);
    }
    qrCodeView.setCanScan(true);
    isDecoding = false;
    dismissMessageDialogs();
  }

  private void showToast(@StringRes int strId) {
    Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
  }

  private void showMessage(@StringRes int strId) {
    showMessageDialog(getString(strId));
  }

  @Override
  public void QRCodeNotFoundOnCamImage() {
    // do nothing
  }

  @Override
  public void cameraNotFound() {
    // do nothing
  }

  private boolean isReady() {
    return viewModel.isBleEnabled();
  }

  @Override
  public PageTracker getPageTracker() {
    return null;
  }

  @Override
  public void onBleOpen() {
    if (qrCodeView.isShown()) {
      qrCodeView.setCanScan(!isDecoding);
    }
  }

  // Navigate to the band main page after a short delay.
  private void scheduleNavigation() {
    // The Handler binds to the calling thread's looper. Here that is the main thread, because pair
    // results are observed there.
    new Handler().postDelayed(this::navigateToBandMain, 500);
  }

  private void navigateToBandMain() {
    // Opens the main page for the stored current device when there is one, and closes this screen
    // in either case.
    LsDeviceInfo device = BandDeviceStore.getCurrentDevice();
    if (device != null) {
      BandMainHealthActivity.start(this, device.getMacAddress());
    }
    finish();
  }
}
