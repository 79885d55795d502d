/*
 * Shows a placeholder card while stream content loads. The holder's layout is inflated, and on
 * each bind the title placeholder is shown or hidden per the constructor flag and the shimmer
 * animation is started.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.torsazo.baiding.R;

import mms.BaseCardTemplate;
import mms.BaseViewHolder;

public class OnLoadingCardTemplate extends BaseCardTemplate {

    /**
     * Fixed at construction; every bind applies it to the title placeholder.
     */
    private boolean showTitle;

    @Override
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        bindLoading((ViewHolder) holder, ((String) o));
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.shimmer_layout)
        ShimmerFrameLayout mShimmerFrameLayout;
        @BindView(R.id.shimmer_title)
        View mTitleView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public OnLoadingCardTemplate(@NonNull Context context, @Nullable String object, boolean showTitle) {
        super(context, object);
        this.showTitle = showTitle;
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates through the template's own context instead of the passed inflater. attachToRoot
        // false leaves adding the view to the RecyclerView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.card_onloading, parent, false);
        return new ViewHolder(convertView);
    }

    /**
     * The data string is only forwarded to the parent bind; nothing here displays it.
     */
    protected void bindLoading(@NonNull ViewHolder holder, @NonNull String data) {
        super.bindViewHolder(holder, data);
        holder.mTitleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // Started on every bind; nothing in this class stops the animation.
        holder.mShimmerFrameLayout.startShimmerAnimation();
    }

    @Override
    public String getTemplateName() {
        return "OnLoadingCard";
    }
}
