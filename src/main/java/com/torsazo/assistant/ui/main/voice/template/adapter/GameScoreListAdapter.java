/*
 * Lists game scores as rows of two kinds: date header rows and game rows. getItemViewType treats
 * an item with an empty home name as a header, onCreateViewHolder inflates a separate layout for
 * each kind, and onBindViewHolder passes the item at that position to the holder's bind. A game
 * row shows the formatted start time, a season label, team logos, names and points. updateStatus
 * then uses the game's status text to choose which parts are visible and, for finished games,
 * which side is dimmed. Tapping the alarm view sends a local broadcast that carries a reminder
 * message for that game.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.text.ParseException;

import mms.BaseRecyclerAdapter;
import mms.BaseViewHolder;
import mms.DateUtils;
import mms.GameScoreData;
import com.bumptech.glide.Glide;
import mms.Logger;
import mms.StringUtils;

public class GameScoreListAdapter
        extends BaseRecyclerAdapter<GameScoreData.Game, GameScoreListAdapter.GameScoreHolder> {
    /**
     * View type for game rows, while GAME_TYPE_TWO marks date headers. onCreateViewHolder switches
     * on these same values, so any new type also needs a case there.
     */
    private static final int GAME_TYPE_ONE = 1;
    private static final int GAME_TYPE_TWO = 2;

    public GameScoreListAdapter(@NonNull Context context, @NonNull GameScoreData.Game[] dataSource) {
        super(context, dataSource);
    }

    /**
     * Example: an item whose home name is "" gets GAME_TYPE_TWO and is inflated with the top-item
     * layout. An item with any home name gets GAME_TYPE_ONE.
     */
    @Override
    public int getItemViewType(int position) {
        // Items without a home team are date headers.
        if (StringUtils.isEmpty(data[position].getHomeName())) {
            return GAME_TYPE_TWO;
        }
        return GAME_TYPE_ONE;
    }

    @Override
    public GameScoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case GAME_TYPE_ONE:
                return new ViewHolderOne(
                        inflater.inflate(R.layout.layout_template_gamescore_item, parent, false));
            case GAME_TYPE_TWO:
                return new ViewHolderTwo(
                        inflater.inflate(
                                R.layout.layout_template_gamescore_top_item, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(GameScoreHolder holder, int position) {
        // getItemViewType chose the holder's kind for this same position, so each holder's bind
        // receives the kind of item it was built for.
        holder.bind(data[position]);
    }

    /**
     * Shared base class, so the adapter can bind both row kinds through one abstract call.
     */
    public abstract class GameScoreHolder extends BaseViewHolder {

        public GameScoreHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(GameScoreData.Game info);
    }

    public class ViewHolderOne extends GameScoreHolder {
        @BindView(R.id.start_time) TextView startTime;
        @BindView(R.id.game_type) TextView gameType;

        @BindView(R.id.time_info) LinearLayout timeInfo;

        @BindView(R.id.home_logo) ImageView homeLogo;
        @BindView(R.id.home_name) TextView homeName;
        @BindView(R.id.home_points) TextView homePoints;
        @BindView(R.id.home_info) LinearLayout homeInfo;

        @BindView(R.id.away_logo) ImageView awayLogo;
        @BindView(R.id.away_name) TextView awayName;
        @BindView(R.id.away_points) TextView awayPoints;
        @BindView(R.id.away_info) LinearLayout awayInfo;

        @BindView(R.id.alarm) TextView alarm;

        @BindView(R.id.part_detail) LinearLayout partDetail;
        @BindView(R.id.part) TextView part;
        @BindView(R.id.time_before) TextView timeBefore;

        @BindView(R.id.part_info) LinearLayout partInfo;

        private ViewHolderOne(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final GameScoreData.Game gameInfo) {
            // Stays empty when the date fails to parse, so the start time shows as blank instead
            // of keeping text from an earlier binding.
            String startMonth = "";
            try {
                startMonth = DateUtils.formatStartTime(DateUtils.parseDate(gameInfo.getDate()));
            } catch (ParseException e) {
                Logger.d("GameScoreListAdapter", "Not support date format.");
            }
            startTime.setText(startMonth);
            gameType.setText(seasonName(gameInfo));
            Glide.with(context)
                    .load(gameInfo.getHomeLogo())
                    .asBitmap()
                    .placeholder(R.drawable.gamescore_default_preview)
                    .error(R.drawable.gamescore_default_preview)
                    .into(homeLogo);
            homeName.setText(gameInfo.getHomeName());

            // A game that has not started reports "0" points. Here "0" is shown as "-" with extra
            // right padding. Example: home points "0" with the not-started status shows "-", while
            // "0" with the finished status still shows "0".
            if (gameInfo.getHomePoints().equals("0") && gameInfo.getStatus().equals("未开始")) {
                homePoints.setText("-");
                homePoints.setPadding(0, 0, context.getResources()
                                .getDimensionPixelSize(R.dimen.gamescore_no_point_paddingright),
                        0
                );
            } else {
                homePoints.setText(gameInfo.getHomePoints());
                // Holders are recycled, so the padding is reset here. Otherwise a row that
                // previously showed an unstarted game would keep the dash padding.
                homePoints.setPadding(0, 0, 0, 0);
            }

            Glide.with(context)
                    .load(gameInfo.getAwayLogo())
                    .asBitmap()
                    .placeholder(R.drawable.gamescore_default_preview)
                    .error(R.drawable.gamescore_default_preview)
                    .into(awayLogo);
            awayName.setText(gameInfo.getAwayName());

            if (gameInfo.getAwayPoints().equals("0") && gameInfo.getStatus().equals("未开始")) {
                awayPoints.setText("-");
                awayPoints.setPadding(0, 0, context.getResources()
                                .getDimensionPixelSize(R.dimen.gamescore_no_point_paddingright),
                        0
                );
            } else {
                awayPoints.setText(gameInfo.getAwayPoints());
                awayPoints.setPadding(0, 0, 0, 0);
            }

            // Must run after the points text is set, because the finished case reads the scores
            // back from the homePoints and awayPoints views.
            updateStatus(gameInfo);

            // The listener is replaced on every bind, so a recycled row always reminds about the
            // game it currently shows.
            alarm.setOnClickListener(v -> remindGame(gameInfo, v));
        }

        /**
         * Builds the reminder text by putting the remind-format start time and the two team names
         * into gamescore_remind_game. It then sends that text under the extra "remind_game" with
         * the action "action_REMIND_GAME". LocalBroadcastManager delivers it only to receivers in
         * this process that are registered for that action.
         */
        private void remindGame(GameScoreData.Game gameInfo, View view) {
            String startDate = "";
            try {
                startDate = DateUtils.formatRemindTime(DateUtils.parseDate(gameInfo.getDate()));
            } catch (ParseException e) {
                Logger.d("GameScoreListAdapter", "Not support date format.");
            }

            if (startDate != null) {
                String remindGame =
                        String.format(context.getString(R.string.gamescore_remind_game),
                                startDate, gameInfo.getHomeName(), gameInfo.getAwayName()
                        );
                Intent intent = new Intent("action_REMIND_GAME");
                intent.putExtra("remind_game", remindGame);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        /**
         * Maps three English season-type values to Chinese labels for preseason, regular season
         * and playoffs. Any other value is returned unchanged.
         */
        private String seasonName(GameScoreData.Game gameInfo) {
            String seasonName = gameInfo.getSeasonType();
            String name;
            switch (seasonName) {
                case "Pre Season":
                    name = "季前赛";
                    break;
                case "Regular Season":
                    name = "常规赛";
                    break;
                case "Playoffs":
                    name = "季后赛";
                    break;
                default:
                    name = gameInfo.getSeasonType();
            }
            return name;
        }

        /**
         * Switches row parts by status. Not-started games show the alarm and hide the period
         * detail. Finished and in-progress games hide the alarm and timeBefore and show the period
         * detail with a matching label.
         */
        private void updateStatus(GameScoreData.Game gameInfo) {
            String status = gameInfo.getStatus();
            switch (status) {
                case "已结束":
                    alarm.setVisibility(View.GONE);
                    partDetail.setVisibility(View.VISIBLE);
                    timeBefore.setVisibility(View.GONE);
                    part.setText(context.getString(R.string.gamescore_over));
                    part.setTextColor(context.getResources().getColor(R.color.private_white_50));
                    // In this case the points views hold the raw points strings, because the dash
                    // is used only for not-started games. Example: home 102 and away 98 turns the
                    // away name and points private_white_50 and the home side white. Equal scores
                    // turn both sides white.
                    int homePoint = Integer.parseInt(homePoints.getText().toString());
                    int awayPoint = Integer.parseInt(awayPoints.getText().toString());
                    if (homePoint > awayPoint) {
                        awayName.setTextColor(context.getResources().getColor(R.color.private_white_50));
                        awayPoints
                                .setTextColor(context.getResources().getColor(R.color.private_white_50));
                        homeName.setTextColor(context.getResources().getColor(android.R.color.white));
                        homePoints.setTextColor(context.getResources().getColor(android.R.color.white));
                    } else if (homePoint < awayPoint) {
                        awayName.setTextColor(context.getResources().getColor(android.R.color.white));
                        awayPoints.setTextColor(context.getResources().getColor(android.R.color.white));
                        homeName.setTextColor(context.getResources().getColor(R.color.private_white_50));
                        homePoints
                                .setTextColor(context.getResources().getColor(R.color.private_white_50));
                    } else {
                        awayName.setTextColor(context.getResources().getColor(android.R.color.white));
                        awayPoints.setTextColor(context.getResources().getColor(android.R.color.white));
                        homeName.setTextColor(context.getResources().getColor(android.R.color.white));
                        homePoints.setTextColor(context.getResources().getColor(android.R.color.white));
                    }
                    break;
                // Unlike the finished case, this case leaves the name and points colors as they
                // were.
                case "进行中":
                    alarm.setVisibility(View.GONE);
                    partDetail.setVisibility(View.VISIBLE);
                    timeBefore.setVisibility(View.GONE);
                    part.setText(context.getString(R.string.gamescore_playing));
                    break;
                case "未开始":
                    alarm.setVisibility(View.VISIBLE);
                    partDetail.setVisibility(View.GONE);
                    break;
                // Any other status leaves visibility and text unchanged.
                default:
            }
        }
    }

    /**
     * Header row that shows the item's date string without reformatting it.
     */
    public class ViewHolderTwo extends GameScoreHolder {
        @BindView(R.id.date) TextView date;

        private ViewHolderTwo(View view) {
            super(view);
        }

        @Override
        public void bind(GameScoreData.Game gameInfo) {
            // Only the header at adapter position 0 gets the rounded top-corner background, so
            // that it forms the top edge of the card.
            if (getAdapterPosition() == 0) {
                date.setBackgroundResource(R.drawable.common_card_details_btn_bg_top_corners);
            }
            date.setText(gameInfo.getDate());
        }
    }
}
