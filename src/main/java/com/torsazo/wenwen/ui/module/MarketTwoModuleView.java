/*
 * Builds a list card from the first body item: a header image and title, then one inflated row per
 * child with its icon and title. Tapping a row calls the inherited OnItemClickWebView with item 0
 * and the row's child index. Tapping the header image calls it with item 0 only. Every image is
 * tagged with an ImageViewInfo holding its URL and index 0, then loaded through ImageManager.
 */
package com.torsazo.wenwen.ui.module;

import android.view.LayoutInflater;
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

public class MarketTwoModuleView extends AbstractModuleView {
    private static final String TYPE = "market_two";

    public MarketTwoModuleView() {
        super();
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        ImageView titleImg = (ImageView) relativeLayout.findViewById(R.id.title_imageview);
        TextView titleTV = (TextView) relativeLayout.findViewById(R.id.title_textview);
        LinearLayout itemContainer = (LinearLayout) relativeLayout.findViewById(R.id.push_item_container);

        AnswerItem answerItem = answer.body.get(0);
        titleTV.setText(answerItem.title);

        ImageViewInfo imageTitleInfo = new ImageViewInfo(answerItem.img_url, 0);
        titleImg.setTag(imageTitleInfo);

        ImageManager.getInstance().displayImage(answerItem.img_url, activity, titleImg);
        List<AnswerItem> items = answerItem.children;
        // children must be non-null; an empty list leaves only the header. Rows are appended in
        // list order, so row i corresponds to child i.
        for (int i = 0; i < items.size(); i++) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View itemView = layoutInflater.inflate(R.layout.push_two_item, null);

            ImageView iconImv = (ImageView) itemView.findViewById(R.id.icon_imageview);
            TextView contentTV = (TextView) itemView.findViewById(R.id.content_textview);

            final AnswerItem childItem = items.get(i);
            ImageViewInfo imageContentInfo = new ImageViewInfo(childItem.img_url, 0);
            iconImv.setTag(imageContentInfo);
            ImageManager.getInstance().displayImage(childItem.img_url, activity, iconImv);

            contentTV.setText(childItem.title);
            // A final copy of i, so each anonymous listener captures its own row's index; the loop
            // variable itself cannot be captured because it changes.
            final int childPosition = i;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemClickWebView(v, 0, childPosition);
                }
            });

            itemContainer.addView(itemView);
        }
        // A header image tap targets item 0 without a child index.
        titleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickWebView(v, 0);
            }
        });
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_pushtwo;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        return lp;
    }
}
