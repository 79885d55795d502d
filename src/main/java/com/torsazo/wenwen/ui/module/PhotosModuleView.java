/*
 * Renders a nine-image grid from the first item of the answer body and opens a full-screen viewer
 * when any image is tapped. constructLayout binds the nine SmartImageViews. It copies each child's
 * link_url into smallPicURLList and its res_url into bigPicURLList by index. initImageView then
 * loads the thumbnails and registers this class as the click listener for all nine. onClick maps
 * the tapped view's id to an index from 0 to 8, and GoToViewPager hands that index, both URL lists
 * and the query to BigPictureActivity. onResume reloads thumbnails from answerItem, so it relies
 * on constructLayout having run first.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.BigPictureActivity;
import com.torsazo.wenwen.ui.NormalWebActivity;
import com.torsazo.wenwen.ui.image.SmartImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotosModuleView extends AbstractModuleView implements View.OnClickListener{
	private static final String TYPE = "picture_one";
	private SmartImageView photo_imageview_1;
	private SmartImageView photo_imageview_2;
	private SmartImageView photo_imageview_3;
	private SmartImageView photo_imageview_4;
	private SmartImageView photo_imageview_5;
	private SmartImageView photo_imageview_6;
	private SmartImageView photo_imageview_7;
	private SmartImageView photo_imageview_8;
	private SmartImageView photo_imageview_9;
	/**
	 * First body item of the answer. Every image, click and onResume step reads its children, so
	 * it stays null until constructLayout assigns it.
	 */
	private AnswerItem answerItem;
	private String query;
	/**
	 * Thumbnail URLs (each child's link_url) at indexes 0 to 8, passed to BigPictureActivity as a
	 * Serializable extra.
	 */
	private List<String> smallPicURLList = new ArrayList<String>();
	/**
	 * Full-size URLs (each child's res_url), parallel to smallPicURLList so the same index names
	 * the same photo in both lists.
	 */
	private List<String> bigPicURLList = new ArrayList<String>();
	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	protected void constructLayout(RelativeLayout baseRL) {
		LinearLayout more_photos_linearlayout = (LinearLayout)baseRL.findViewById(R.id.more_photos_linearlayout);
		photo_imageview_1 = (SmartImageView)baseRL.findViewById(R.id.photo_imageview_1);
		photo_imageview_2 = (SmartImageView)baseRL.findViewById(R.id.photo_imageview_2);
		photo_imageview_3 = (SmartImageView)baseRL.findViewById(R.id.photo_imageview_3);
		photo_imageview_4 = (SmartImageView)baseRL.findViewById(R.id.photo_imageview_4);
		photo_imageview_5 = (SmartImageView)baseRL.findViewById(R.id.photo_imageview_5);
		photo_imageview_6 = (SmartImageView)baseRL.findViewById(R.id.photo_imageview_6);  
		photo_imageview_7 = (SmartImageView)baseRL.findViewById(R.id.photo_imageview_7);  
		photo_imageview_8 = (SmartImageView)baseRL.findViewById(R.id.photo_imageview_8); 
		photo_imageview_9 = (SmartImageView)baseRL.findViewById(R.id.photo_imageview_9);
		// Only the first body item is used, and an empty body throws IndexOutOfBoundsException
		// here.
		answerItem = answer.body.get(0);
		query = answer.header.query;
		// Requires at least nine children, or get(i) throws IndexOutOfBoundsException. Because i
		// rises from 0, add(i, ...) always inserts at the current end, so both lists keep the
		// children's order.
		for (int i = 0;i < 9;i++){
			SmallPicURL(i);
			bigPicURLList.add(i, answerItem.children.get(i).res_url);
		}
		initImageView(photo_imageview_1, photo_imageview_2, photo_imageview_3, photo_imageview_4,
				photo_imageview_5, photo_imageview_6, photo_imageview_7, photo_imageview_8, photo_imageview_9); 
		// The "more photos" row opens the item's first content string as a web page in
		// NormalWebActivity. The content list must be non-empty when the row is clicked.
		more_photos_linearlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = answerItem.content.get(0);
				Intent intent = new Intent();
	        	intent.setClass(activity, NormalWebActivity.class);
	        	intent.putExtra("webUrl", url);
	        	activity.startActivity(intent);				
			}
		});
	}
	/**
	 * The parameters shadow the fields of the same names, so the views used are the ones just
	 * bound. View i gets child i's link_url together with the fail drawable and the grey item
	 * colour resources.
	 */
	private void initImageView(SmartImageView photo_imageview_1,SmartImageView photo_imageview_2,SmartImageView photo_imageview_3,
			SmartImageView photo_imageview_4,SmartImageView photo_imageview_5,SmartImageView photo_imageview_6,
			SmartImageView photo_imageview_7,SmartImageView photo_imageview_8,SmartImageView photo_imageview_9){
		photo_imageview_1.setImageUrl(answerItem.children.get(0).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		photo_imageview_2.setImageUrl(answerItem.children.get(1).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		photo_imageview_3.setImageUrl(answerItem.children.get(2).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		photo_imageview_4.setImageUrl(answerItem.children.get(3).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		photo_imageview_5.setImageUrl(answerItem.children.get(4).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		photo_imageview_6.setImageUrl(answerItem.children.get(5).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		photo_imageview_7.setImageUrl(answerItem.children.get(6).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		photo_imageview_8.setImageUrl(answerItem.children.get(7).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		photo_imageview_9.setImageUrl(answerItem.children.get(8).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		// Sharing this one listener lets onClick below tell the nine views apart by their ids.
		photo_imageview_1.setOnClickListener(this);
		photo_imageview_2.setOnClickListener(this);
		photo_imageview_3.setOnClickListener(this);
		photo_imageview_4.setOnClickListener(this);
		photo_imageview_5.setOnClickListener(this);
		photo_imageview_6.setOnClickListener(this);
		photo_imageview_7.setOnClickListener(this);
		photo_imageview_8.setOnClickListener(this);
		photo_imageview_9.setOnClickListener(this);
	}
	@Override
	public void onResume()  {
		super.onResume();
		// Unlike initImageView, each reload here is skipped when its URL is null or empty, and
		// that view is left as it was.
		if (StringUtil.notNullOrEmpty(answerItem.children.get(0).link_url)){
			photo_imageview_1.setImageUrl(answerItem.children.get(0).link_url, R.drawable.fail,R.color.item_bg_grey,null);		
		}
		if (StringUtil.notNullOrEmpty(answerItem.children.get(1).link_url)){
			photo_imageview_2.setImageUrl(answerItem.children.get(1).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		}
		if (StringUtil.notNullOrEmpty(answerItem.children.get(2).link_url)){
			photo_imageview_3.setImageUrl(answerItem.children.get(2).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		}
		if (StringUtil.notNullOrEmpty(answerItem.children.get(3).link_url)){
			photo_imageview_4.setImageUrl(answerItem.children.get(3).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		}
		if (StringUtil.notNullOrEmpty(answerItem.children.get(4).link_url)){
			photo_imageview_5.setImageUrl(answerItem.children.get(4).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		}
		if (StringUtil.notNullOrEmpty(answerItem.children.get(5).link_url)){
			photo_imageview_6.setImageUrl(answerItem.children.get(5).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		}
		if (StringUtil.notNullOrEmpty(answerItem.children.get(6).link_url)){
			photo_imageview_7.setImageUrl(answerItem.children.get(6).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		}
		if (StringUtil.notNullOrEmpty(answerItem.children.get(7).link_url)){
			photo_imageview_8.setImageUrl(answerItem.children.get(7).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		}
		if (StringUtil.notNullOrEmpty(answerItem.children.get(8).link_url)){
			photo_imageview_9.setImageUrl(answerItem.children.get(8).link_url, R.drawable.fail,R.color.item_bg_grey,null);
		}
	}
	/**
	 * Stores child num's link_url at position num of smallPicURLList and returns it. Callers must
	 * go in ascending order from 0, because an index beyond the list size would throw.
	 */
	private String SmallPicURL(int num){
			String smallURLSTR = answerItem.children.get(num).link_url;
			smallPicURLList.add(num,smallURLSTR);
			return smallURLSTR;
	}
	@Override
	protected int getBaseRelativeLayoutRes() {
		return R.layout.answer_item_photos;
	}

	@Override
	protected RelativeLayout.LayoutParams getBaseLayoutParams() {		
        // Full width, with the height wrapping the grid.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        return rl_params;    
	}
	@Override
	public void onClick(View v) { 
		int id = v.getId();
		// Defaults to 0, so a click from any view outside the nine opens the first photo.
		int num_id = 0;
		if (id == R.id.photo_imageview_1){
			num_id = 0;
		}
		else if (id == R.id.photo_imageview_2){
			num_id = 1;
		}
		else if (id == R.id.photo_imageview_3){
			num_id = 2;
		}
		else if (id == R.id.photo_imageview_4){
			num_id = 3;
		}
		else if (id == R.id.photo_imageview_5){
			num_id = 4;
		}
		else if (id == R.id.photo_imageview_6){
			num_id = 5;
		}
		else if (id == R.id.photo_imageview_7){
			num_id = 6;
		}
		else if (id == R.id.photo_imageview_8){
			num_id = 7;
		}
		else if (id == R.id.photo_imageview_9){
			num_id = 8;
		}
		GoToViewPager(num_id);				
	}
	/**
	 * Starts BigPictureActivity with the tapped index, the item's link_url as "referrer", both URL
	 * lists and the query. For example, tapping photo_imageview_4 sends num_id 3, which points at
	 * the fourth entry of each list.
	 */
	private void GoToViewPager(int num_id){
		Intent intent = new Intent(activity, BigPictureActivity.class);
		intent.putExtra("num_id", num_id);
		intent.putExtra("referrer", answerItem.link_url);
		intent.putExtra("bigPicURLList", (Serializable)bigPicURLList);
		intent.putExtra("smallPicURLList", (Serializable)smallPicURLList);
		intent.putExtra("query", query);
		activity.startActivity(intent);
	}

}
