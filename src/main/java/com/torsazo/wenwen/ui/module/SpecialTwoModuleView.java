/*
 * Shows a card with one header image and a grid of child tiles, four per row, built from the first
 * item of the inherited answer body. constructLayout loads the header image, then asks
 * createItemView for each row and stacks the rows in the content layout. Every filled tile calls
 * goToWebActivity with the child's absolute index, which looks the link up again in the same
 * answer when the tile is clicked. Each image view is tagged with an ImageViewInfo before the
 * image manager is asked to load into it.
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
import com.torsazo.wenwen.ui.NormalWebActivity;

import java.util.List;

/**
 * 特化类型2
 */
public class SpecialTwoModuleView extends AbstractModuleView {

    /**
     * Type key that getType returns for this card.
     */
    public static final String TYPE = "special_two";

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        ImageView contentImageView = (ImageView) relativeLayout.findViewById(R.id.content_imageview);
        LinearLayout contentLinearLayout = (LinearLayout) relativeLayout.findViewById(R.id.content_linearLayout);
        AnswerItem item = answer.body.get(0);

        // Index 0 marks the header image; the tiles below use their row number in this slot
        // instead.
        ImageViewInfo imgInfo = new ImageViewInfo(item.img_url, 0);
        contentImageView.setTag(imgInfo);
        ImageManager.getInstance().displayImage(item.img_url, activity, contentImageView);

        // The row count is the child count divided by four and rounded up. For example, 10
        // children give (10 + 3) / 4 = 3 rows, and the last row holds children 8 and 9. Eight
        // children give 2 full rows, and no children give no rows, so only the header image is
        // shown.
        for (int i = 0; i < (answer.body.get(0).children.size() + 3) / 4; i++) {
            contentLinearLayout.addView(createItemView(answer.body.get(0), i));
        }
    }

    /**
     * Inflates one row of four tile slots and fills slot k with child row * 4 + k when that index
     * exists. For row 2 of 10 children, slots one and two get children 8 and 9. Slots three and
     * four keep the layout's defaults and get no click listener. row and answerItem are final so
     * the listeners can capture them.
     */
    private View createItemView(final AnswerItem answerItem, final int row) {
        // The row is inflated without a parent; constructLayout adds the returned view to the
        // content layout.
        LinearLayout rowLinearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.answer_subitem_specialtwo, null);

        LinearLayout itemOneLinearLayout = (LinearLayout) rowLinearLayout.findViewById(R.id.itemone_linearlayout);
        ImageView itemOneImageView = (ImageView) rowLinearLayout.findViewById(R.id.itemone_imageview);
        TextView itemOneTextView = (TextView) rowLinearLayout.findViewById(R.id.itemone_textview);

        LinearLayout itemTwoLinearLayout = (LinearLayout) rowLinearLayout.findViewById(R.id.itemtwo_linearlayout);
        ImageView itemTwoImageView = (ImageView) rowLinearLayout.findViewById(R.id.itemtwo_imageview);
        TextView itemTwoTextView = (TextView) rowLinearLayout.findViewById(R.id.itemtwo_textview);

        LinearLayout itemThreeLinearLayout = (LinearLayout) rowLinearLayout.findViewById(R.id.itemthree_linearlayout);
        ImageView itemThreeImageView = (ImageView) rowLinearLayout.findViewById(R.id.itemthree_imageview);
        TextView itemThreeTextView = (TextView) rowLinearLayout.findViewById(R.id.itemthree_textview);

        LinearLayout itemFourLinearLayout = (LinearLayout) rowLinearLayout.findViewById(R.id.itemfour_linearlayout);
        ImageView itemFourImageView = (ImageView) rowLinearLayout.findViewById(R.id.itemfour_imageview);
        TextView itemFourTextView = (TextView) rowLinearLayout.findViewById(R.id.itemfour_textview);

        // Assumes children is non-null, as the row count in constructLayout already does.
        List<AnswerItem> children = answerItem.children;

        int size = children.size();
        if (row * 4 < size) {
            // Every tile in a row is tagged with the row number, not the child index, so all tiles
            // of one row carry the same second value.
            ImageViewInfo imgInfo = new ImageViewInfo(children.get(row * 4).img_url, row);
            itemOneImageView.setTag(imgInfo);
            ImageManager.getInstance().displayImage(children.get(row * 4).img_url, activity, itemOneImageView);
            itemOneTextView.setText(children.get(row * 4).title);

            // The click passes the absolute child index, here row * 4, which goToWebActivity
            // resolves against the same children list.
            itemOneLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToWebActivity(row * 4);
                }
            });
        }
        if (row * 4 + 1 < size) {
            ImageViewInfo imgInfo = new ImageViewInfo(children.get(row * 4 + 1).img_url, row);
            itemTwoImageView.setTag(imgInfo);
            ImageManager.getInstance().displayImage(children.get(row * 4 + 1).img_url, activity, itemTwoImageView);
            itemTwoTextView.setText(children.get(row * 4 + 1).title);

            itemTwoLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToWebActivity(row * 4 + 1);
                }
            });
        }
        if (row * 4 + 2 < size) {
            ImageViewInfo imgInfo = new ImageViewInfo(children.get(row * 4 + 2).img_url, row);
            itemThreeImageView.setTag(imgInfo);
            ImageManager.getInstance().displayImage(children.get(row * 4 + 2).img_url, activity, itemThreeImageView);
            itemThreeTextView.setText(children.get(row * 4 + 2).title);

            itemThreeLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToWebActivity(row * 4 + 2);
                }
            });
        }
        if (row * 4 + 3 < size) {
            ImageViewInfo imgInfo = new ImageViewInfo(children.get(row * 4 + 3).img_url, row);
            itemFourImageView.setTag(imgInfo);
            ImageManager.getInstance().displayImage(children.get(row * 4 + 3).img_url, activity, itemFourImageView);
            itemFourTextView.setText(children.get(row * 4 + 3).title);

            itemFourLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToWebActivity(row * 4 + 3);
                }
            });
        }

        return rowLinearLayout;
    }

    /**
     * Opens NormalWebActivity with the child's link_url under the "webUrl" extra. The child is
     * read from answer.body.get(0) at click time, so position must still be a valid index into
     * that list then.
     */
    private void goToWebActivity(int position) {
        Intent intent = new Intent();
        intent.setClass(activity, NormalWebActivity.class);
        String linkUrl = answer.body.get(0).children.get(position).link_url;
        intent.putExtra("webUrl", linkUrl);
        activity.startActivity(intent);
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_item_specialtwo;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        // Full width, with the height wrapped to the rows that were added.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
