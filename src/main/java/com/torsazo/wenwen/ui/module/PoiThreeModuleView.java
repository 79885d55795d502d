/*
 * Builds a titled card that lists several answer items. Each row is inflated from its own layout
 * with an image, a rating, texts and a tap that opens the item's link in NormalWebActivity.
 * constructLayout sets the title from the header task and either wires or hides the "check more"
 * text, depending on header.more.is_need. It then adds one row for each index below
 * header.more.show_number. createItemView fills a row from the item's content list by fixed
 * positions and hides the divider of the last body item when "check more" is off.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.MessageUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.AnswerActivity;
import com.torsazo.wenwen.ui.NormalWebActivity;

import java.util.List;

public class PoiThreeModuleView extends AbstractModuleView{

	/**
	 * Used both as the module type key returned by getType and as the log tag.
	 */
	private static final String TAG = "poi_three";
	
	@Override
	public String getType() {
		return TAG;
	}

	@Override
	protected void constructLayout(RelativeLayout baseRL)   {
		LinearLayout containerLinearLayout = (LinearLayout)baseRL.findViewById(R.id.container_linearlayout);
		TextView checkMoreTextView = (TextView)baseRL.findViewById(R.id.check_more_textview);
        TextView titleTextView = (TextView)baseRL.findViewById(R.id.title_textview);
        titleTextView.setText(MessageUtil.getSubscriptionTitle(answer.header.task));
        if(answer.header.more.is_need) //check more logic
        {
        	checkMoreTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the "jump" action does anything: the whole answer is serialised to JSON
					// and handed to AnswerActivity as "answerObj". Any other action string makes
					// the click do nothing.
					if(answer.header.more.action.equals("jump"))
					{
						Intent intent = new Intent(); 
                        intent.setClass(activity, AnswerActivity.class);    
                        String answerJson = JSONUtil.toJSONString(answer);
                        intent.putExtra("answerObj", answerJson); 
                        activity.startActivity(intent);
					}
					
				}
			});
        }else //hide check more
        {
        	checkMoreTextView.setVisibility(View.GONE);
        }
        // show_number must not exceed answer.body.size(), or body.get(i) throws
        // IndexOutOfBoundsException. A value of 0 or less adds no rows.
        for(int i=0;i<answer.header.more.show_number;i++)      		
        	containerLinearLayout.addView(createItemView(i,answer.body.get(i)));
	}

	/**
	 * position is final so that the click listener below can read it. It is also stored in the
	 * image view's ImageViewInfo tag.
	 */
	private View createItemView(final int position, AnswerItem answerItem) {
		RelativeLayout itemRelativeLayout = (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.answer_item_poithree, null);
		View container = itemRelativeLayout.findViewById(R.id.container);
		itemRelativeLayout.setBackgroundResource(R.color.transparent);
		ImageView contentImageView = (ImageView)itemRelativeLayout.findViewById(R.id.content_imageview);
		TextView titleTextView = (TextView)itemRelativeLayout.findViewById(R.id.title_textview);
		ImageView ratingImageView = (ImageView)itemRelativeLayout.findViewById(R.id.rating_imageview);
		TextView subTitleTextView = (TextView)itemRelativeLayout.findViewById(R.id.subtitle_textview);
		TextView subcontentTextView = (TextView)itemRelativeLayout.findViewById(R.id.subcontent_textview);
		TextView contentTextView = (TextView)itemRelativeLayout.findViewById(R.id.content_textview);
		TextView footerTextView = (TextView)itemRelativeLayout.findViewById(R.id.footer_textview);
		View dividerView = itemRelativeLayout.findViewById(R.id.divider_view);
		
		container.setBackgroundResource(R.color.transparent);
		// The content list needs at least five strings: index 0 rating, 1 subtitle, 2 subcontent,
		// 3 main text and 4 footer.
		List<String> contents = answerItem.content;
		titleTextView.setText(answerItem.title);
		 
		itemRelativeLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		// The rating image shows only when content 0 is non-empty, and ViewUtil.getRatingPicRes
		// maps that same string to a drawable.
		ViewUtil.setViewVisibility(ratingImageView, StringUtil.notNullOrEmpty(contents.get(0)));
		ratingImageView.setImageResource(ViewUtil.getRatingPicRes(contents.get(0)));
		subTitleTextView.setText(contents.get(1));
		subcontentTextView.setText(contents.get(2));
		contentTextView.setText(contents.get(3));
		footerTextView.setText(contents.get(4));
		
		// The launcher icon is set first, and the ImageViewInfo tag pairs img_url with this row's
		// position before ImageManager.displayImage is called.
		contentImageView.setImageResource(R.drawable.ic_launcher);
		ImageViewInfo imageViewInfo = new ImageViewInfo(answerItem.img_url,position);
		contentImageView.setTag(imageViewInfo);
		ImageManager.getInstance().displayImage(answerItem.img_url, activity, contentImageView);

		itemRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.d(TAG,"click Item===>>>>"+position);
				Intent intent = new Intent();
            	intent.setClass(activity, NormalWebActivity.class);
            	// Reads the link through answer.body by position rather than from answerItem. The
            	// two name the same item, because constructLayout passes body.get(i) with i as the
            	// position.
            	String linkUrl = answer.body.get(position).link_url;
            	LogUtil.d(TAG,linkUrl);
            	intent.putExtra("webUrl", linkUrl);
            	
            	activity.startActivity(intent);
			}
		});
		// The divider is hidden only when "check more" is off and this is the last body item. For
		// example, with 3 items and is_need false, the row at position 2 loses its divider.
		// INVISIBLE keeps the space it takes.
		if(!answer.header.more.is_need && position == answer.body.size() -1 )
		{
			dividerView.setVisibility(View.INVISIBLE);
		}
		return itemRelativeLayout;
	}

	@Override
	protected int getBaseRelativeLayoutRes() {
		return R.layout.subscription_item_poithree;
	}

	@Override
	protected RelativeLayout.LayoutParams getBaseLayoutParams() {
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        return rl_params;    
	}

}
