/*
 * Settings screen that turns the hotword feature on or off and lets the user pick a hotword from a
 * list. onCreate copies the stored enabled flag into the switch and shows the list only when the
 * feature is enabled. The switch handler flips the stored flag, pushes it to HotwordManager and
 * records an analytics event. Picking a hotword saves it, tracks it and closes the screen with
 * RESULT_OK after a short delay. Any exit through finish reports RESULT_OK, and HotwordService is
 * released on destroy.
 */
package com.torsazo.assistant.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import mms.AppContextProvider;
import mms.HotwordPrefs;
import mms.HotwordManager;
import mms.HotwordAdapter;
import mms.DividerItemDecoration2;
import mms.HotwordService;

public class HotwordSelectActivity extends BaseActivity {
  @BindView(R.id.hotword_switch) SwitchButton mHotwordSwitch;
  @BindView(R.id.list) RecyclerView mRecyclerView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setTitle(R.string.hot_word_text);
    boolean enabled = HotwordPrefs.isHotwordEnabled();
    // Uses the no-event setter so the initial state does not reach onCompoundButtonSwitched,
    // because that handler toggles the stored flag.
    this.mHotwordSwitch.setCheckedImmediatelyNoEvent(enabled);
    RecyclerView recyclerView = this.mRecyclerView;
    byte visibility;
    if (enabled) {
      // 0 and 8 are the Android View.VISIBLE and View.GONE values, so the list is hidden while the
      // feature is off.
      visibility = 0;
    } else {
      visibility = 8;
    }
    recyclerView.setVisibility(visibility);
    this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    this.mRecyclerView.setHasFixedSize(true);
    int margin = this.getResources().getDimensionPixelSize(R.dimen.agenda_item_margin);
    int color = ContextCompat.getColor(this, android.R.color.transparent);
    this.mRecyclerView.addItemDecoration(new DividerItemDecoration2(0, color, margin, 0));
    HotwordAdapter adapter = new HotwordAdapter(this, "settings");
    adapter.setOnHotwordSelectListener(new HotwordAdapter.OnHotwordSelectListener() {
      @Override
      public void onHotwordSelected(String hotword) {
        HotwordPrefs.setHotword(hotword);
        HotwordSelectActivity.this.trackEventWithProperties("custom_hotword", hotword, null);
        // setResult and finish run 300 ms later on the main handler, after the chosen hotword has
        // already been saved and tracked.
        AppContextProvider.getMainHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            HotwordSelectActivity.this.setResult(RESULT_OK);
            HotwordSelectActivity.this.finish();
          }
        }, 300L);
      }
    });
    this.mRecyclerView.setAdapter(adapter);
  }

  @OnCheckedChanged({R.id.hotword_switch})
  void onCompoundButtonSwitched(CompoundButton button, boolean checked) {
    RecyclerView recyclerView = this.mRecyclerView;
    byte visibility;
    if (checked) {
      visibility = 0;
    } else {
      visibility = 8;
    }
    recyclerView.setVisibility(visibility);
    // The stored flag is toggled rather than set from checked, so it matches the switch only
    // because onCreate started both from the same value.
    HotwordPrefs.toggleHotwordEnabled();
    byte enabledFlag;
    if (HotwordPrefs.isHotwordEnabled()) {
      enabledFlag = 1;
    } else {
      enabledFlag = 0;
    }
    HotwordManager.getInstance().setHotwordEnabled(enabledFlag != 0);
    StringBuilder value = new StringBuilder();
    value.append("");
    // Appending the byte gives "1" for enabled and "0" for disabled as the event value.
    value.append(enabledFlag);
    this.trackEventWithProperties("hot_word_setting", value.toString(), null);
  }

  @Override
  public void finish() {
    this.setResult(RESULT_OK);
    super.finish();
  }

  @Override public String getPageId() {
    return "hotword_select";
  }

  @Override public String getPageName() {
    return "user";
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_hotword_select;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    HotwordService.release();
  }
}
