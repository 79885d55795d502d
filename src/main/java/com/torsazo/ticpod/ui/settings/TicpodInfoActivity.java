/*
 * Shows details of the Bluetooth device passed in the "params" extra: the device address in the
 * MAC view and, when the device reports UUIDs, the first one in the serial view.
 */
package com.torsazo.ticpod.ui.settings;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import mms.R;
import mms.TicpodBaseActivity;

public class TicpodInfoActivity extends TicpodBaseActivity {
  private BluetoothDevice device;

  @Override
  public int getLayoutId() {
    return R.layout.activity_ticpod_info;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The extra is read once at creation, and bindViews then dereferences it.
    device = getIntent().getParcelableExtra("params");
    bindViews();
  }

  private void bindViews() {
    setTitle(R.string.title_device_info);

    TextView deviceIdView = (TextView) findViewById(R.id.device_id);
    TextView deviceSnView = (TextView) findViewById(R.id.device_sn);
    // getUuids() returns null when the device's UUIDs are not known
    ParcelUuid[] uuids = device.getUuids();
    if (uuids != null && uuids.length > 0) {
      deviceSnView.setText(uuids[0].toString());
    }
    // Hidden whether or not the text above was set.
    deviceSnView.setVisibility(View.GONE);
    TextView deviceMacAddrView = (TextView) findViewById(R.id.device_mac_addr);
    deviceMacAddrView.setText(device.getAddress());
  }

  @Override
  public String getPageGroup() {
    return "ticpodsettings";
  }

  @Override
  public String getPageName() {
    return "ticpods_info";
  }
}
