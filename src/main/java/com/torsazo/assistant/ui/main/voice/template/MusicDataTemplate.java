/*
 * Shows a music card for the first item of a MusicData payload and handles play, resume and
 * collect actions. bindHolder fills the cover, the texts and the source views, and sets a click
 * listener. Playing by click or through resumePlayback goes through sendPlayIntent, a local
 * broadcast carrying the track title and a URL that prefers the payload's play URL over the item's
 * own. onOneboxClicked posts a collect action describing the card to ActionService on an IO thread
 * and handles the outcome on the main thread.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;
import com.torsazo.log.Properties;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.ActionParams;
import mms.ActionRequest;
import mms.ActionService;
import mms.AccountSession;
import mms.BindResult;
import mms.BusLine;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.Logger;
import mms.MusicData;
import mms.MusicData.MusicItem;
import mms.SourceBinder;
import mms.Tracker;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Player template for music resources.
 */
public class MusicDataTemplate extends OnlineBaseTemplate<MusicData<MusicItem>, MusicDataTemplate.ViewHolder> {
  static class ViewHolder extends OnlineBaseViewHolder {
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(com.torsazo.log.R.id.title)
    TextView title;
    @BindView(R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.source_logo)
    ImageView sourceLogo;
    @BindView(R.id.source_text)
    TextView sourceText;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Built once in the constructor and reused for every cover load, applied after the circle crop.
   */
  private RoundedCornersTransformation cornerTransform;
  private CropCircleTransformation imageTransform;

  public MusicDataTemplate(@NonNull Context context, @NonNull BusLine item) {
    super(context, item);

    enableHints();

    cornerTransform = ImageTransforms.roundedCorners(context,
        context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
    imageTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
  }

  @Override
  protected ViewHolder newViewHolder(@NonNull View itemView) {
    return new ViewHolder(itemView);
  }

  @Override
  public void onOneboxClicked(BusLine segment) {
    MusicData musicData = (MusicData) segment.getData();

    ActionService service = new ActionService();
    ActionRequest request = new ActionRequest();
    ActionRequest.ActionEvent action = new ActionRequest.ActionEvent();

    request.wwid = AccountSession.getWwid();
    request.service = "vpa";

    action.action = "collect";

    request.content = new ArrayList<ActionRequest.ActionEvent>();

    String tmp = segment.getType();
    // The type is split on dots and its second part becomes the app id, so "a.music.x" gives
    // "music", while a type without a dot is used whole.
    String[] shortName = tmp.split("\\.");
    String appId = shortName.length > 1 ? shortName[1] : tmp;

    action.client = "android_vpa";
    action.appId = appId;
    action.timestamp = System.currentTimeMillis();

    // append music information
    if (musicData != null && ((MusicData.MusicPayload) musicData.payload).getItems() != null
        && ((MusicItem[]) ((MusicData.MusicPayload) musicData.payload).getItems()).length > 0) {
      final MusicItem firstItem = ((MusicItem[]) ((MusicData.MusicPayload) musicData.payload)
          .getItems())[0];

      ActionParams tips = new ActionParams();
      tips.subtitle = firstItem.getSubtitle();
      tips.coverUrl = firstItem.getCoverUrl();
      tips.title = firstItem.getTitle();

      action.url = firstItem.getUrl();
      // The extra holds the first item's title, subtitle and cover URL, serialized as a JSON
      // string.
      action.extra = JSON.toJSONString(tips);
    }

    request.content.add(action);

    // The request runs on the IO scheduler and both callbacks run on the main thread, where the
    // Toast is shown.
    service.postAction(request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> onCollectSuccess(result),
            e -> onCollectError(e));
  }

  private void onCollectSuccess(final BindResult result) {
    // A null or unsuccessful result is dropped without any message; only errors are logged.
    if (result != null && result.isSuccess()) {
      Logger.info("MusicDataTemplate", "success send a action %s");
      Toast.makeText(context, R.string.already_collected, Toast.LENGTH_LONG).show();
    }
  }

  private static void onCollectError(Throwable e) {
    Logger.infoWithCause("MusicDataTemplate", "error send action.", e);
  }

  @Override
  protected void bindHolder(@NonNull ViewHolder holder, @NonNull MusicData<MusicItem> data) {
    final MusicItem[] musicItems = data.payload.getItems();

    // With no items the card is left as it was, with no new image, text or click listener.
    if (musicItems == null || musicItems.length == 0) {
      return;
    }
    // Uses the holder's view context rather than the template's, both for Glide and for the click
    // handler.
    final Context context = holder.itemView.getContext();
    final MusicItem musicItem = musicItems[0];

    Glide.with(context)
        .load(musicItem.getCoverUrl())
        .asBitmap().placeholder(R.drawable.preview_music_default).error(R.drawable.preview_music_default)
        .transform(imageTransform, cornerTransform)
        .into(holder.logo);

    holder.title.setText(musicItem.getTitle());
    holder.subtitle.setText(musicItem.getSubtitle());
    SourceBinder.bindSource(holder.sourceText, holder.sourceLogo, data.sourceName, data.sourceLogoUrl,
        data.sourceLink);

    holder.itemView.setOnClickListener(view -> onPlayClick(data, context, musicItem, view));
  }

  private void onPlayClick(MusicData<MusicItem> data, Context context, MusicItem musicItem,
      View view) {
    // The same URL choice made in sendPlayIntent is logged below, so analytics and playback agree
    // on which URL was used.
    final String url = ((MusicData.MusicPayload) data.payload).getPlayUrl();

    sendPlayIntent(context, musicItem, url);

    // do analytics.
    Properties properties = new Properties();
    properties.put("message_id", cardType);
    properties.put("music_url", (TextUtils.isEmpty(url) ? musicItem.getUrl() : url));
    Tracker.getInstance().logEvent("onebox", "play_music", "main", null, properties);
  }

  /**
   * Plays the first music item of the card.
   */
  @Override
  public void resumePlayback() {
    super.resumePlayback();

    // Reads the data back from the template's item, which is cast to a BusLine carrying MusicData.
    MusicData<MusicItem> musicData = (MusicData<MusicItem>) ((BusLine) getItem())
        .getData();
    if (musicData != null) {
      final MusicItem[] items = (MusicItem[]) ((MusicData.MusicPayload) musicData.payload)
          .getItems();
      if (items != null && items.length > 0) {
        sendPlayIntent(context, items[0], ((MusicData.MusicPayload) musicData.payload).getPlayUrl());
      }
    }
  }

  private void sendPlayIntent(final Context context, final MusicItem musicItem, String url) {
    // Falls back to the item's own URL when the payload play URL is null or empty.
    if (TextUtils.isEmpty(url)) {
      url = musicItem.getUrl();
    }
    Intent playIntent = new Intent("action.PLAY_MUSIC");
    playIntent.putExtra("music_name", musicItem.getTitle());
    playIntent.putExtra("url", url);
    LocalBroadcastManager.getInstance(context).sendBroadcast(playIntent);
  }

  @Override
  public int getShareMode() {
    return 1;
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.layout_template_music;
  }

  @Override
  public boolean isShowingHint() {
    return false;
  }
}
