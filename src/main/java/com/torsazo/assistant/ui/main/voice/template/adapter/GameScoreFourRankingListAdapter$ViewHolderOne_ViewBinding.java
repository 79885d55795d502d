/*
 * Connects a GameScoreFourRankingListAdapter.ViewHolderOne to the eight views of a ranking row
 * through Butter Knife's Unbinder: the constructor looks up the rank, name, logo, points, win,
 * draw, lost and goals views in the source view, and unbind releases them.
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

public class GameScoreFourRankingListAdapter$ViewHolderOne_ViewBinding implements Unbinder {
  private GameScoreFourRankingListAdapter.ViewHolderOne target;

  @UiThread
  public GameScoreFourRankingListAdapter$ViewHolderOne_ViewBinding(GameScoreFourRankingListAdapter.ViewHolderOne target,
      View source) {
    this.target = target;

    // Each lookup is required and throws, naming the field, when the row layout lacks the id or
    // holds a view of another type there.
    target.teamRanking = Utils.findRequiredViewAsType(source, R.id.team_ranking, "field 'teamRanking'", TextView.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'teamName'", TextView.class);
    target.teamLogo = Utils.findRequiredViewAsType(source, R.id.team_logo, "field 'teamLogo'", ImageView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    // Field names and ids differ here: the win, draw and lost ids fill winCount, drawCount and
    // lostCount.
    target.winCount = Utils.findRequiredViewAsType(source, R.id.win, "field 'winCount'", TextView.class);
    target.drawCount = Utils.findRequiredViewAsType(source, R.id.draw, "field 'drawCount'", TextView.class);
    target.lostCount = Utils.findRequiredViewAsType(source, R.id.lost, "field 'lostCount'", TextView.class);
    target.goals = Utils.findRequiredViewAsType(source, R.id.goals, "field 'goals'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameScoreFourRankingListAdapter.ViewHolderOne target = this.target;
    // A second call to unbind throws, since the first sets target to null before it clears the
    // fields.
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
