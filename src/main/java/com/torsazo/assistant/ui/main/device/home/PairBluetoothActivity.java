/*
 * Guides Bluetooth pairing. If a "name" extra is present, the tip text shows that name in quotes
 * and coloured white. Next opens the system Bluetooth settings. A query hint is filled in with the
 * formatted device id.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseActivity2;
import mms.DeviceInfoProvider;
import mms.TextFormatter;

public class PairBluetoothActivity extends BaseActivity2 {
  @BindView(R.id.tips)
  TextView mDeviceInfo;
  @BindView(R.id.next)
  TextView mNext;
  @BindView(R.id.query)
  TextView mQueryTv;

  @Override
  public int getLayoutId() {
    return R.layout.layout_tichome_pair_bluetooth;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.tichome_bluetooth);
    String name = getIntent().getStringExtra("name");
    // With no name extra, the tips view keeps the text from the layout.
    if (!TextUtils.isEmpty(name)) {
      String nameStr = "\"" + name + "\"";
      String info = getString(R.string.tichome_paire_info, nameStr);
      SpannableStringBuilder sb = new SpannableStringBuilder(info);
      // The white span runs from the quoted name to the end of the text. For example, in 'Pair "X"
      // now' it covers '"X" now'.
      int start = info.indexOf(nameStr);
      sb.setSpan(new ForegroundColorSpan(Color.WHITE), start, sb.length(), 0);
      mDeviceInfo.setText(sb);
    }
    mNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the system settings screen and does not wait for a result.
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
      }
    });
    // The formatted device id is put into the query template shown below.
    String deviceId = TextFormatter.format(this, DeviceInfoProvider.getDeviceId());
    String query = getResources().getString(R.string.tichome_query_open_bluetooth_template, deviceId);
    mQueryTv.setText(query);
  }

  @Override
  public String getPageName() {
    return "tichome_pair_bluetooth";
  }

  @Override
  public String getPageCategory() {
    return "tichome";
  }
}
