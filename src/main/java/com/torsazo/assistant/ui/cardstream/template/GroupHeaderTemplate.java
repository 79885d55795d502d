/*
 * Renders a section header in the card stream from a plain string. createViewHolder inflates the
 * header layout, and bindViewHolder writes the string into the tips view.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseItemTemplate;
import mms.BaseViewHolder;

public class GroupHeaderTemplate extends BaseItemTemplate {

    public GroupHeaderTemplate(@NonNull Context context, @NonNull String object) {
        super(context, object);
    }

    /**
     * Inflates with attachToRoot false, which leaves adding the view to the RecyclerView.
     */
    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_card_template_group_header, parent, false);
        return new ViewHolder(view);
    }

    protected void bindTips(@NonNull ViewHolder holder, @NonNull String text) {
        // An empty string leaves the text unchanged, so a recycled holder may still show the
        // previous header's text.
        if (!TextUtils.isEmpty(text)) {
            holder.tips.setText(text);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object object) {
        bindTips(((ViewHolder) holder), ((String) object));
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its template instance.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tips)
        TextView tips;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
