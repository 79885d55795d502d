/*
 * Shows a single consent screen. Tapping the request button records the confirmation in
 * PermissionStore and opens MainActivity, tagging the launch with this activity as its origin.
 */
package com.torsazo.assistant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.baiding.R;

import mms.PermissionStore;

/**
 * Permission activity to request permission
 */
public class PermissionActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.request)
  TextView mRequest;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs mRequest to be bound by the time super.onCreate returns; otherwise this call hits a
    // null reference.
    mRequest.setOnClickListener(this);
  }

  @Override
  public String getPageName() {
    return "splash";
  }

  @Override
  public String getPageId() {
    return "permission";
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_permission;
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.request) {
      PermissionStore.setPermissionConfirmed(true);
      Intent intent = new Intent(this, MainActivity.class);
      intent.putExtra("from", "PermissionActivity");
      startActivity(intent);
      // Finishing removes this screen from the back stack, so pressing back in MainActivity does
      // not return here.
      finish();
    }
  }
}
