/*
 * Connects OfflineResourceActivity's annotated fields and its row click handler to the views in
 * its layout, and tears them down again. The constructor looks up each required view by id and
 * assigns the nineteen view fields on the target. It then attaches a debouncing click listener to
 * each of the six row wrappers, forwarding to target.onClick. unbind may run only once: it nulls
 * the target's view fields, detaches and forgets the wrapper listeners, and then lets the base
 * class release its own bindings.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.android.common.ui.widget.BatteryIconView;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeImageView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OfflineResourceActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private OfflineResourceActivity target;

  /**
   * These wrappers are not fields of the target, which holds only the text and count views inside
   * the rows.
   */
  private View offlinePlaylistWrapper;
  private View myUploadWrapper;
  private View childSongsWrapper;
  private View fairyTaleWrapper;
  private View chineseClassicWrapper;
  private View enlightenEnglishWrapper;

  /**
   * Uses the window's decor view as the root, so the ids are searched across the whole activity
   * window.
   */
  @UiThread
  public OfflineResourceActivity_ViewBinding(OfflineResourceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineResourceActivity_ViewBinding(final OfflineResourceActivity target, View source) {
    // The base class binds its own views first, from the same source view.
    super(target, source);
    this.target = target;

    // Each wrapper is also kept in its own field, so unbind() can detach its listener later.
    View view;
    // findRequiredViewAsType throws with a message naming the field if the id is missing or the
    // view has another type, so a layout that drops one of these ids fails at binding time.
    target.mConnectStatus = Utils.findRequiredViewAsType(source, R.id.connect_status, "field 'mConnectStatus'", TextView.class);
    target.mConnectStatusIv = Utils.findRequiredViewAsType(source, R.id.connected_status_iv, "field 'mConnectStatusIv'", ImageView.class);
    target.mBatteryLayout = Utils.findRequiredViewAsType(source, R.id.battery_layout, "field 'mBatteryLayout'", ViewGroup.class);
    target.mBatteryChargingIv = Utils.findRequiredViewAsType(source, R.id.battery_charging, "field 'mBatteryChargingIv'", ImageView.class);
    target.mBatteryIcon = Utils.findRequiredViewAsType(source, R.id.battery_icon, "field 'mBatteryIcon'", BatteryIconView.class);
    target.mBatteryLevel = Utils.findRequiredViewAsType(source, R.id.battery_hint, "field 'mBatteryLevel'", TextView.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", TichomeImageView.class);
    target.mOfflinePlaylistTv = Utils.findRequiredViewAsType(source, R.id.offline_playlist, "field 'mOfflinePlaylistTv'", TextView.class);
    target.mMyUploadTv = Utils.findRequiredViewAsType(source, R.id.my_upload, "field 'mMyUploadTv'", TextView.class);
    target.mChildSongsTv = Utils.findRequiredViewAsType(source, R.id.child_songs, "field 'mChildSongsTv'", TextView.class);
    target.mFairyTaleTv = Utils.findRequiredViewAsType(source, R.id.fairy_tale, "field 'mFairyTaleTv'", TextView.class);
    target.mChineseClassicTv = Utils.findRequiredViewAsType(source, R.id.chinese_classic, "field 'mChineseClassicTv'", TextView.class);
    target.mEnlightenEnglishTv = Utils.findRequiredViewAsType(source, R.id.enlighten_english, "field 'mEnlightenEnglishTv'", TextView.class);
    target.mOfflinePlaylistCount = Utils.findRequiredViewAsType(source, R.id.offline_playlist_count, "field 'mOfflinePlaylistCount'", TextView.class);
    target.mMyUploadCount = Utils.findRequiredViewAsType(source, R.id.my_upload_count, "field 'mMyUploadCount'", TextView.class);
    target.mChildSongsCount = Utils.findRequiredViewAsType(source, R.id.child_songs_count, "field 'mChildSongsCount'", TextView.class);
    target.mFairyTaleCount = Utils.findRequiredViewAsType(source, R.id.fairy_tale_count, "field 'mFairyTaleCount'", TextView.class);
    target.mChineseClassicCount = Utils.findRequiredViewAsType(source, R.id.chinese_classic_count, "field 'mChineseClassicCount'", TextView.class);
    target.mEnlightenEnglishCount = Utils.findRequiredViewAsType(source, R.id.enlighten_english_count, "field 'mEnlightenEnglishCount'", TextView.class);
    // The description names the click method, so a missing wrapper id is reported against onClick.
    view = Utils.findRequiredView(source, R.id.offline_playlist_wrapper, "method 'onClick'");
    offlinePlaylistWrapper = view;
    // DebouncingOnClickListener drops taps that arrive before the previous click has been handled,
    // so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_upload_wrapper, "method 'onClick'");
    myUploadWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.child_songs_wrapper, "method 'onClick'");
    childSongsWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fairy_tale_wrapper, "method 'onClick'");
    fairyTaleWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chinese_classic_wrapper, "method 'onClick'");
    chineseClassicWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enlighten_english_wrapper, "method 'onClick'");
    enlightenEnglishWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OfflineResourceActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer holds any views; code that touches these fields
    // afterwards sees null.
    target.mConnectStatus = null;
    target.mConnectStatusIv = null;
    target.mBatteryLayout = null;
    target.mBatteryChargingIv = null;
    target.mBatteryIcon = null;
    target.mBatteryLevel = null;
    target.mPreview = null;
    target.mOfflinePlaylistTv = null;
    target.mMyUploadTv = null;
    target.mChildSongsTv = null;
    target.mFairyTaleTv = null;
    target.mChineseClassicTv = null;
    target.mEnlightenEnglishTv = null;
    target.mOfflinePlaylistCount = null;
    target.mMyUploadCount = null;
    target.mChildSongsCount = null;
    target.mFairyTaleCount = null;
    target.mChineseClassicCount = null;
    target.mEnlightenEnglishCount = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    offlinePlaylistWrapper.setOnClickListener(null);
    offlinePlaylistWrapper = null;
    myUploadWrapper.setOnClickListener(null);
    myUploadWrapper = null;
    childSongsWrapper.setOnClickListener(null);
    childSongsWrapper = null;
    fairyTaleWrapper.setOnClickListener(null);
    fairyTaleWrapper = null;
    chineseClassicWrapper.setOnClickListener(null);
    chineseClassicWrapper = null;
    enlightenEnglishWrapper.setOnClickListener(null);
    enlightenEnglishWrapper = null;

    // Base bindings are released last, after this class's own.
    super.unbind();
  }
}
