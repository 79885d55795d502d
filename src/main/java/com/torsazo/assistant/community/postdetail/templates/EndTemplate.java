/*
 * Renders the closing row of a list from a plain string. The adapter's holder and data pass
 * through onBindViewHolder, which casts them to this template's ViewHolder and to String. bindData
 * then writes the text into the end_text view.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseTemplate;
import mms.BaseViewHolder;

public class EndTemplate extends BaseTemplate {
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        com.torsazo.assistant.community.postdetail.templates.EndTemplate.ViewHolder holder = createViewHolder(inflater, parent);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // A null data value passes the String cast, and the emptiness check in bindData then skips
        // it.
        bindData(((ViewHolder) holder), ((String) data));
    }

    public EndTemplate(@NonNull Context context, @Nullable String data) {
        super(context, data);
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.layout_post_template_end, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindData(@NonNull ViewHolder holder, @NonNull String data) {
        // On null or empty text the view keeps what it already showed, which for a reused holder
        // is the last string bound to it or the layout's default.
        if (!TextUtils.isEmpty(data)) {
            holder.mText.setText(data);
        }
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.end_text)
        TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
