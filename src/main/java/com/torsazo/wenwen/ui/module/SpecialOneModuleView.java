/*
 * Fills a weather-style card in which the first body item supplies today's row and each further
 * item adds an extra-day column. Values come from fixed positions in an item's content list: 1 is
 * the high temperature, 2 the low, 5 the date and 6 the day text. Entry 8 is an optional
 * air-quality line, and an entry 0 equal to "success" gives the day text the high_light_orange
 * colour. Today's icon uses a built-in drawable from ViewUtil when one exists and otherwise loads
 * through ImageManager. Extra-day icons always load through ImageManager.
 */
package com.torsazo.wenwen.ui.module;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class SpecialOneModuleView extends AbstractModuleView
{

	public static final String TYPE = "special_one";

	/** {@inheritDoc} */
	@Override
	protected void constructLayout(RelativeLayout moduleLayout)
	{
		TextView specificdayTitleTextView = (TextView) moduleLayout
				.findViewById(R.id.specificday_title_textview);
		TextView locationTextView = (TextView) moduleLayout
				.findViewById(R.id.location_textview);
		TextView specificdayDateTextView = (TextView) moduleLayout
				.findViewById(R.id.specificday_date_textview);
		TextView specificdayTextView = (TextView) moduleLayout
				.findViewById(R.id.specificday_textview);
		ImageView specificdatIconImageView = (ImageView) moduleLayout
				.findViewById(R.id.specificday_icon_imageview);
		TextView specificdayLowTempTextView = (TextView) moduleLayout
				.findViewById(R.id.specificday_low_temp_textview);
		TextView specificdayHighTempTextView = (TextView) moduleLayout
				.findViewById(R.id.specificday_high_temp_textview);
		TextView airQualityTextView = (TextView) moduleLayout
				.findViewById(R.id.air_quality_textview);

		// Today's item needs at least seven content entries, because indices up to 6 are read
		// unconditionally.
		final AnswerItem specificdayItem = answer.body.get(0);
		List<String> specificdayContents = specificdayItem.content;

		// Position tag for today's icon; extra days use their body index, starting at 1.
		int specificdayIndex = 0;

		specificdayTitleTextView.setText(R.string.today);

		locationTextView.setText(specificdayItem.title);

		specificdayDateTextView.setText(specificdayContents.get(5));

		specificdayTextView.setText(specificdayContents.get(6));

		// A result of -1 means ViewUtil has no built-in icon for the address. The image view is
		// then tagged and the address is loaded through ImageManager.
		if (ViewUtil.getWeatherIconRes(specificdayItem.img_url) != -1)
		{

			specificdatIconImageView.setImageResource(ViewUtil
					.getWeatherIconRes(specificdayItem.img_url));
		} else
		{
			ImageViewInfo iconInfo = new ImageViewInfo(specificdayItem.img_url,
					specificdayIndex);
			specificdatIconImageView.setTag(iconInfo);
			ImageManager.getInstance().displayImage(specificdayItem.img_url,
					activity, specificdatIconImageView);
		}

		// Both temperatures use the same R.string.temperature format: the low comes from entry 2
		// and the high from entry 1.
		specificdayLowTempTextView.setText(activity.getResources().getString(
				R.string.temperature, specificdayContents.get(2)));

		specificdayHighTempTextView.setText(activity.getResources().getString(
				R.string.temperature, specificdayContents.get(1)));

		// Entry 8 exists only when the list has nine or more entries; shorter lists leave the
		// air-quality view as the layout gave it.
		if (specificdayContents.size() > 8)
		{
			airQualityTextView.setText(specificdayContents.get(8));
		}

		// equals is called on the entry itself, so entry 0 must be present, which the earlier
		// index reads already require.
		if (specificdayItem.content.get(0).equals("success"))
		{
			specificdayTextView.setTextColor(activity.getResources().getColor(
					R.color.high_light_orange));
		}

		// A single-item body leaves the extra-day container empty.
		if (answer.body.size() != 1)
		{
			LinearLayout otherDayWeatherContainer = (LinearLayout) moduleLayout
					.findViewById(R.id.otherday_weather_container);
			for (int i = 1; i < answer.body.size(); i++)
			{
				// Each column is two elevenths of the display width, with the integer division
				// done first. For example, a 1080-pixel display gives 1080 / 11 = 98, times 2 =
				// 196 pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((activity
						.getWindowManager().getDefaultDisplay().getWidth() / 11) * 2,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				otherDayWeatherContainer.addView(
						createOtherView(answer.body.get(i), i), params);
				// With fewer than six body items (at most four extra days) the columns are
				// left-aligned, otherwise they are centered. The same value is set on every pass.
				otherDayWeatherContainer
						.setGravity(answer.body.size() < 6 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
			}
		}
	}

	/**
	 * Builds one extra-day column from an inflated otherday_weather layout, reading the same
	 * content positions as today's row, so each item also needs at least seven entries.
	 */
	private View createOtherView(AnswerItem otherDayItem, int position)
	{
		LinearLayout otherdayWeatherView = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.otherday_weather, null);
		TextView otherdayDateTextView = (TextView) otherdayWeatherView
				.findViewById(R.id.otherday_date_textview);
		TextView otherdayDayTextView = (TextView) otherdayWeatherView
				.findViewById(R.id.otherday_day_textview);
		ImageView otherdayIconImageView = (ImageView) otherdayWeatherView
				.findViewById(R.id.otherday_icon_imageview);
		TextView otherdayHIghTempTextView = (TextView) otherdayWeatherView
				.findViewById(R.id.otherday_high_temp_textview);
		TextView otherdatLowTempTextView = (TextView) otherdayWeatherView
				.findViewById(R.id.otherday_low_temp_textview);

		List<String> contents = otherDayItem.content;

		otherdayDateTextView.setText(contents.get(5));
		otherdayDayTextView.setText(contents.get(6));
		// The position is the item's body index, so extra-day tags start at 1 while today's tag is
		// 0.
		ImageViewInfo iconInfo = new ImageViewInfo(otherDayItem.img_url,
				position);
		otherdayIconImageView.setTag(iconInfo);
		ImageManager.getInstance().displayImage(otherDayItem.img_url, activity,
				otherdayIconImageView);

		otherdayHIghTempTextView.setText(activity.getResources().getString(
				R.string.temperature, contents.get(1)));
		otherdatLowTempTextView.setText(activity.getResources().getString(
				R.string.temperature, contents.get(2)));

		if (otherDayItem.content.get(0).equals("success"))
		{
			otherdayDayTextView.setTextColor(activity.getResources().getColor(
					R.color.high_light_orange));
		}
		return otherdayWeatherView;
	}

	/** {@inheritDoc} */
	@Override
	protected int getBaseRelativeLayoutRes()
	{
		return R.layout.answer_item_weather;
	}

	/** {@inheritDoc} */
	@Override
	protected RelativeLayout.LayoutParams getBaseLayoutParams()
	{
		RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		return relativeLayout;
	}

	/** {@inheritDoc} */
	@Override
	public String getType()
	{
		return SpecialOneModuleView.TYPE;
	}

}
