/*
 * Shows a list of strings in a RecyclerView with one position marked as selected, and reports row
 * taps by position. RecyclerView's create and bind callbacks hand off to createItemViewHolder,
 * which inflates the row layout, and bindItem, which sets the text and the root layout's selected
 * state. setSelectedPosition and setItemClickListener change state that bindItem reads, so the
 * listener must be set before rows are bound; rows bound while it is null get no click handler.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.List;

import mms.BaseViewHolder;

class IndexAdapter extends RecyclerView.Adapter {

  private final List<String> items;
  /**
   * Defaults to 0, so the first row shows as selected until setSelectedPosition is called; a value
   * outside 0..size-1 selects no row.
   */
  private int selectedPosition;
  private ItemClickListener itemClickListener;

  interface ItemClickListener {
    void onItemClick(int index);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindItem(((ViewHolder) holder), position);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  IndexAdapter(List<String> items) {
    // The list is kept by reference, so later changes to it appear only after a notify call.
    this.items = items;
  }

  void setSelectedPosition(int position) {
    this.selectedPosition = position;
    // Redraws every row, because both the previously selected row and the new one must change
    // state.
    notifyDataSetChanged();
  }

  void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @NonNull
  public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.item_support_device_index, parent, false);
    return new ViewHolder(view);
  }

  public void bindItem(@NonNull final ViewHolder holder, final int position) {
    holder.textView.setText(items.get(position));
    holder.rootRl.setSelected(position == selectedPosition);

    if (itemClickListener != null) {
      // The position is captured at bind time; this stays correct because every change in this
      // adapter goes through notifyDataSetChanged, which rebinds all rows.
      holder.itemView.setOnClickListener(temp -> dispatchItemClick(position, temp));
    }
  }

  private void dispatchItemClick(int index, View view) {
    itemClickListener.onItemClick(index);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  static class ViewHolder extends BaseViewHolder {

    @BindView(R.id.rl_index_root)
    RelativeLayout rootRl;

    @BindView(R.id.index)
    TextView textView;

    public ViewHolder(View view) {
      super(view);
    }
  }

}
