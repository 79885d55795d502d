/*
 * Renders a card from the first body item. Its title and first five content entries fill fixed
 * text views, an optional sixth entry is an icon address, and img_url fills the main image. Each
 * child of that first body item is then appended to the container as a row showing the child's
 * title and first content entry. Every image is tagged with an ImageViewInfo before ImageManager
 * loads it.
 */
package com.torsazo.wenwen.ui.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;

import java.util.List;

public class SpecialThreeModuleView extends AbstractModuleView
{

	private static final String TYPE = "special_three";


	/** {@inheritDoc} */
	@Override
	public String getType()
	{
		return TYPE;
	}

	/** {@inheritDoc} */
	@Override
	protected void constructLayout(RelativeLayout moduleLayout)
	{
		ImageView iconImageview = (ImageView) moduleLayout.findViewById(R.id.icon_imageview);
		ImageView contentImageView = (ImageView)moduleLayout.findViewById(R.id.content_imageview);
		TextView astroTextView = (TextView) moduleLayout.findViewById(R.id.astro_textview);
		TextView dateTextView = (TextView) moduleLayout.findViewById(R.id.date_textview);
		TextView contentOneTextView = (TextView) moduleLayout.findViewById(R.id.contentone_textview);
		TextView contentTwoTextView = (TextView) moduleLayout.findViewById(R.id.contenttwo_textview);
		TextView contentThreeTextView = (TextView) moduleLayout.findViewById(R.id.contentthree_textview);
		TextView contentFourTextView = (TextView) moduleLayout.findViewById(R.id.contentfour_textview);
		LinearLayout containerLayout = (LinearLayout) moduleLayout
				.findViewById(R.id.container_linearlayout);

		final AnswerItem answerItem = answer.body.get(0);
		// The content list needs at least five entries, because indices 0 to 4 are read
		// unconditionally.
		final List<String> contents = answerItem.content;
		astroTextView.setText(answerItem.title);
		dateTextView.setText(contents.get(0));
		contentOneTextView.setText(contents.get(1));
		contentTwoTextView.setText(contents.get(2));
		contentThreeTextView.setText(contents.get(3));
		contentFourTextView.setText(contents.get(4));
		// The icon loads only when there are exactly six entries. With five, or with seven or
		// more, the icon view keeps what the layout gave it.
		if(contents.size()==6){
			ImageViewInfo iconInfo = new ImageViewInfo(contents.get(5),0);
			iconImageview.setTag(iconInfo);
			ImageManager.getInstance().displayImage(contents.get(5), activity, iconImageview);
		}
		// The main image is loaded with no emptiness check on img_url, tagged with position 0 like
		// the icon.
		ImageViewInfo info = new ImageViewInfo(answerItem.img_url , 0);
		contentImageView.setTag(info);
		ImageManager.getInstance().displayImage(answerItem.img_url, activity, contentImageView);
		
		// Rows are added in the order of the first body item's child list.
		int childrenSize = answer.body.get(0).children.size();
		for (int i = 0; i < childrenSize; i++)
		{
			View listSubitem = createSubView(answerItem.children.get(i), i);
			containerLayout.addView(listSubitem);
		}
	}


	/**
	 * Inflates one row without a parent; each child needs at least one content entry, because
	 * entry 0 is read unconditionally.
	 */
	private View createSubView(AnswerItem answerItem, int index)
	{
		
		LinearLayout subContainer = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.subscription_subitem_specialthree, null);
		TextView titleTextView = (TextView) subContainer.findViewById(R.id.title_textview);
		TextView contentTextView = (TextView) subContainer.findViewById(R.id.content_textview);
		titleTextView.setText(answerItem.title);
		contentTextView.setText(answerItem.content.get(0));
		return subContainer;
	}

	/** {@inheritDoc} */
	@Override
	protected int getBaseRelativeLayoutRes()
	{
		return R.layout.subscription_item_specialthree;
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

}
