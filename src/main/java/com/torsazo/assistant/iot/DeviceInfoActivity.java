/*
 * Edits one device's alias and location. The device arrives in the "extra_info_device_info" extra.
 * Name edits are written into deviceItem as the user types, and a new location comes back from
 * LocationEditActivity under request code 256. Save compares the item with the values captured at
 * open. Unchanged values just close the screen. Otherwise an update request is sent; success
 * broadcasts action.IOT_DEVICE_CHANGED and finishes, while failure shows a toast and keeps the
 * screen open.
 */
package com.torsazo.assistant.iot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.baiding.R;

import mms.ApiClient;
import mms.BaseActivity2;
import mms.BindResult;
import com.bumptech.glide.Glide;
import mms.Logger;
import mms.SceneIconMapper;
import mms.SessionInfo;
import mms.UpdateDeviceRequest;

public class DeviceInfoActivity extends BaseActivity2 {
    private static final String TAG = "DeviceInfoActivity";
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(com.torsazo.baiding.R.id.name)
    EditText mName;
    @BindView(com.torsazo.baiding.R.id.location_container)
    View mLocationContainer;
    @BindView(com.torsazo.baiding.R.id.location)
    TextView mLocation;
    @BindView(com.torsazo.baiding.R.id.save_tv)
    TextView mSaveTv;

    private DeviceListItem deviceItem;
    /**
     * originalName and originalLocation are captured once at open and serve as the baseline that
     * saveDeviceInfo compares against.
     */
    private String originalName;
    private String originalLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mToolbar is provided by the base class and may be absent, so it is checked before use.
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_back_light_green);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(this, R.color.common_bg_card_white)));
        }

        initViews();
    }

    private void initViews() {
        setTitle(R.string.title_device_info);

        Intent intent = getIntent();
        // Without a launching intent there is no device to edit, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }
        deviceItem = intent.getParcelableExtra("extra_info_device_info");
        originalName = deviceItem.nameAlias;
        originalLocation = deviceItem.tag;

        // The icon is requested only for a non-empty icon id; otherwise the layout's own image
        // stays.
        if (!TextUtils.isEmpty(deviceItem.icon)) {
            Glide.with(this)
                    .load(SceneIconMapper.getIconUrl(deviceItem.icon))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(mIcon);
        }

        String name = deviceItem.nameAlias;
        mName.setText(name);
        // Puts the cursor after the existing name.
        mName.setSelection(name.length());
        // The listener is added after setText, so the initial text does not trigger it.
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text decides whether Save is enabled. A whitespace-only name disables
                // Save and is not copied, so deviceItem keeps its last non-blank alias. The
                // untrimmed text is what gets stored, e.g. " Lamp " stays " Lamp ".
                String text = mName.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    mSaveTv.setEnabled(false);
                    return;
                }

                mSaveTv.setEnabled(true);
                deviceItem.nameAlias = mName.getText().toString();
            }
        });
        updateLocationText();
        mLocationContainer.setOnClickListener((v) -> onLocationClick(v));

        // The ripple background is applied only on API 21 and later; older versions keep the
        // layout background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSaveTv.setBackgroundResource(R.drawable.ripple_background);
        }
        mSaveTv.setOnClickListener((v) -> onSaveClick(v));
    }

    private void onLocationClick(View v) {
        Intent intent = new Intent(this, LocationEditActivity.class);
        intent.putExtra("extra_param_location", deviceItem.tag);
        // Passes the current tag so the editor starts from it. Request code 256 matches
        // onActivityResult.
        startActivityForResult(intent, 256);
    }

    private void onSaveClick(View v) {
        saveDeviceInfo();
    }

    private void saveDeviceInfo() {
        // TextUtils.equals treats two nulls as equal, so a device with no alias and no tag counts
        // as unchanged.
        boolean nameChanged = !TextUtils.equals(originalName, deviceItem.nameAlias);
        boolean locationChanged = !TextUtils.equals(originalLocation, deviceItem.tag);
        if (!nameChanged && !locationChanged) {
            finish();
            return;
        }

        // Takes the field text again at save time, so the request carries exactly what is on
        // screen.
        deviceItem.nameAlias = mName.getText().toString();
        UpdateDeviceRequest request = new UpdateDeviceRequest(
                deviceItem.deviceId, deviceItem.nameAlias, deviceItem.tag);
        ApiClient.getService().updateDevice(SessionInfo.getUserId(), request)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().ui())
                .subscribe((result) -> onSaveResult(result),
                        (error) -> onSaveError(error));
    }

    private void onSaveResult(BindResult result) {
        if (result.isSuccess()) {
            // Sends the same broadcast the device list sends after a sync, so listeners refresh
            // after an edit as well.
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("action.IOT_DEVICE_CHANGED"));
            Logger.i(TAG, "success update device info: %s", result.status);
            finish();
        } else {
            // The server's message is shown, and the activity stays open so the user can retry.
            Toast.makeText(this, result.errorMsg, Toast.LENGTH_SHORT).show();
            Logger.i(TAG, "error update device info: %s", result.errorMsg);
        }
    }

    private void onSaveError(Throwable error) {
        // Transport failures show a generic network error instead of a server message.
        Toast.makeText(this, R.string.error_code_network_error, Toast.LENGTH_SHORT).show();
        Logger.e(TAG, "error update device info", error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the location editor are handled. A cancel, missing data or empty
        // location keeps the current tag.
        if (requestCode != 256) {
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            return; // no action
        }

        if (data == null) {
            return;
        }

        String result = data.getStringExtra("extra_param_location");
        if (TextUtils.isEmpty(result)) {
            return; // no action
        }

        deviceItem.tag = result;
        updateLocationText();
    }

    private void updateLocationText() {
        // update displayed location string
        if (TextUtils.equals(deviceItem.tag, getString(R.string.default_room))
                || TextUtils.isEmpty(deviceItem.tag)) {
            mLocation.setText(R.string.unset);
        } else {
            mLocation.setText(deviceItem.tag);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    public String getPageName() {
        return "iot_device_info";
    }

    @Override
    public String getModuleName() {
        return "iot";
    }
}
