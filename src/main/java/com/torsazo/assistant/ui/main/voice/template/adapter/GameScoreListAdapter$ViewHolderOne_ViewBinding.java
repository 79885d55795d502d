/*
 * Fills a GameScoreListAdapter.ViewHolderOne with the views of an inflated game row, and later
 * empties it again. The constructor looks up sixteen child views of the source view by id and
 * stores each one in the holder's field of the same name. unbind first drops its own reference to
 * the holder and then sets each of those sixteen fields back to null. unbind can run only once per
 * binding, because a second call finds no holder and throws.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class GameScoreListAdapter$ViewHolderOne_ViewBinding implements Unbinder {
  /**
   * The holder being filled. Keeping it lets unbind reach its fields, and setting it to null marks
   * this binding as spent.
   */
  private GameScoreListAdapter.ViewHolderOne target;

  @UiThread
  public GameScoreListAdapter$ViewHolderOne_ViewBinding(GameScoreListAdapter.ViewHolderOne target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view found is not of the given
    // class. So the game row layout must contain all sixteen ids with these widget types. The
    // quoted field name is used only in that error message.
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.gameType = Utils.findRequiredViewAsType(source, R.id.game_type, "field 'gameType'", TextView.class);
    target.timeInfo = Utils.findRequiredViewAsType(source, R.id.time_info, "field 'timeInfo'", LinearLayout.class);
    target.homeLogo = Utils.findRequiredViewAsType(source, R.id.home_logo, "field 'homeLogo'", ImageView.class);
    target.homeName = Utils.findRequiredViewAsType(source, R.id.home_name, "field 'homeName'", TextView.class);
    target.homePoints = Utils.findRequiredViewAsType(source, R.id.home_points, "field 'homePoints'", TextView.class);
    target.homeInfo = Utils.findRequiredViewAsType(source, R.id.home_info, "field 'homeInfo'", LinearLayout.class);
    target.awayLogo = Utils.findRequiredViewAsType(source, R.id.away_logo, "field 'awayLogo'", ImageView.class);
    target.awayName = Utils.findRequiredViewAsType(source, R.id.away_name, "field 'awayName'", TextView.class);
    target.awayPoints = Utils.findRequiredViewAsType(source, R.id.away_points, "field 'awayPoints'", TextView.class);
    target.awayInfo = Utils.findRequiredViewAsType(source, R.id.away_info, "field 'awayInfo'", LinearLayout.class);
    target.alarm = Utils.findRequiredViewAsType(source, R.id.alarm, "field 'alarm'", TextView.class);
    target.part = Utils.findRequiredViewAsType(source, R.id.part, "field 'part'", TextView.class);
    target.timeBefore = Utils.findRequiredViewAsType(source, R.id.time_before, "field 'timeBefore'", TextView.class);
    target.partDetail = Utils.findRequiredViewAsType(source, R.id.part_detail, "field 'partDetail'", LinearLayout.class);
    target.partInfo = Utils.findRequiredViewAsType(source, R.id.part_info, "field 'partInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameScoreListAdapter.ViewHolderOne target = this.target;
    // A second call to unbind lands here, because the first call already set the reference to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder no longer refers to any of the row's views.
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
