/*
 * Fills a news card from the first body item of its answer: a source image, a title, two header
 * strings, one clickable row per child, and a footer that opens the item's link.
 * getBaseRelativeLayoutRes and getBaseLayoutParams give the layout resource and sizing.
 * constructLayout fills that layout using the inherited answer and activity fields, and
 * createItemView builds each row. Taps on rows and on the footer open NormalWebActivity with a
 * "webUrl" extra.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;

public class NewsModuleView extends AbstractModuleView {
    /**
     * Key under which ModuleViewFactory registers this class.
     */
    private static final String TYPE = "news_one";
    /**
     * Set in constructLayout and read again by the footer's click listener when it is tapped.
     */
    private AnswerItem newsItem;
    /**
     * The child being drawn; it is used only inside createItemView while that row is filled.
     */
    private AnswerItem item;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        TextView news_type_textview =
                (TextView) relativeLayout.findViewById(R.id.news_type_textview);

        TextView news_update_textview =
                (TextView) relativeLayout.findViewById(R.id.news_update_textview);
        ImageView news_from_imageview =
                (ImageView) relativeLayout.findViewById(R.id.news_from_imageview);
        LinearLayout news_container =
                (LinearLayout) relativeLayout.findViewById(R.id.news_container);
        View morenews_foot_view =
                (View) relativeLayout.findViewById(R.id.more_news_linearlayout);

        TextView more_news_textview =
                (TextView) relativeLayout.findViewById(R.id.more_news_textview);

        // get newsItem
        newsItem = answer.body.get(0);
        // answer.body needs at least one item; the image URL is stored as the view's tag before
        // the image is requested.
        ImageViewInfo info = new ImageViewInfo(newsItem.img_url, 0);
        news_from_imageview.setTag(info);

        ImageManager.getInstance().displayImage(newsItem.img_url, activity,
                news_from_imageview);

        news_type_textview.setText(newsItem.title);

        // The item needs at least two content strings: index 0 fills the update line and index 1
        // fills the more-news label.
        news_update_textview.setText(newsItem.content.get(0));
        more_news_textview.setText(newsItem.content.get(1));

        // Inserting each row at index i keeps the rows in children order, ahead of any views
        // already in the container.
        for (int i = 0; i < newsItem.children.size(); i++) {
            news_container.addView(createItemView(newsItem, i), i);
        }

        // The link is read when the footer is tapped; a null or empty link_url shows a toast
        // instead of opening a page.
        morenews_foot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, NormalWebActivity.class);
                String linkUrl = newsItem.link_url;
                if (StringUtil.notNullOrEmpty(linkUrl)) {
                    intent.putExtra("webUrl", linkUrl);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "O(∩_∩)O~,没有更多新闻啦....",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Inflates with no parent, so the row's layout params come from the container's addView. The
     * child at row needs at least one content string for the time line. The click listener fetches
     * link_url at tap time through the captured answerItem and row, and passes it on without
     * checking it for empty.
     */
    private View createItemView(final AnswerItem answerItem, final int row) {
        RelativeLayout news_item =
                (RelativeLayout) activity.getLayoutInflater().inflate(
                        R.layout.news_item, null);
        TextView news_title_textview =
                (TextView) news_item.findViewById(R.id.news_title_textview);
        TextView news_time_textview =
                (TextView) news_item.findViewById(R.id.news_time_textview);
        item = answerItem.children.get(row);
        news_title_textview.setText(item.title);
        news_time_textview.setText(item.content.get(0));
        news_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = answerItem.children.get(row).link_url;
                Intent intent = new Intent();
                intent.setClass(activity, NormalWebActivity.class);
                intent.putExtra("webUrl", url);
                activity.startActivity(intent);
            }
        });
        return news_item;
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_item_news;
    }

    /**
     * Full width, with height wrapping the content, so the card grows with the number of news
     * rows.
     */
    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

}
