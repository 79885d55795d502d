/*
 * Builds a card that shows up to three movies, each with a poster, name and rating, taken from the
 * first body item's children. The constructor runs initView, which inflates the layout and wires
 * the row and more-link handlers, then initData, which fills or hides the rows, then logs a
 * display event. A row click opens that child's detail_url in NormalWebActivity. The more link
 * appears only when the answer header asks for it, and for a jump action it opens AnswerActivity
 * with the first item's query. Clicks report to the heartbeat manager and log a click with
 * position 0 to 2 for the rows and 3 for the more link.
 */
package com.torsazo.wenwen.ui.module.smart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.ui.AnswerActivity;
import com.torsazo.wenwen.ui.NormalWebActivity;
import com.torsazo.wenwen.ui.module.common.SmartCard;

import java.util.List;

/**
 * 影院影讯 View
 *
 */
public class MovieCard extends SmartCard {

	private static final String TAG = "MovieCard";

	private View firstMovieLayout;
	private View secondMovieLayout;
	private View threeMovieLayout;

	private NetworkImageView firstMovieIv;
	private NetworkImageView secondMovieIv;
	private NetworkImageView threeMovieIv;

	private TextView firstMovieNameTv;
	private TextView secondMovieNameTv;
	private TextView threeMovieNameTv;

	private TextView firstMovieRatingTv;
	private TextView secondMovieRatingTv;
	private TextView threeMovieRatingTv;

	private View movieMoreV;

	/**
	 * initView must come before initData, which writes into the fields initView assigns; the
	 * display event is sent with position 0 and the home source.
	 */
	public MovieCard(Activity mActivity, Answer answer,
					 SmartCardType type) {
		super(mActivity, answer, type);
		initView();
		initData();
		if (hasFirstItem()) {
			LogEvent mEvent = LogEvent.getInstance();
			mEvent.setParams(answer.header.msg_id, answer.header.card_id,
					answer.body.get(0).id, "home",
					answer.header.card_type, "0",
					"display");
			TorsazoLogManager.getInstance().logEventGeneralButton(mEvent);
		}
	}

	private void initView() {
		if (mInflater != null) {
			view = mInflater.inflate(R.layout.smart_card_movie, null);

			firstMovieIv = (NetworkImageView) view.findViewById(R.id.smart_movie_first_logo);
			secondMovieIv = (NetworkImageView) view.findViewById(R.id.smart_movie_second_logo);
			threeMovieIv = (NetworkImageView) view.findViewById(R.id.smart_movie_three_logo);
			// Each poster shows default_img until a loaded network image replaces it.
			firstMovieIv.setDefaultImageResId(R.drawable.default_img);
			secondMovieIv.setDefaultImageResId(R.drawable.default_img);
			threeMovieIv.setDefaultImageResId(R.drawable.default_img);

			firstMovieNameTv = (TextView) view.findViewById(R.id.first_movie_name);
			secondMovieNameTv = (TextView) view.findViewById(R.id.second_movie_name);
			threeMovieNameTv = (TextView) view.findViewById(R.id.three_movie_name);

			firstMovieRatingTv = (TextView) view.findViewById(R.id.first_rate);
			secondMovieRatingTv = (TextView) view.findViewById(R.id.second_rate);
			threeMovieRatingTv = (TextView) view.findViewById(R.id.three_rate);

			firstMovieLayout = view.findViewById(R.id.smart_movie_first);
			secondMovieLayout = view.findViewById(R.id.smart_movie_second);
			threeMovieLayout = view.findViewById(R.id.smart_movie_three);

			movieMoreV = view.findViewById(R.id.smart_movie_more);

			// header.more.is_need is read directly, so the header and its more object must be set;
			// when it is false, the more link is removed instead of being left without a listener.
			if(answer.header.more.is_need){
				movieMoreV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the jump action is handled; for any other action value the click
						// does nothing.
						if (answer.header.more.action.equals("jump")) {
							Intent intent = new Intent();
							intent.setClass(activity, AnswerActivity.class);
							intent.putExtra("needRequestAnswer", true);
							// The query is taken from the first body item's params, not from a
							// movie child.
							intent.putExtra("query", answer.body.get(0).params.get("query"));
							activity.startActivity(intent);
							WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("card_movie1_click_more");
							LogEvent mEvent = LogEvent.getInstance();
							mEvent.setParams(answer.header.msg_id, answer.header.card_id,
									answer.body.get(0).id, "home",
									answer.header.card_type, "3",
									"click");
							TorsazoLogManager.getInstance().logEventGeneralButton(mEvent);
						}
					}
				});
			} else {
				movieMoreV.setVisibility(View.GONE);
			}

			firstMovieLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, NormalWebActivity.class);
					// Row one reads children index 0; initData hides row two or three when the
					// list has no entry at index 1 or 2, and a GONE row takes no clicks.
					String webUrl = answer.body.get(0).children.get(0).params.get("detail_url");
					intent.putExtra("webUrl", webUrl);
					activity.startActivity(intent);
					WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("card_movie1_clickout_info1");
					LogEvent mEvent = LogEvent.getInstance();
					// Position 0 marks the first row; rows two and three send 1 and 2, and the
					// more link sends 3.
					mEvent.setParams(answer.header.msg_id, answer.header.card_id,
							answer.body.get(0).id, "home",
							answer.header.card_type, "0",
							"click");
					TorsazoLogManager.getInstance().logEventGeneralButton(mEvent);
				}
			});
			secondMovieLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, NormalWebActivity.class);
					String webUrl = answer.body.get(0).children.get(1).params.get("detail_url");
					intent.putExtra("webUrl", webUrl);
					activity.startActivity(intent);
					WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("card_movie1_clickout_info2");
					LogEvent mEvent = LogEvent.getInstance();
					mEvent.setParams(answer.header.msg_id, answer.header.card_id,
							answer.body.get(0).id, "home",
							answer.header.card_type, "1",
							"click");
					TorsazoLogManager.getInstance().logEventGeneralButton(mEvent);
				}
			});
			threeMovieLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, NormalWebActivity.class);
					String webUrl = answer.body.get(0).children.get(2).params.get("detail_url");
					intent.putExtra("webUrl", webUrl);
					activity.startActivity(intent);
					WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("card_movie1_clickout_info3");
					LogEvent mEvent = LogEvent.getInstance();
					mEvent.setParams(answer.header.msg_id, answer.header.card_id,
							answer.body.get(0).id, "home",
							answer.header.card_type, "2",
							"click");
					TorsazoLogManager.getInstance().logEventGeneralButton(mEvent);
				}
			});
		}
	}

	/**
	 * Requires body and the first item's children to be non-empty. After that, up to three
	 * children are read: rows without a child are hidden, and any extra are ignored.
	 */
	private void initData() {
		if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
			
			// Only the first body item is read, and its children hold the movie list.
			AnswerItem weatherAnswerItem = answer.body.get(0);
			if(weatherAnswerItem != null){
				if(CollectionUtil.isNotEmpty(weatherAnswerItem.children)){
					List<AnswerItem> movies = weatherAnswerItem.children;
					
					// Index 0 can be read here because children was just checked to be non-empty;
					// each child supplies pic_url, name and rating.
					firstMovieIv.setImageUrl(movies.get(0).params.get("pic_url"), WenwenApplication.getInstance()
							.getVolleyManager().getImageLoader());
					firstMovieNameTv.setText(movies.get(0).params.get("name"));
					firstMovieRatingTv.setText(movies.get(0).params.get("rating"));
					
					// Example: a single child fills row one and sets both the second and the third
					// layout GONE.
					if (movies.size() > 1) {
					secondMovieIv.setImageUrl(movies.get(1).params.get("pic_url"), WenwenApplication.getInstance()
							.getVolleyManager().getImageLoader());
					secondMovieNameTv.setText(movies.get(1).params.get("name"));
					secondMovieRatingTv.setText(movies.get(1).params.get("rating"));
					} else {
						secondMovieLayout.setVisibility(View.GONE);
					}
					
					if (movies.size() > 2) {
					threeMovieIv.setImageUrl(movies.get(2).params.get("pic_url"), WenwenApplication.getInstance()
							.getVolleyManager().getImageLoader());
					threeMovieNameTv.setText(movies.get(2).params.get("name"));
					threeMovieRatingTv.setText(movies.get(2).params.get("rating"));
					} else {
						threeMovieLayout.setVisibility(View.GONE);
					}
					
					// Logged only when the movies were filled. The constructor's display event
					// fires for any body with a first item.
					LogManager.getInstance().logEvent(activity, "action_smart_card_movie", "display_movie_card", answer);
				}
			}
		}
	}
}
