/*
 * Renders one list row that shows a post's comment count. onCreateViewHolder inflates the header
 * layout into a ViewHolder. onBindViewHolder casts the holder and the row data, which must be a
 * VideoPostData, and then bindData formats the count into a string resource.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseTemplate;
import mms.BaseViewHolder;
import mms.VideoPostData;

public class CommentHeaderTemplate extends BaseTemplate {
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        com.torsazo.assistant.community.postdetail.templates.CommentHeaderTemplate.ViewHolder holder = createViewHolder(inflater, parent);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // Both casts throw ClassCastException if the adapter passes a holder from another template
        // or data that is not a VideoPostData.
        bindData(((ViewHolder) holder), ((VideoPostData) data));
    }

    public CommentHeaderTemplate(@NonNull Context context, @Nullable VideoPostData data) {
        super(context, data);
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.layout_post_template_comment_header, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindData(@NonNull ViewHolder holder, @NonNull VideoPostData data) {
        // commentNum is supplied as the format argument of community_comment_nums, so a count of
        // 12 is placed wherever that resource puts its placeholder.
        holder.mText.setText(mContext.getString(R.string.community_comment_nums, data.commentNum));
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.comment_num)
        TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
