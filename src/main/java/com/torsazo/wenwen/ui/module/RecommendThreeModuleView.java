/*
 * Lays out the answer body items as a two-column grid of recommendation tiles, and each tap passes
 * its item to the inherited requestRelevantAnswer. constructLayout makes the container and title
 * visible, then inflates one recommend_item row for each pair of items. The left half takes the
 * even index, and the right half takes the odd one when it exists. The two builders differ only in
 * the view ids they bind and in the right half being made visible explicitly.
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
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class RecommendThreeModuleView extends AbstractModuleView {
    private static final String TYPE = "recommend_three";

    public String getType() {
        return TYPE;
    }

    protected void constructLayout(RelativeLayout baseRL) {
        LinearLayout container = (LinearLayout) baseRL.findViewById(R.id.recommend_container);
        TextView titleTextView = (TextView) baseRL.findViewById(R.id.recommend_textview);
        ViewUtil.setViewVisibility(container, true);
        ViewUtil.setViewVisibility(titleTextView, true);
        List<AnswerItem> recommEntryList = this.answer.body;
        // (size + 1) / 2 rounds up. For example, 5 items give 3 rows covering indexes 0-1, 2-3 and
        // 4, and an empty body gives no rows.
        for (int i = 0; i < (recommEntryList.size() + 1) / 2; i++) {
            LinearLayout recommendContainerItem = (LinearLayout) this.activity
                    .getLayoutInflater().inflate(R.layout.recommend_item,
                            null);
            generateLeftView(recommEntryList.get(i * 2), recommendContainerItem);
            // Leaves out the right half on the last row of an odd-sized list. With 5 items, row 2
            // computes 2*2+1 = 5, which is not less than 5.
            if ((i * 2) + 1 < recommEntryList.size()) {
                generateRightView(recommEntryList.get((i * 2) + 1),
                        recommendContainerItem);
            }
            container.addView(recommendContainerItem);
        }
    }

    /**
     * item is final so the click listener can pass it on. Its content list must be non-empty,
     * since content.get(0) fills the description.
     */
    private void generateLeftView(final AnswerItem item, LinearLayout recommendContainerItem) {
        RelativeLayout  leftRecommendContainer = (RelativeLayout)
                recommendContainerItem.findViewById(R.id.left_relativelayout);
        leftRecommendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRelevantAnswer(item);
            }
        });
        ImageView leftRecommandImageView =
                (ImageView) recommendContainerItem.findViewById(R.id.left_icon_imageview);
        TextView leftRecommendTitleTextView =
                (TextView) recommendContainerItem.findViewById(R.id.left_title_textview);
        TextView leftRecommendContentTextView =
                (TextView) recommendContainerItem.findViewById(R.id.left_content_textview);
        // Without an image URL the icon is removed from the layout with GONE. With one, an
        // ImageViewInfo tag at position 0 is set before loading.
        if (StringUtil.notNullOrEmpty(item.img_url)) {
            ImageViewInfo info = new ImageViewInfo(item.img_url, 0);
            leftRecommandImageView.setTag(info);
            ImageManager.getInstance().displayImage(item.img_url, activity, leftRecommandImageView);
        } else {
            leftRecommandImageView.setVisibility(View.GONE);
        }
        leftRecommendTitleTextView.setText(item.title);
        leftRecommendContentTextView.setText(item.content.get(0));
    }

    private void generateRightView(final AnswerItem item, LinearLayout recommendContainerItem) {
        RelativeLayout rightRecommendContainerView = (RelativeLayout)
                recommendContainerItem.findViewById(R.id.right_relativelayout);
        // Set VISIBLE here because this method runs only for rows that have a second item. Other
        // rows keep whatever visibility recommend_item gives the right half.
        rightRecommendContainerView.setVisibility(View.VISIBLE);
        rightRecommendContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRelevantAnswer(item);
            }
        });
        ImageView rightImageView =
                (ImageView) recommendContainerItem.findViewById(R.id.right_icon_imageview);
        TextView rightTitleTextView =
                (TextView) recommendContainerItem.findViewById(R.id.right_title_textview);
        TextView rightContentTextView =
                (TextView) recommendContainerItem.findViewById(R.id.right_content_textview);
        if (StringUtil.notNullOrEmpty(item.img_url)) {
            ImageViewInfo info = new ImageViewInfo(item.img_url, 0);
            rightImageView.setTag(info);
            ImageManager.getInstance().displayImage(item.img_url, activity, rightImageView);
        } else {
            rightImageView.setVisibility(View.GONE);
        }
        rightTitleTextView.setText(item.title);
        rightContentTextView.setText(item.content.get(0));
    }

    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_recommend;
    }

    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        // -1 equals MATCH_PARENT, so the card takes the full width with a wrapped height.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(-1, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return rl_params;
    }
}
