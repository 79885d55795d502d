/*
 * Shows where an answer comes from, choosing between two ViewStubs by the number of body items.
 * Exactly one item inflates the single-source stub with an optional image and the item's title.
 * Any other count inflates the multi-source stub and adds one image-only row per item. Each image
 * view is tagged with an ImageViewInfo holding its address and position before ImageManager loads
 * it.
 */
package com.torsazo.wenwen.ui.module;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.StringUtil;

/**
 * 出处
 * 
 */
public class SourceModuleView extends AbstractModuleView
{

	private static final String TYPE = "source_one";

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
		// ViewStub.inflate replaces the stub and works only once, so this method expects a fresh
		// layout on each call. An empty body also takes the else branch and adds no rows.
		if (answer.body.size() == 1)
		{
			final AnswerItem answerItem = answer.body.get(0);
			// 加载出处
			ViewStub stub = (ViewStub) moduleLayout
					.findViewById(R.id.source_viewstub);
			View sourceView = stub.inflate();
			ImageView sourceImageView = (ImageView) sourceView
					.findViewById(R.id.source_imageview);
			// An empty or null address hides the image instead of loading it.
			if (StringUtil.notNullOrEmpty(answerItem.img_url))
			{
				ImageViewInfo sourceInfo = new ImageViewInfo(
						answerItem.img_url, 0);
				sourceImageView.setTag(sourceInfo);
				ImageManager.getInstance().displayImage(answerItem.img_url,
						activity, sourceImageView);
			} else
			{
				sourceImageView.setVisibility(View.GONE);
			}

			TextView sourceTextView = (TextView) sourceView
					.findViewById(R.id.source_textview);
			sourceTextView.setText(answerItem.title);
		} else
		{
			ViewStub mutiStub = (ViewStub) moduleLayout
					.findViewById(R.id.multisource_viewstub);
			View multisourceView = mutiStub.inflate();
			LinearLayout multisourceLayout = (LinearLayout) multisourceView
					.findViewById(R.id.multisource_container);
			for (int i = 0; i < answer.body.size(); i++)
			{
				final AnswerItem answerItem = answer.body.get(i);
				// Rows are inflated without a parent and get their layout params from addView.
				// They show no title, and their addresses load without the emptiness check used in
				// the single-item branch.
				View sourceItem = activity.getLayoutInflater().inflate(
						R.layout.source_item, null);
				ImageView sourceItemImageview = (ImageView) sourceItem
						.findViewById(R.id.source_item_image);
				// The position in the tag tells the rows apart; for example, the third item is
				// tagged 2.
				ImageViewInfo sourceInfo = new ImageViewInfo(
						answerItem.img_url, i);
				sourceItemImageview.setTag(sourceInfo);
				ImageManager.getInstance().displayImage(answerItem.img_url,
						activity, sourceItemImageview);
				multisourceLayout.addView(sourceItem);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	protected int getBaseRelativeLayoutRes()
	{
		return R.layout.card_sourceone;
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
