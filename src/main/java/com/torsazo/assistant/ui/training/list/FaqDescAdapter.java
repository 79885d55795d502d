/*
 * Draws the two groups of the detail list. Each group header shows its title, and each child row
 * shows one string from the group's items, styled by the row's position in the group. Views are
 * reused through holders kept in each row's tag.
 */
package com.torsazo.assistant.ui.training.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.training.teach.BaseMultiAdapter;
import com.torsazo.baiding.R;

import java.util.List;

import mms.BaseViewHolder;
import mms.DisplayUtils;
import mms.TeachGroup;

public class FaqDescAdapter extends BaseMultiAdapter {
    private final Context context;
    /**
     * Pixel sizes for 12dp and 6dp, computed once from the context's display so that each bind
     * reuses them.
     */
    private final int largePadding;
    private final int smallPadding;

    FaqDescAdapter(List<TeachGroup> items, Context context) {
        super(items);
        this.context = context;
        largePadding = DisplayUtils.dp2px(this.context, 12f);
        smallPadding = DisplayUtils.dp2px(this.context, 6f);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_teach_group, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The second group, which holds the answers in FaqDescActivity, gets a 50dp top margin to
        // set it apart from the questions. The cast requires the title's parent in
        // item_teach_group to be a FrameLayout.
        if (groupPosition == 1) {
            final FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) holder.textViewTitle.getLayoutParams();
            params.topMargin = DisplayUtils.dp2px(parent.getContext(), 50f);
            holder.textViewTitle.setLayoutParams(params);
        }

        holder.textViewTitle.setText(items.get(groupPosition).title);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final TeachGroup faqDesc = items.get(groupPosition);
        ContentHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.item_desc_content, parent, false);
            holder = new ContentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContentHolder) convertView.getTag();
        }

        // With two or more rows, the first row gets the top-edge background with small bottom
        // padding. The last row gets the bottom-edge background with small top padding. Rows
        // between them get a plain white background with small padding above and below. For 3
        // answers, positions 0, 1 and 2 map to first, middle and end. A single row keeps 12dp on
        // all sides.
        int childrenCount = faqDesc.items.size();
        if (childrenCount > 1) {
            if (childPosition == 0) {
                holder.textViewContent.setPadding(largePadding, largePadding, largePadding,
                        smallPadding);
                holder.linearLayoutContent.setBackgroundResource(R.drawable
                        .ai_training_desc_item_first);
            } else if (childPosition == childrenCount - 1) {
                holder.textViewContent.setPadding(largePadding, smallPadding, largePadding,
                        largePadding);
                holder.linearLayoutContent.setBackgroundResource(R.drawable
                        .ai_training_desc_item_end);
            } else {
                holder.textViewContent.setPadding(largePadding, smallPadding, largePadding,
                        smallPadding);
                holder.linearLayoutContent.setBackgroundColor(context.getResources()
                        .getColor(R.color.white));
            }
        } else {
            holder.textViewContent.setPadding(largePadding, largePadding,
                    largePadding, largePadding);
        }

        holder.textViewContent.setText(faqDesc.items.get(childPosition));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holds the row's text and its container so that getChildView can set padding on one and the
     * background on the other without looking them up again.
     */
    static class ContentHolder extends BaseViewHolder {
        @BindView(R.id.tv_content_teach)
        TextView textViewContent;
        @BindView(R.id.ll_item_faq_desc)
        LinearLayout linearLayoutContent;

        ContentHolder(View itemView) {
            super(itemView);
        }
    }
}
