/*
 * Solo settings screen that looks up its rows in onCreate and wires the clickable ones. Tapping
 * the device name opens a rename dialog, tapping firmware update starts SoloOtaActivity, and the
 * switch gets a change listener. The nested builder inflates the rename dialog's layout and routes
 * its cancel and confirm views to stored listeners. Here both of those listeners just dismiss the
 * dialog.
 */
package com.torsazo.ticpod.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torsazo.ticpod.ui.widget.SwitchButton;

import mms.BaseTicpodActivity;
import mms.R;

public class TicpodSoloSettingsActivity extends BaseTicpodActivity {
  private TextView deviceNameView;
  private TextView deviceSnView;
  private TextView bluetoothAddrView;
  private SwitchButton switchButton;
  private TextView firmwareUpdateView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.title_solo_settings);
    initViews();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_solo_settings;
  }

  private void initViews() {
    deviceNameView = (TextView) findViewById(R.id.device_name);
    deviceNameView.setOnClickListener(view -> showModifyNameDialog(view));

    deviceSnView = (TextView) findViewById(R.id.device_sn);
    bluetoothAddrView = (TextView) findViewById(R.id.bluetooth_addr);
    switchButton = (SwitchButton) findViewById(R.id.switchbtn);
    switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView,
        isChecked));

    firmwareUpdateView = (TextView) findViewById(R.id.firmware_update);
    firmwareUpdateView.setOnClickListener(view -> openFirmwareUpdate(view));
  }

  /**
   * The builder's setters are private but callable here because the builder is nested inside this
   * activity.
   */
  private static void showModifyNameDialog(View view) {
    new ModifyDeviceNameDialog.ModifyDeviceNameBuilder(view.getContext())
        .setOnCancelListener(DialogInterface::dismiss)
        .setOnConfirmListener((dialog, which) -> dismissDialog(dialog, which))
        .create()
        .show();
  }

  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private static void openFirmwareUpdate(View view) {
    SoloOtaActivity.start(view.getContext());
  }

  private static void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
  }

  @Override
  public String getPageModule() {
    return "ticpodsettings";
  }

  @Override
  public String getPageName() {
    return "solo_settings";
  }

  /**
   * A plain Dialog subclass; all of its setup happens in ModifyDeviceNameBuilder.create.
   */
  static class ModifyDeviceNameDialog extends Dialog {
    public ModifyDeviceNameDialog(@NonNull Context context, int themeResId) {
      super(context, themeResId);
    }

    public static class ModifyDeviceNameBuilder {
      private Context context;
      private View cancelView;
      private View confirmView;
      private DialogInterface.OnClickListener confirmListener;
      private DialogInterface.OnCancelListener cancelListener;

      public ModifyDeviceNameBuilder(Context context) {
        this.context = context;
      }

      /**
       * Returns null when the context provides no LayoutInflater. Listeners are read when a view
       * is tapped, not when create runs, so setting them after create still takes effect.
       */
      public ModifyDeviceNameDialog create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
            .LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
          return null;
        }
        View layout = inflater.inflate(R.layout.dialog_modify_device_name, null);
        final ModifyDeviceNameDialog dialog = new ModifyDeviceNameDialog(context, R.style
            .Dialog);
        dialog.setContentView(layout);

        cancelView = layout.findViewById(R.id.cancel);
        cancelView.setOnClickListener(view -> onCancelClicked(dialog, view));
        confirmView = layout.findViewById(R.id.confirm);
        confirmView.setOnClickListener(view -> onConfirmClicked(dialog, view));
        return dialog;
      }

      private void onCancelClicked(ModifyDeviceNameDialog dialog, View view) {
        // Calls the stored cancel listener directly instead of cancelling the dialog, so that
        // listener alone decides whether the dialog closes.
        cancelListener.onCancel(dialog);
      }

      private void onConfirmClicked(ModifyDeviceNameDialog dialog, View view) {
        // Reports the confirm view to the stored click listener as the positive button.
        confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
      }

      private ModifyDeviceNameBuilder setOnCancelListener(DialogInterface.OnCancelListener
              cancelListener) {
        this.cancelListener = cancelListener;
        return this;
      }

      private ModifyDeviceNameBuilder setOnConfirmListener(DialogInterface.OnClickListener
              confirmListener) {
        this.confirmListener = confirmListener;
        return this;
      }
    }
  }
}
