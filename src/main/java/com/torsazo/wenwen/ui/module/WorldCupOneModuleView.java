/*
 * Shows a "worldcup_one" match card built from the first body item's params map. Home values go to
 * the "1" views and away values to the "2" views; each text replaces the layout's default only
 * when its param is non-empty. Team pictures load through ImageManager. The view itself is the
 * click listener for the settings icon and the link text, and onClick reads the answerItem that
 * constructLayout stored. Every call to constructLayout also logs a display event for the answer.
 */
package com.torsazo.wenwen.ui.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;

public class WorldCupOneModuleView extends AbstractModuleView implements View.OnClickListener {

    private static final String TYPE = "worldcup_one";
    /**
     * First body item; constructLayout sets it and onClick later reads its link_url.
     */
    private AnswerItem answerItem;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        final ImageView teamIcon1 = (ImageView) relativeLayout.findViewById(R.id.team_icon_1);
        final ImageView teamIcon2 = (ImageView) relativeLayout.findViewById(R.id.team_icon_2);
        final TextView team1NameTextView = (TextView) relativeLayout.findViewById(R.id.team1_name_textview);
        final TextView team2NameTextView = (TextView) relativeLayout.findViewById(R.id.team2_name_textview);
        final TextView team1ScoreTextView = (TextView)relativeLayout.findViewById(R.id.team1_score_textview);
        final TextView team2ScoreTextView = (TextView)relativeLayout.findViewById(R.id.team2_score_textview);
        final TextView teamDatailTextView = (TextView)relativeLayout.findViewById(R.id.team_datail_textview);
        final TextView addTeamTextView = (TextView) relativeLayout.findViewById(R.id.add_team_textview);
        ImageView settingImageView = (ImageView) relativeLayout.findViewById(R.id.setting_game_imageview);
        settingImageView.setOnClickListener(this);
        // Requires a non-empty body; only this first item is used.
        answerItem = answer.body.get(0);
        String prompt = null;
        String awayPic = null;
        String awayScore = null;
        String homePic = null;
        String homeScore = null;
        String linkPrompt = null;
        String awayName = null;
        String homeName = null;
        // When params is empty, every value stays null, so all texts keep their layout defaults
        // and no team image is requested.
        if(CollectionUtil.isNotEmpty(answerItem.params)) {
        	prompt = answerItem.params.get("prompt");
        	awayPic = answerItem.params.get("awayPic");
        	awayScore = answerItem.params.get("awayScore");
        	homePic = answerItem.params.get("homePic");
        	homeScore = answerItem.params.get("homeScore");
        	linkPrompt = answerItem.params.get("linkPrompt");
        	awayName = answerItem.params.get("awayName");
        	homeName = answerItem.params.get("homeName");
        }
        if(StringUtil.notNullOrEmpty(prompt)) {
        	teamDatailTextView.setText(prompt);
        }
        if(StringUtil.notNullOrEmpty(linkPrompt)) {
        	addTeamTextView.setText(linkPrompt);
        }
        if(StringUtil.notNullOrEmpty(homeName)) {
        	team1NameTextView.setText(homeName);
        }
        if(StringUtil.notNullOrEmpty(awayName)) {
        	team2NameTextView.setText(awayName);
        }
        if(StringUtil.notNullOrEmpty(homeScore)) {
            team1ScoreTextView.setText(homeScore);
        }
        if(StringUtil.notNullOrEmpty(awayScore)) {
        	team2ScoreTextView.setText(awayScore);
        }
        if (StringUtil.notNullOrEmpty(linkPrompt)) {
            addTeamTextView.setText(linkPrompt);
        }
        // The listener is attached even when linkPrompt is blank; a tap with an empty link_url
        // then does nothing in OnItemClickWebView.
        addTeamTextView.setOnClickListener(this);

        if(StringUtil.isNotEmpty(awayPic)) {
        	// The view's tag is set to an ImageViewInfo for the same URL before ImageManager
        	// starts loading into that view.
        	ImageViewInfo awayInfo = new ImageViewInfo(awayPic, 0);
        	teamIcon2.setTag(awayInfo);
        	ImageManager.getInstance().displayImage(awayPic, activity, teamIcon2);
        }
        if(StringUtil.isNotEmpty(homePic)) {
        	ImageViewInfo homeInfo = new ImageViewInfo(homePic, 0);
        	teamIcon1.setTag(homeInfo);
        	ImageManager.getInstance().displayImage(homePic, activity, teamIcon1);
        }
        if (answer != null) {
            LogManager.getInstance().logEvent(activity, "display_worldcup_card", "display_worldcup_card", answer);
        }
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.smartcard_game;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

	@Override
	public void onClick(View view) {
		// Both registered views share this one listener, so it dispatches on view id; any other id
		// is ignored.
		switch(view.getId()) {
		case R.id.setting_game_imageview:
			// Two list entries, settings and cancel; only index 0 acts. Choosing cancel just
			// closes the list, because a setItems dialog closes on any selection.
			final CharSequence[] items = {"设置", "取消"};
		    
		    AlertDialog.Builder builder = new AlertDialog.Builder(activity); //创建一个以AlertDialog的形式显示提醒  
		    builder.setItems(items, new DialogInterface.OnClickListener() {              //设置提示列表项目  
		      @Override  
		      public void onClick(DialogInterface dialog, int item) {  //设置列表项目事件  
		        if(item == 0) {
		        	// Opens the app's custom-scheme subscription URI through IntentUtil, not the
		        	// web activity.
		        	Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/addworldteam");
		        	activity.startActivity(intent);
		        }
		      }  
		    }); 
		    AlertDialog alert = builder.create(); //创建一个alert  
		    
		    alert.show(); //显示提示框  
			break;
		case R.id.add_team_textview:
			// Uses the item's link_url rather than a params value.
			OnItemClickWebView(answerItem.link_url);
			break;
		default:
			break;
		}
	}
	/**
	 * Opens link_url in NormalWebActivity under the "webUrl" extra, the same key the wenda rows
	 * use; a null or empty link starts nothing.
	 */
	private void OnItemClickWebView(String link_url) {
		if (StringUtil.notNullOrEmpty(link_url)) {
			Intent intent = new Intent();
			intent.setClass(activity, NormalWebActivity.class);
			intent.putExtra("webUrl", link_url);
			activity.startActivity(intent);
		}
	}
}
