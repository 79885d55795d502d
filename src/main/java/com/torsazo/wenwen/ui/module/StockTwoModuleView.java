/*
 * Shows a titled list of stock rows, one per child of the first answer item. constructLayout sets
 * the title and calls createItemView for each child, which inflates a row, fills it and appends it
 * to the container. Tapping a row opens NormalWebActivity with that child's link_url.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.ui.NormalWebActivity;

public class StockTwoModuleView extends AbstractModuleView {

    private static final String TYPE = "stock_two";

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {

        TextView titleTextView = (TextView) relativeLayout.findViewById(R.id.title_view);
        AnswerItem item = answer.body.get(0);
        titleTextView.setText(item.title);

        LinearLayout containerLinearLayout = (LinearLayout) relativeLayout.findViewById(R.id.container_view);
        // An empty children list leaves only the title visible.
        for (final AnswerItem answerItem : item.children) {
            createItemView(answerItem, containerLinearLayout);
        }
    }

    /**
     * Each child needs at least one content entry; only entry 0 is shown, parsed as HTML. The row
     * is inflated without a parent and is added to containerView as the last step.
     */
    private void createItemView(final AnswerItem subItem, LinearLayout containerView) {
        View itemContainer = activity.getLayoutInflater().inflate(R.layout.stock_item, null);

        TextView titleTextView = (TextView) itemContainer.findViewById(R.id.item_title_textview);
        TextView contentTextView = (TextView) itemContainer.findViewById(R.id.item_content_textview);
        titleTextView.setText(subItem.title);
        contentTextView.setText(Html.fromHtml(subItem.content.get(0)));

        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, NormalWebActivity.class);
                // subItem is final, so each listener sends the link of its own child.
                intent.putExtra("webUrl", subItem.link_url);
                activity.startActivity(intent);
            }
        });

        containerView.addView(itemContainer);
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_stocktwo;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
