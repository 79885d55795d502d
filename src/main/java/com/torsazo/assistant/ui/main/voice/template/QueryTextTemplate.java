/*
 * Shows the user's query text as a chat item in a RecyclerView. onCreateViewHolder inflates the
 * query-text layout into a holder. onBindViewHolder casts the holder and data and copies the
 * query's text into the holder's TextView.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseTemplate;
import mms.BaseViewHolder;
import mms.ChatItem;
import mms.QueryText;

/**
 * Simple query text.
 */
public class QueryTextTemplate extends BaseTemplate implements ChatItem {
  public QueryTextTemplate(@NonNull Context context, @NonNull QueryText data) {
    super(context, data);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
    // This throws ClassCastException unless the holder came from this template's createViewHolder
    // and the data is a QueryText.
    bindViewHolder((ViewHolder) holder, (QueryText) data);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
    // Passing false for attachToRoot leaves attaching the row to the RecyclerView; the parent is
    // still used to resolve layout parameters.
    return new ViewHolder(inflater.inflate(R.layout.layout_template_query_text, parent, false));
  }

  protected void bindViewHolder(@NonNull ViewHolder vh, @NonNull QueryText data) {
    // Setting the text on every bind overwrites whatever a reused holder showed before.
    vh.textTv.setText(data.text);
  }

  static class ViewHolder extends BaseViewHolder {
    @BindView(R.id.text) TextView textTv;

    ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
