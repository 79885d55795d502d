/*
 * Fills a GameScoreRankingListAdapter.ViewHolderOne with the eight team-statistics views of a
 * ranking row, and sets them back to null in unbind. Each lookup throws if its id is missing from
 * the row or the view has a different type. A second unbind call throws because the holder
 * reference was already cleared.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class GameScoreRankingListAdapter$ViewHolderOne_ViewBinding implements Unbinder {
  private GameScoreRankingListAdapter.ViewHolderOne target;

  @UiThread
  public GameScoreRankingListAdapter$ViewHolderOne_ViewBinding(
      GameScoreRankingListAdapter.ViewHolderOne target, View source) {
    this.target = target;

    target.teamRanking = Utils.findRequiredViewAsType(source, R.id.team_ranking, "field 'teamRanking'", TextView.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'teamName'", TextView.class);
    target.teamLogo = Utils.findRequiredViewAsType(source, R.id.team_logo, "field 'teamLogo'", ImageView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    // In these three lookups the field names differ from their ids (winCount from win, drawCount
    // from draw, lostCount from lost). Renaming either side means updating this pairing.
    target.winCount = Utils.findRequiredViewAsType(source, R.id.win, "field 'winCount'", TextView.class);
    target.drawCount = Utils.findRequiredViewAsType(source, R.id.draw, "field 'drawCount'", TextView.class);
    target.lostCount = Utils.findRequiredViewAsType(source, R.id.lost, "field 'lostCount'", TextView.class);
    target.goals = Utils.findRequiredViewAsType(source, R.id.goals, "field 'goals'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameScoreRankingListAdapter.ViewHolderOne target = this.target;
    // Reached on a repeated unbind, since the first call set the reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamRanking = null;
    target.teamName = null;
    target.teamLogo = null;
    target.score = null;
    target.winCount = null;
    target.drawCount = null;
    target.lostCount = null;
    target.goals = null;
  }
}
