/*
 * Shows the bound band's serial number and a QR code of its binding ticket, and can save that area
 * as an image. The serial is read synchronously from the view model. The QR bitmap is generated in
 * the background once the image view has been laid out, at the view's own size. Saving works only
 * after a bitmap has arrived; it goes through a storage-permission request in the view model, and
 * a toast reports the outcome.
 */
package com.torsazo.ticwear.wristband.ui.settings.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import rx.android.schedulers.AndroidSchedulers;
import mms.BandBaseActivity;
import mms.R;
import android.arch.lifecycle.ViewModelProviders;

public class SnQrCodeActivity extends FragmentActivity {
    private SnQrCodeViewModel viewModel;

    /**
     * Filled from the intent in loadData; null before that.
     */
    private String macAddress = null;

    private TextView snTextView;
    private ImageView qrImageView;
    private View saveArea;

    /**
     * Null until generation succeeds; saveQrImage uses it only to check that the QR is ready.
     */
    private Bitmap qrBitmap;

    /**
     * Uses the base activity's helper even though this screen does not extend that class, so the
     * key the helper writes must match the mac_address extra read in loadData.
     */
    public static void start(Context context, String mac) {
        Intent intent = new Intent(context, SnQrCodeActivity.class);
        BandBaseActivity.putMacAddress(intent, mac);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sn_qrcode);
        initViews();
        loadData();
    }

    private void initViews() {
        snTextView = findViewById(R.id.sn_code_tv);
        qrImageView = findViewById(R.id.qr_code_iv);
        saveArea = findViewById(R.id.linearLayout);

        findViewById(R.id.save_btn).setOnClickListener(
                this::onSaveClick
        );
    }

    private void onSaveClick(View view) {
        saveQrImage();
    }

    private void loadData() {
        macAddress = getIntent().getStringExtra("mac_address");
        // The default provider builds SnQrCodeViewModel through its implicit no-argument
        // constructor.
        viewModel = ViewModelProviders.of(this).get(SnQrCodeViewModel.class);
        snTextView.setText(getString(R.string.band_sn_desc, viewModel.getDeviceSn(macAddress)));
        // Posting defers rendering until after layout. Called directly, width and height would
        // still be 0 and the QR would be requested at 0x0.
        qrImageView.post(this::renderQr);
    }

    private void renderQr() {
        generateQr(qrImageView.getWidth(), qrImageView.getHeight());
    }

    private void generateQr(int w, int h) {
        viewModel.addSubscription(
                viewModel.generateQrCode(macAddress, w, h)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::showQr,
                                SnQrCodeActivity::ignoreError
                        )

        );
    }

    private void showQr(Bitmap bitmap) {
        qrBitmap = bitmap;
        qrImageView.setImageBitmap(qrBitmap);
    }

    private void saveQrImage() {
        if (qrBitmap == null) {
            return;
        }
        // The saved image is a capture of the saveArea layout, not qrBitmap itself, so it contains
        // whatever that region shows.
        viewModel.addSubscription(
                viewModel.saveQrToGallery(this, saveArea, macAddress)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onSaveResult,
                                this::onSaveError
                        )
        );
    }

    /**
     * A denied permission arrives as false and shows the failure toast.
     */
    private void onSaveResult(Boolean result) {
        Toast.makeText(this, result ? R.string.band_saved : R.string.band_save_fail, Toast.LENGTH_SHORT).show();
    }

    private void onSaveError(Throwable error) {
        Toast.makeText(this, R.string.band_save_fail, Toast.LENGTH_SHORT).show();
    }

    private static void ignoreError(Throwable throwable) {
    }
}
