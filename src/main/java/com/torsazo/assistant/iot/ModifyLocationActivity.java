/*
 * Shows a room name from the launching intent in an edit field and opens a save-confirmation
 * dialog when the menu's finish action is tapped. The dialog is kept in a field so onDestroy can
 * dismiss it if it is still showing.
 */
package com.torsazo.assistant.iot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseActivity2;

public class ModifyLocationActivity extends BaseActivity2 {

  @BindView(R.id.location)
  EditText mLocation;
  private Dialog confirmDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.title_location_modify);
    String currentName = getIntent().getStringExtra("extra_param_location_name");
    // Passing a null extra to setText leaves the field empty.
    mLocation.setText(currentName);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The menu resource must define an item with id action; otherwise findItem returns null and
    // setTitle throws.
    getMenuInflater().inflate(R.menu.location_edit, menu);
    MenuItem item = menu.findItem(R.id.action);
    item.setTitle(R.string.finish);
    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action) {
          String name = mLocation.getText().toString();
          showSaveDialog(ModifyLocationActivity.this);
        }
        // Returning false does not consume the click, so other handling, such as
        // onOptionsItemSelected, still runs.
        return false;
      }
    });
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Each tap builds a new dialog and overwrites the field, so onDestroy only tracks the most
   * recent one.
   */
  private void showSaveDialog(Context context) {
    confirmDialog = new AlertDialog.Builder(context)
        .setMessage("保存本次编辑")
        .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        })
        .create();
    confirmDialog.show();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A dialog left showing after the activity is destroyed would leak its window, so it is
    // dismissed here.
    if (confirmDialog != null && confirmDialog.isShowing()) {
      confirmDialog.dismiss();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_location_modify;
  }

  @Override
  public String getPageName() {
    return "iot_modify_location";
  }

  @Override
  public String getPageCategory() {
    return "iot";
  }
}
