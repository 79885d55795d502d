/*
 * Lists scene items in a RecyclerView, with each row showing an icon chosen by the scene's type
 * and the scene's name, and reports taps by adapter position. Scenes are appended one at a time
 * through addScene, which redraws the list, and read back by index through getScene, so a listener
 * can map a tapped position to its SceneItem. Rows are inflated without a parent and then given
 * explicit layout params.
 */
package com.torsazo.assistant.iot;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.assistant.data.network.model.SceneItem;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.BaseViewHolder;
import com.bumptech.glide.Glide;
import mms.SceneIconMapper;

class SceneAdapter extends RecyclerView.Adapter {

  interface SceneItemClickListener {
    void onItemClick(int index);
  }

  /**
   * Starts empty, so getItemCount is 0 until addScene is called.
   */
  private List<SceneItem> scenes = new ArrayList<>();
  private SceneItemClickListener itemClickListener;

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindItem(((ViewHolder) holder), position);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  public void setItemClickListener(SceneItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public SceneItem getScene(int index) {
    return scenes.get(index);
  }

  public void addScene(SceneItem scene) {
    scenes.add(scene);
    notifyDataSetChanged();
  }

  @NonNull
  public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflating with a null parent drops the root's layout params from the layout file, so the
    // width is set here to fill the list and the height to wrap the content.
    View view = View.inflate(parent.getContext(), R.layout.layout_add_scene_item, null);
    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(layoutParams);
    return new ViewHolder(view);
  }

  public void bindItem(@NonNull final ViewHolder holder, int position) {
    Context context = holder.itemView.getContext();
    SceneItem scene = scenes.get(position);
    Glide.with(context)
        .load(SceneIconMapper.getIconRes(scene.getType(), false))
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .into(holder.icon);
    holder.name.setText(scene.getName());

    // The click handler is set on every row, and the listener is checked only when a tap happens,
    // so a listener set after binding still receives taps.
    holder.itemView.setOnClickListener(temp -> onItemClicked(holder, temp));
  }

  private void onItemClicked(ViewHolder holder, View view) {
    if (itemClickListener != null) {
      // The position is read at tap time, so it reflects later additions. It is
      // RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter or a data change has
      // not been laid out yet.
      itemClickListener.onItemClick(holder.getAdapterPosition());
    }
  }

  @Override
  public int getItemCount() {
    return scenes.size();
  }

  class ViewHolder extends BaseViewHolder {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
