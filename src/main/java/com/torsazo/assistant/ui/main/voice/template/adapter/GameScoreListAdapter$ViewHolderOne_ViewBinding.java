package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import mms.ViewBinder;

public class GameScoreListAdapter$ViewHolderOne_ViewBinding implements Unbinder {
  private GameScoreListAdapter.ViewHolderOne target;

  @UiThread
  public GameScoreListAdapter$ViewHolderOne_ViewBinding(GameScoreListAdapter.ViewHolderOne target,
      View source) {
    this.target = target;

    // Each field needs a line here with the same id and view type as its @BindView. The quoted
    // name labels the lookup.
    target.startTime = ViewBinder.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.gameType = ViewBinder.findRequiredViewAsType(source, R.id.game_type, "field 'gameType'", TextView.class);
    target.timeInfo = ViewBinder.findRequiredViewAsType(source, R.id.time_info, "field 'timeInfo'", LinearLayout.class);
    target.homeLogo = ViewBinder.findRequiredViewAsType(source, R.id.home_logo, "field 'homeLogo'", ImageView.class);
    target.homeName = ViewBinder.findRequiredViewAsType(source, R.id.home_name, "field 'homeName'", TextView.class);
    target.homePoints = ViewBinder.findRequiredViewAsType(source, R.id.home_points, "field 'homePoints'", TextView.class);
    target.homeInfo = ViewBinder.findRequiredViewAsType(source, R.id.home_info, "field 'homeInfo'", LinearLayout.class);
    target.awayLogo = ViewBinder.findRequiredViewAsType(source, R.id.away_logo, "field 'awayLogo'", ImageView.class);
    target.awayName = ViewBinder.findRequiredViewAsType(source, R.id.away_name, "field 'awayName'", TextView.class);
    target.awayPoints = ViewBinder.findRequiredViewAsType(source, R.id.away_points, "field 'awayPoints'", TextView.class);
    target.awayInfo = ViewBinder.findRequiredViewAsType(source, R.id.away_info, "field 'awayInfo'", LinearLayout.class);
    target.alarm = ViewBinder.findRequiredViewAsType(source, R.id.alarm, "field 'alarm'", TextView.class);
    target.part = ViewBinder.findRequiredViewAsType(source, R.id.part, "field 'part'", TextView.class);
    target.timeBefore = ViewBinder.findRequiredViewAsType(source, R.id.time_before, "field 'timeBefore'", TextView.class);
    target.partDetail = ViewBinder.findRequiredViewAsType(source, R.id.part_detail, "field 'partDetail'", LinearLayout.class);
    target.partInfo = ViewBinder.findRequiredViewAsType(source, R.id.part_info, "field 'partInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is cleared before the fields, so a second call throws instead of running again.
    GameScoreListAdapter.ViewHolderOne target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the holder keeps no references to the row's views after
    // unbind.
    target.startTime = null;
    target.gameType = null;
    target.timeInfo = null;
    target.homeLogo = null;
    target.homeName = null;
    target.homePoints = null;
    target.homeInfo = null;
    target.awayLogo = null;
    target.awayName = null;
    target.awayPoints = null;
    target.awayInfo = null;
    target.alarm = null;
    target.part = null;
    target.timeBefore = null;
    target.partDetail = null;
    target.partInfo = null;
  }
}
