/*
 * Renders a footer row from a string. The layout_post_template_footer layout is inflated into a
 * ViewHolder, and bound text replaces the content of the footer_text view only when it is
 * non-empty.
 */
package com.torsazo.assistant.community.postdetail.templates;

import android.support.annotation.NonNull;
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

public class FooterTemplate extends BaseTemplate {
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        com.torsazo.assistant.community.postdetail.templates.FooterTemplate.ViewHolder holder = createViewHolder(inflater, parent);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        bindData(((ViewHolder) holder), ((String) data));
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.layout_post_template_footer, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindData(@NonNull ViewHolder holder, @NonNull String data) {
        // Null or empty text leaves the previous content in place, so a reused holder can still
        // show an earlier footer.
        if (!TextUtils.isEmpty(data)) {
            holder.mText.setText(data);
        }
    }

    /**
     * The only constructor is protected and passes null for both context and data to the base, so
     * instances come only from subclasses or from this package.
     */
    protected FooterTemplate() {
        super(null, null);
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.footer_text)
        TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
