/*
 * Shows web search results in a list. Each row gets a title, a summary and a source line, and a
 * tap opens the result's web page in the in-app browser. onBindViewHolder reads the item at the
 * position and sets the three texts through DisplayUtils. A result without a page URL only logs an
 * error when tapped.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import mms.SearchData;
import mms.BaseViewHolder;
import mms.BaseTemplateAdapter;
import mms.DisplayUtils;
import mms.LogBuilder;

public class SearchDataListAdapter extends BaseTemplateAdapter<SearchData.Item, SearchDataListAdapter.ViewHolder> {

    public SearchDataListAdapter(@NonNull Context context, @NonNull SearchData.Item[] items) {
        super(context, items);
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.title)
        TextView titleView;
        @BindView(R.id.summary)
        TextView summaryView;
        @BindView(R.id.source)
        TextView sourceView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int orientation) {
        View view = inflater.inflate(R.layout.layout_template_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Taken from the row's own view, so the click listener below has a context to start the
        // browser with.
        Context context = holder.itemView.getContext();
        // position indexes the item array directly and must be below its length.
        final SearchData.Item item = ((SearchData.Item[]) items)[position];

        DisplayUtils.setText(holder.titleView, item.getTitle());
        DisplayUtils.setText(holder.summaryView, item.getSummary());
        DisplayUtils.setText(holder.sourceView, item.getSource());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and an empty string as missing.
                if (!TextUtils.isEmpty(item.getWebPageUrl())) {
                    BrowserActivity.start(context, item.getWebPageUrl());
                } else {
                    LogBuilder.tag("SearchDataListAdapter").error("no [webPageUrl");
                }
            }
        });
    }
}
