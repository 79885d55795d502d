/*
 * Shows daily recommendation cards in a RecyclerView and handles taps on them. Each row loads its
 * icon through Glide and rounds its corners. Tapping the row broadcasts the item's params locally
 * under action.SEND_QUERY and records a tracking event. Tapping the box icon sends a card-stream
 * add or remove request, chosen by the item's liked flag. Results arrive on the main thread, where
 * a success flips liked and swaps the icon, and a failure is only logged.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import mms.BaseViewHolder;
import mms.BindResult;
import mms.CardStreamRequest;
import mms.CardStreamService;
import com.google.gson.Gson;
import mms.Logger;
import mms.RecommendData;
import mms.Tracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendDayAdapter extends RecyclerView.Adapter {
  private static final String logTag = "RecommendDayAdapter";
  /**
   * Starts empty, so getItemCount is 0 before setItems is called.
   */
  private List<RecommendData.RecommendItem> items = new ArrayList<>();

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int pos) {
    return createRecommendHolder(parent, pos);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
    bindRecommendHolder((RecommendHolder) holder, pos);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Stores the given list itself and redraws all rows.
   */
  public void setItems(List<RecommendData.RecommendItem> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @NonNull
  public RecommendHolder createRecommendHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_recommend_layout, parent, false);
    return new RecommendHolder(v);
  }

  public void bindRecommendHolder(@NonNull RecommendHolder holder, int position) {
    // Only the first row shows the header block.
    if (position == 0) {
      holder.rlRecommend.setVisibility(View.VISIBLE);
    } else {
      holder.rlRecommend.setVisibility(View.GONE);
    }
    final Context context = holder.itemView.getContext();
    final RecommendData.RecommendItem item = items.get(position);
    // Integer.MIN_VALUE keeps the image at its original size
    Glide.with(context).load(item.iconUrl).asBitmap().into(new SimpleTarget<Bitmap>(
        Integer.MIN_VALUE, Integer.MIN_VALUE) {
      // Glide delivers the loaded bitmap here; it is wrapped in a drawable whose corner radius is
      // the small common spacing dimension.
      @Override
      public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        Resources res = context.getResources();
        float cornerRadius = res.getDimensionPixelSize(R.dimen.health_common_space_small);
        RoundedBitmapDrawable roundedBitmapDrawable =
            RoundedBitmapDrawableFactory.create(res, resource);
        roundedBitmapDrawable.setCornerRadius(cornerRadius);
        holder.ivRecomIcon.setImageDrawable(roundedBitmapDrawable);
      }
    });
    holder.tvRecomSing.setText(item.title);
    // Brackets are stripped from the names' string form, so names printing as [A, B] show as A, B.
    holder.tvRecomName.setText(item.names.toString().replace("[", "").replace("]", ""));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sent through LocalBroadcastManager, so only receivers registered in this app get the
        // item's params.
        Intent intent = new Intent("action.SEND_QUERY");
        intent.putExtra("params", item.params);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Tracker.getInstance().track("device", "daily_play", "daily_recommend", new Gson().toJson(item), null);
      }
    });
    // The icon reflects liked at bind time; the response handlers update it later.
    if (item.liked) {
      holder.boxRecomIcon.setImageResource(R.drawable.ic_recommend_music_v);
    } else {
      holder.boxRecomIcon.setImageResource(R.drawable.ic_recommend_music);
    }
    holder.boxRecomIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendRecommendAction(item, holder.boxRecomIcon);
      }
    });
  }

  private void sendRecommendAction(@NonNull final RecommendData.RecommendItem item,
                                   final ImageView boxView) {
    // The request carries the account wwid and a single article content whose data is the item's
    // params and whose timestamp is the send time.
    CardStreamService cardStreamService = new CardStreamService();
    CardStreamRequest request = new CardStreamRequest();
    request.wwid = AccountSession.getWwid();
    request.service = "vpa_cardstream";
    ArrayList<CardStreamRequest.CardStreamContent> action = new ArrayList<>();
    CardStreamRequest.CardStreamContent content = new CardStreamRequest.CardStreamContent();
    content.data = item.params;
    content.type = "cardstream_content";
    content.category = "article";
    content.timestamp = System.currentTimeMillis();
    content.title = item.title;
    content.extra = "";
    action.add(content);
    request.content = action;
    // An item not yet liked sends addAction, otherwise removeAction; both run on the io scheduler
    // and report back on the main thread, where the box icon may be changed.
    if (!item.liked) {
      cardStreamService.addAction(request).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(result -> onActionSent(item, boxView, result),
              error -> logSendError(error)
          );
    } else {
      cardStreamService.removeAction(request).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(result -> onActionUndone(item, boxView, result),
              error -> logUndoError(error)
          );
    }

  }

  private void onActionSent(RecommendData.RecommendItem item,
                            ImageView boxView, BindResult r) {
    // A null or unsuccessful result leaves the icon and liked unchanged, so a later tap sends the
    // same add request again.
    if (r != null && r.isSuccess()) {
      Logger.d(logTag, "success send a action %s", item.params);
      boxView.setImageResource(R.drawable.ic_recommend_music_v);
      item.liked = true;
    }
  }

  private void logSendError(Throwable e) {
    Logger.e(logTag, "error send action.", e);
  }

  private void onActionUndone(RecommendData.RecommendItem item,
                              ImageView boxView, BindResult r) {
    // Mirror of onActionSent for removal: on success the icon goes back to the plain one and liked
    // becomes false.
    if (r != null && r.isSuccess()) {
      Logger.d(logTag, "success send a action %s", item.params);
      boxView.setImageResource(R.drawable.ic_recommend_music);
      item.liked = false;
    }
  }

  private void logUndoError(Throwable e) {
    Logger.e(logTag, "error send action.", e);
  }

  static class RecommendHolder extends BaseViewHolder {
    @BindView(R.id.iv_recom_icon)
    ImageView ivRecomIcon;
    @BindView(R.id.tv_recom_sing)
    TextView tvRecomSing;
    @BindView(R.id.tv_recom_name)
    TextView tvRecomName;
    @BindView(R.id.box_recom_icon)
    ImageView boxRecomIcon;
    @BindView(R.id.day_recommended_rl)
    View rlRecommend;

    public RecommendHolder(View itemView) {
      super(itemView);
    }
  }
}
