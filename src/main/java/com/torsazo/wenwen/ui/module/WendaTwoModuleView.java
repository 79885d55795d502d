/*
 * Renders a "wenda_two" card from the first body item of the inherited answer. That item's first
 * content string becomes the heading, and each of its children is inflated into its own row in the
 * answers container. Each row reads a child's content list by position: index 0 is the title,
 * index 1 a count, and index 2 a URL that opens in NormalWebActivity when the row is tapped.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;

import java.util.List;

public class WendaTwoModuleView extends AbstractModuleView {

    private static final String TYPE = "wenda_two";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        TextView otherTextView = (TextView) relativeLayout.findViewById(R.id.other_title_textview);
        LinearLayout otherAnswersContainer = (LinearLayout) relativeLayout.findViewById(R.id.other_answers_container);
        // Requires a non-empty body whose first item has at least one content string and a
        // non-null children list; an empty children list just leaves the container empty.
        final AnswerItem item = answer.body.get(0);
        otherTextView.setText(item.content.get(0));
        for (int i = 0; i < item.children.size(); i++) {
            createItemView(otherAnswersContainer, item.children.get(i));
        }
    }

    /**
     * Each child's content list must have at least three entries, because index 2 is read when the
     * row is tapped even if the title and count are blank.
     */
    private void createItemView(LinearLayout container, final AnswerItem subItem) {
    	// Inflating with a null parent means the row root's layout_* attributes are not applied
    	// until addView gives it the container's params.
    	View itemContainer = activity.getLayoutInflater().inflate(R.layout.card_wenda_item, null);
    	TextView otherTitleTextView = (TextView) itemContainer.findViewById(R.id.other_title_textview);
    	ImageView usefulImageView = (ImageView) itemContainer.findViewById(R.id.useful_icon);
    	TextView countTextView = (TextView) itemContainer.findViewById(R.id.count_textview);

        // Captured as final so the click listener can read the URL at tap time from the same list.
        final List<String> contents = subItem.content;
    	if(StringUtil.isNullOrEmpty(contents.get(0))) {
    		otherTitleTextView.setVisibility(View.GONE);
    	} else {
    		otherTitleTextView.setText(contents.get(0));
    	}
    	itemContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, NormalWebActivity.class);
				intent.putExtra("webUrl", contents.get(2));
				activity.startActivity(intent);
			}
    	});
    	
    	// A count of "0" or a blank count hides both the icon and the number; "12" shows "12" next
    	// to the icon.
    	if (StringUtil.isNullOrEmpty(contents.get(1)) || "0".equals(contents.get(1))) {
    		usefulImageView.setVisibility(View.GONE);
    		countTextView.setVisibility(View.GONE);
    	} else {
    		countTextView.setText(contents.get(1));
    	}
        container.addView(itemContainer);
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_wenda_relative;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }
}
