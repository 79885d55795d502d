/*
 * Shows a post title string in a single text view, which createViewHolder inflates and
 * bindViewHolder fills.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseTemplate;
import mms.BaseViewHolder;

public class TitleTemplate extends BaseTemplate<String, TitleTemplate.ViewHolder> {

    public TitleTemplate(@NonNull Context context, @Nullable String title) {
        super(context, title);
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.layout_post_template_title,
                parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(@NonNull ViewHolder viewHolder, @NonNull String title) {
        // A null or empty title leaves whatever text the view already has.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.mText.setText(title);
        }
    }


    class ViewHolder extends BaseViewHolder {
        /**
         * This annotation resolves the id through com.torsazo.baiding.R, while the binding class
         * looks it up through com.torsazo.log.R.
         */
        @BindView(R.id.text)
        TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
