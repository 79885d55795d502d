/*
 * Renders the teach screen as an expandable list in which each TeachGroup is a titled section and
 * each string in it is one line with delete and add icons. Deleting or adding a line changes the
 * group's list in place, refreshes the list and then tells the listener. A group never ends up
 * empty, because removing its last line leaves one blank line. The last line of each group shows a
 * hint: the question hint for group 0 and the answer hint for any other group.
 */
package com.torsazo.assistant.ui.training.teach;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.List;

import mms.AppContextProvider;
import mms.BaseViewHolder;
import mms.DisplayUtils;
import mms.TeachGroup;

class TeachAdapter extends BaseMultiAdapter {
    /**
     * Both hints are read once, when the class loads, through the app context.
     */
    private static final String questionHint =
            AppContextProvider.get().getString(R.string.ai_training_learning_question_hint);
    private static final String answerHint =
            AppContextProvider.get().getString(R.string.ai_training_learning_answer_hint);

    private LineChangeListener listener;

    public void setListener(LineChangeListener listener) {
        // A null listener is ignored, so this setter cannot clear a listener that is already set.
        if (listener != null) {
            this.listener = listener;
        }
    }

    TeachAdapter(List<TeachGroup> items) {
        super(items);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teach_group, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        String title = items.get(groupPosition).title;
        // Only the group whose title equals the question-title string gets its top margin set, to
        // 30 dp converted to pixels.
        if (TextUtils.equals(title, context.getString(R.string.ai_training_question_title))) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.textViewTitle.getLayoutParams();
            lp.topMargin = DisplayUtils.dipToPx(context, 30.0F);
            holder.textViewTitle.setLayoutParams(lp);
        }
        holder.textViewTitle.setText(title);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        TeachGroup group = items.get(groupPosition);
        ContentHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.item_teach_content,
                            parent, false);
            holder = new ContentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContentHolder) convertView.getTag();
        }

        String line = group.items.get(childPosition);
        holder.textViewContent.setText(line);
        // The lambda captures this row's group and position, so the listener is reset on every
        // bind of a recycled view.
        holder.imageViewDelete.setOnClickListener(v ->
                removeLine(group, childPosition, v));
        // The delete icon hides only for a blank first line, such as the single blank line left
        // after every line is deleted.
        holder.imageViewDelete.setVisibility(childPosition == 0 && TextUtils.isEmpty(line)
                ? View.INVISIBLE
                : View.VISIBLE);

        // Only the last line offers the new-line icon, and only once it has text, so the icon
        // cannot stack blank lines.
        if (childPosition == group.items.size() - 1) {
            if (!TextUtils.isEmpty(line)) {
                holder.imageViewNewLine.setVisibility(View.VISIBLE);
                holder.imageViewNewLine.setOnClickListener(v ->
                        addLine(group, v));
            } else {
                holder.imageViewNewLine.setVisibility(View.INVISIBLE);
            }
            holder.textViewHint.setVisibility(View.VISIBLE);
            if (groupPosition == 0) {
                holder.textViewHint.setText(questionHint);
            } else {
                holder.textViewHint.setText(answerHint);
            }
        } else {
            holder.imageViewNewLine.setVisibility(View.INVISIBLE);
            holder.textViewHint.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void removeLine(TeachGroup teachGroup, int childPosition, View v) {
        // Uses the int index overload of List.remove, so the line at this position is removed
        // rather than a matching value.
        teachGroup.items.remove(childPosition);
        // Puts back one blank line so the group still has a row to type into.
        if (teachGroup.items.size() == 0) {
            teachGroup.items.add("");
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onLineChange();
        }
    }

    private void addLine(TeachGroup group, View v) {
        // Appends a blank line, which the refresh then shows as the group's new last row.
        group.items.add("");
        notifyDataSetChanged();
        if (listener != null) {
            listener.onLineChange();
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ContentHolder extends BaseViewHolder {

        @BindView(R.id.tv_content_teach)
        TextView textViewContent;
        @BindView(R.id.tv_hint_teach)
        TextView textViewHint;
        @BindView(R.id.iv_delete_teach)
        ImageView imageViewDelete;
        @BindView(R.id.iv_new_line_teach)
        ImageView imageViewNewLine;

        ContentHolder(View root) {
            super(root);
        }
    }

    /**
     * Called after each line is added or deleted, once the list has been refreshed.
     */
    interface LineChangeListener {
        void onLineChange();
    }
}
