/*
 * Renders a row showing the no_comment string resource. It reuses the footer layout and its
 * footer_text view. On every bind it replaces the text with that string, whatever post data
 * arrives.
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

public class NoCommentTemplate extends BaseTemplate {
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        com.torsazo.assistant.community.postdetail.templates.NoCommentTemplate.ViewHolder holder = createViewHolder(inflater, parent);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // The data must be a VideoPostData for the cast to pass, even though bindData never reads
        // its fields.
        bindData(((ViewHolder) holder), ((VideoPostData) data));
    }

    public NoCommentTemplate(@NonNull Context context, @Nullable VideoPostData data) {
        super(context, data);
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // This is the same layout FooterTemplate inflates, so the footer_text binding of the
        // ViewHolder matches it.
        View itemView = inflater.inflate(R.layout.layout_post_template_footer, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindData(@NonNull ViewHolder holder, @NonNull VideoPostData data) {
        // Setting the text on each bind, rather than once at creation, overwrites whatever a
        // reused holder last displayed.
        holder.mText.setText(mContext.getResources().getString(R.string.no_comment));
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.footer_text)
        TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
