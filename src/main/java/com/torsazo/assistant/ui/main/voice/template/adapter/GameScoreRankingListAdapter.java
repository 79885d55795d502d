/*
 * Shows a league table as a list that holds group title rows and team rows. getItemViewType picks
 * the row kind from the item's group-title flag. onCreateViewHolder inflates the same ranking row
 * layout for both kinds, but restyles a title row's view with a card background and a fixed
 * height. onBindViewHolder hands each item to its holder's bind. Team rows fill in the statistics
 * and open the team's URL in BrowserActivity when tapped, while title rows only write the group
 * name into the ranking slot.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import mms.BaseRecyclerAdapter;
import mms.BaseViewHolder;
import mms.GameRankingData;
import com.bumptech.glide.Glide;

public class GameScoreRankingListAdapter
        extends BaseRecyclerAdapter<GameRankingData.Team, GameScoreRankingListAdapter.RankingHolder> {
    private static final int RANKING_GROUP = 1;
    private static final int RANKING_TOP_GROUP = 2;

    public GameScoreRankingListAdapter(@NonNull Context context, @NonNull GameRankingData.Team[] dataSource) {
        super(context, dataSource);
    }

    @Override
    public int getItemViewType(int position) {
        if (data[position].isGroupTitle()) {
            return RANKING_TOP_GROUP;
        }
        return RANKING_GROUP;
    }

    @Override
    public RankingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case RANKING_GROUP:
                return new ViewHolderOne(
                        inflater.inflate(R.layout.layout_template_gamescore_ranking_item, parent, false));
            case RANKING_TOP_GROUP:
                // Title rows reuse the team row layout, so TopRankingHolder still has every team
                // field to bind. The new layout params make the row full width and replace the
                // layout's height with gamescore_info_height.
                View view = inflater.inflate(R.layout.layout_template_gamescore_ranking_item, parent, false);
                view.setBackgroundResource(R.color.common_bg_card_details_btn);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                context.getResources().getDimensionPixelSize(
                                        R.dimen.gamescore_info_height
                                )
                        )
                );
                return new TopRankingHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RankingHolder holder, int position) {
        holder.bind(data[position]);
    }

    public abstract class RankingHolder extends BaseViewHolder {

        public RankingHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(GameRankingData.Team info);
    }

    public class ViewHolderOne extends RankingHolder {
        @BindView(R.id.team_ranking) TextView teamRanking;
        @BindView(R.id.team_name) TextView teamName;
        @BindView(R.id.team_logo) ImageView teamLogo;
        @BindView(R.id.score) TextView score;
        @BindView(R.id.win) TextView winCount;
        @BindView(R.id.draw) TextView drawCount;
        @BindView(R.id.lost) TextView lostCount;
        @BindView(R.id.goals) TextView goals;

        private ViewHolderOne(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final GameRankingData.Team team) {
            // Example: ranking 5 shows "5.", and 12 goals for with 7 against shows "12/7".
            teamRanking.setText(team.getRanking() + ".");
            teamName.setText(team.getTeamName());
            score.setText(String.valueOf(team.getScore()));
            goals.setText(team.getGoalsFor() + "/" + team.getGoalsAgainst());
            winCount.setText(String.valueOf(team.getWinCount()));
            lostCount.setText(String.valueOf(team.getLostCount()));
            drawCount.setText(String.valueOf(team.getDrawCount()));
            Glide.with(context)
                    .load(team.getLogo())
                    .asBitmap()
                    .placeholder(R.drawable.ic_translate_en)
                    .into(teamLogo);

            // Replaced on every bind, so a recycled row opens the URL of the team it currently
            // shows.
            itemView.setOnClickListener(v -> openBrowser(team, v));
        }

        private void openBrowser(GameRankingData.Team team, View view) {
            BrowserActivity.start(context, team.getUrl());
        }
    }

    public class TopRankingHolder extends ViewHolderOne {

        private TopRankingHolder(View view) {
            super(view);
        }

        @Override
        public void bind(GameRankingData.Team team) {
            // Only a title at adapter position 0 gets rounded top corners, so that it forms the
            // top edge of the card.
            if (getAdapterPosition() == 0) {
                itemView.setBackgroundResource(R.drawable.common_card_details_btn_bg_top_corners);
            }
            // Does not call the parent bind, so the statistics, logo and click listener of a title
            // row are never set here.
            teamRanking.setText(context.getString(R.string.game_group_title, team.getGroupName()));
        }
    }
}
