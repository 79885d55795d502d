/*
 * Shows a plain text answer as a received-text bubble. createViewHolder inflates the layout
 * against the parent without attaching it, and bindText copies the item's text into the one bound
 * view.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseViewHolder;
import mms.ItemTemplate;
import mms.TextAnswerItem;

/**
 * 简单的文字回答
 */
public class SimpleTextAnswerTemplate extends ItemTemplate<TextAnswerItem, SimpleTextAnswerTemplate.ViewHolder> {

    public SimpleTextAnswerTemplate(
            @NonNull Context context,
            @NonNull TextAnswerItem datum
    ) {
        super(context, datum);
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false lets parent supply layout params while leaving the attachment to whoever
        // owns the holder.
        return new ViewHolder(inflater.inflate(R.layout.layout_template_received_text, parent, false));
    }

    @Override
    protected void bindText(@NonNull ViewHolder holder, @NonNull TextAnswerItem item) {
        holder.textTv.setText(item.text);
    }

    /**
     * Package-private, so only templates in this package can create or read it. textTv is set by
     * the binding class.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.display_text)
        TextView textTv;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
