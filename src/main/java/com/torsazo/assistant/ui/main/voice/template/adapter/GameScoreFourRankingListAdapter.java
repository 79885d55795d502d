/*
 * Shows one ranking table row per team with its rank, logo, name, points, win, draw, loss and goal
 * columns, and tapping a row opens the team page. getItemViewType returns 1 for every row, so
 * createHolder always builds a ViewHolderOne, and both bind entry points hand the team at that
 * position to its bindItem. Column and name widths are measured once from sample strings and kept
 * in adapter fields shared by all rows, so the columns line up across rows.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import mms.BaseViewHolder;
import com.bumptech.glide.Glide;
import mms.RankingData;
import mms.TemplateListAdapter;

public class GameScoreFourRankingListAdapter extends TemplateListAdapter {

    public GameScoreFourRankingListAdapter(@NonNull Context context, @NonNull RankingData.Team[]
            data) {
        super(context, data);
    }

    /**
     * Zero means not yet measured; the first bindItem sets both from its row's text paints, and
     * later rows reuse them.
     */
    private float winColumnWidth, teamNameWidth;

    public RankingViewHolder createHolder(ViewGroup parent, int viewType) {
        // Only view type 1 gets a holder; any other type yields null.
        switch (viewType) {
            case 1:
                View view =
                        inflater.inflate(R.layout.layout_template_gamescore_four_ranking_item, parent, false);
                // Each row is full width, with a fixed height from the gamescore_info_height
                // dimension.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen
                        .gamescore_info_height)));
                return new ViewHolderOne(view);
            default:
                return null;
        }
    }

    /**
     * Inner rather than static, so it reads the adapter's context and shared width fields.
     */
    public class ViewHolderOne extends RankingViewHolder {
        @BindView(R.id.team_ranking)
        TextView teamRanking;

        @BindView(R.id.team_name)
        TextView teamName;

        @BindView(R.id.team_logo)
        ImageView teamLogo;

        @BindView(R.id.score)
        TextView score;

        @BindView(R.id.win)
        TextView winCount;

        @BindView(R.id.draw)
        TextView drawCount;

        @BindView(R.id.lost)
        TextView lostCount;

        @BindView(R.id.goals)
        TextView goals;

        private ViewHolderOne(View view) {
            super(view);
        }

        @Override
        public void bindItem(RankingData.Team item) {
            // A rank of 0 hides the number but keeps its space, because INVISIBLE views still take
            // part in layout; rank 3 shows as "3.".
            if (item.getRanking() != 0) {
                teamRanking.setVisibility(View.VISIBLE);
                teamRanking.setText(String.valueOf(item.getRanking()) + ".");
            } else {
                teamRanking.setVisibility(View.INVISIBLE);
            }
            if (winColumnWidth == 0) {
                TextPaint paint = winCount.getPaint();
                winColumnWidth = paint.measureText(context.getString(R.string.game_text_holder));
            }

            if (teamNameWidth == 0) {
                TextPaint paint = teamName.getPaint();
                teamNameWidth = paint.measureText(context.getString(R.string.game_team_name_five));
            }

            // The name's parent must be a LinearLayout or this cast throws; the width is fixed to
            // the measured width of game_team_name_five, so long and short names take the same
            // space.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)teamName
                    .getLayoutParams();
            layoutParams.width = (int) teamNameWidth;
            teamName.setLayoutParams(layoutParams);

            // A marquee-ellipsized TextView only scrolls while it is selected.
            teamName.setSelected(true);

            setTextOrHide(teamName, item.getTeamName());
            // All five stat columns share the width measured for game_text_holder.
            setColumnWidth(score, winColumnWidth);
            setColumnWidth(goals, winColumnWidth);
            setColumnWidth(winCount, winColumnWidth);
            setColumnWidth(lostCount, winColumnWidth);
            setColumnWidth(drawCount, winColumnWidth);

            setTextOrHide(drawCount, item.getDraws());
            setTextOrHide(winCount, item.getWins());
            setTextOrHide(lostCount, item.getLosses());
            setTextOrHide(goals, item.getGoals());
            setTextOrHide(score, item.getPoints());

            // A null or empty logo URL removes the logo from the layout; otherwise the placeholder
            // shows until the image loads.
            if (TextUtils.isEmpty(item.getLogoUrl())) {
                teamLogo.setVisibility(View.GONE);
            } else {
                teamLogo.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(item.getLogoUrl())
                        .asBitmap()
                        .placeholder(R.drawable.ic_translate_en)
                        .into(teamLogo);
            }

            // Replaced on each bind so a recycled row opens the page of its current team.
            itemView.setOnClickListener(view -> openTeamPage(item, view));
        }

        private void openTeamPage(RankingData.Team item, View view) {
            // Rows without a page URL ignore taps.
            if (!TextUtils.isEmpty(item.getPageUrl())) {
                BrowserActivity.start(context, item.getPageUrl());
            }
        }

        private void setColumnWidth(TextView view, float width) {
            // Column views must sit in a RelativeLayout or this cast throws.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = (int) width;
            view.setLayoutParams(layoutParams);
        }

        /**
         * Null or empty content sets GONE; other text makes the view visible again, which matters
         * when a row is recycled.
         */
        private void setTextOrHide(TextView view, String content) {
            if (TextUtils.isEmpty(content)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(content);
            }
        }
    }

    public abstract class RankingViewHolder extends BaseViewHolder {

        public RankingViewHolder(View view) {
            super(view);
        }

        public abstract void bindItem(RankingData.Team item);

    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        bindHolder((RankingViewHolder) holder, position);
    }

    public void bindHolder(RankingViewHolder holder, int position) {
        // The cast relies on data holding the RankingData.Team array given to the constructor.
        holder.bindItem(((RankingData.Team[]) data)[position]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RankingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
        return createHolder(p1, p2);
    }
}
