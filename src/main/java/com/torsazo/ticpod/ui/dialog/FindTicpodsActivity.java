/*
 * Dialog-style screen that asks the user to start pairing. The pair type comes from the intent,
 * and type 2 swaps the image and title. Both buttons log an analytics event and set the
 * "key_start_scan" preference; confirm opens the login screen when there is no session, otherwise
 * it opens OpenBoxActivity and finishes. A local "action.LOGIN" broadcast, listened for from
 * onCreate until onDestroy, also opens OpenBoxActivity and finishes.
 */
package com.torsazo.ticpod.ui.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.ticpod.ui.pair.OpenBoxActivity;

import mms.PreferenceHelper;
import mms.R;
import mms.SessionInfo;
import mms.TicpodModule;

/**
 * FindTicpodsActivity for pairing ticpods.
 */
public class FindTicpodsActivity extends Activity {
  /**
   * 1 by default; 2 changes the artwork, and any value other than 1 selects the solo analytics
   * category.
   */
  private int pairType;

  /**
   * start FindTicpodsActivity.
   *
   * @param type pair type.
   */
  public static void start(Context context, int type) {

    Intent intent = new Intent(context, FindTicpodsActivity.class);
    intent.putExtra("type", type);
    // The new-task flag lets non-Activity contexts call this.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_ticpods_find);

    // A missing extra means type 1.
    pairType = getIntent().getIntExtra("type", 1);
    if (pairType == 2) {
      ((ImageView) findViewById(R.id.img)).setImageResource(R.drawable.ic_dialog_ticpod_solo);
      ((TextView) findViewById(R.id.title)).setText(R.string.ticpod_solo_title);
    }

    IntentFilter filter = new IntentFilter();
    filter.addAction("action.LOGIN");

    // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver.
    LocalBroadcastManager.getInstance(this).registerReceiver(pairingReceiver, filter);

    findViewById(R.id.close).setOnClickListener(this::onCancelClick);
    findViewById(R.id.action).setOnClickListener(this::onConfirmClick);
  }

  private void onCancelClick(View view) {
    // Category "ticpodspairing" only for type 1, otherwise "ticpodsolopairing".
    TicpodModule.getInstance().getAnalytics().onEvent(pairType == 1 ? "ticpodspairing" : "ticpodsolopairing", "quick_pair_cancel", "pair_ticpods", null, null);
    // Set by both buttons, so every exit through them records it.
    PreferenceHelper.putBoolean(view.getContext(), "ticpods", "key_start_scan", true);
    finish();
  }

  private void onConfirmClick(View view) {
    TicpodModule.getInstance().getAnalytics().onEvent(pairType == 1 ? "ticpodspairing" : "ticpodsolopairing", "quick_pair_determine", "pair_ticpods", null, null);
    PreferenceHelper.putBoolean(view.getContext(), "ticpods", "key_start_scan", true);
    // A null or empty session id opens the login screen first. This activity stays open so the
    // login broadcast can finish the flow.
    if (TextUtils.isEmpty(SessionInfo.getSessionId())) {
      Intent intent = new Intent(view.getContext(), AccountHomeActivity.class);
      intent.putExtra("key_type", "key_login");
      startActivity(intent);
    } else {
      OpenBoxActivity.start(view.getContext(), pairType);
      finish();
    }
  }

  /**
   * A field initializer runs at construction, before onCreate, so the receiver exists by the time
   * it is registered.
   */
  private BroadcastReceiver pairingReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Carries the same pair type forward as the confirm path.
      OpenBoxActivity.start(FindTicpodsActivity.this, pairType);
      finish();
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Pairs with the registration in onCreate.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(pairingReceiver);
  }
}
