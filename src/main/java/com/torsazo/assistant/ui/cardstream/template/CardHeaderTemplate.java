/*
 * Shows a header row above the card stream whose only content is a tips text. createViewHolder
 * inflates the header layout and wraps it in the inner ViewHolder. bind casts the row's data to a
 * String and writes it into that view.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseHeaderTemplate;
import mms.BaseViewHolder;

public class CardHeaderTemplate extends BaseHeaderTemplate {

    protected CardHeaderTemplate() {
        super(null, null);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // data must be a String; any other type fails the cast.
        bindTips((ViewHolder) holder, (String) data);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.layout_card_template_header, parent, false);
        return new ViewHolder(view);
    }

    protected void bindTips(@NonNull ViewHolder holder, @NonNull String tips) {
        // An empty or null tips leaves the text a recycled holder already shows.
        if (!TextUtils.isEmpty(tips)) {
            holder.tips.setText(tips);
        }
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tips)
        TextView tips;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
