/*
 * Shows news items as rows with title, first tag, source, time and a preview image. Tapping a row
 * opens the item's URL in BrowserActivity. As in the hotel list, the constructor builds a circle
 * crop and a rounded-corner transform once, and every bind reuses them. Each optional part is
 * shown or hidden on every bind, so recycled rows keep nothing from their earlier item.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.BaseCardAdapter;
import mms.BaseViewHolder;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.DateUtils2;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.NewsCard;

public class NewsListAdapter extends BaseCardAdapter<NewsCard.News, NewsListAdapter.ViewHolder> {
  private CropCircleTransformation previewTransform;
  private RoundedCornersTransformation roundedCorners;

  public NewsListAdapter(@NonNull Context context, @NonNull NewsCard.News[] news) {
    super(context, news);
    roundedCorners = ImageTransforms.createRoundedCorners(context,
        context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
    previewTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(inflater.inflate(R.layout.layout_template_news_item, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder hodler, int position) {
    super.onBindViewHolder(hodler, position);
    final NewsCard.News news = items[position];

    hodler.titleView.setText(news.getTitle());
    // Only the first tag is shown. A null or empty tag array hides the tag view.
    if (news.getTags() != null && news.getTags().length > 0) {
      hodler.tagView.setVisibility(View.VISIBLE);
      hodler.tagView.setText(news.getTags()[0]);
    } else {
      hodler.tagView.setVisibility(View.GONE);
    }
    hodler.sourceView.setText(news.getSource());

    // A time of zero or less hides the time view. A positive value is multiplied by 1000 before
    // DateUtils2.format, so 1500 becomes 1500000.
    if (news.getTime() > 0) {
      hodler.timeView.setVisibility(View.VISIBLE);
      hodler.timeView.setText(DateUtils2.format(context, news.getTime() * 1000));
    } else {
      hodler.timeView.setVisibility(View.GONE);
    }

    // Only the first image is loaded. The default drawable is the placeholder and the error image,
    // and the picture is circle-cropped and then rounded.
    if (news.getImages() != null && news.getImages().length > 0) {
      Glide.with(context)
          .load(news.getImages()[0])
          .asBitmap()
          .placeholder(R.drawable.news_default)
          .error(R.drawable.news_default)
          .transform(previewTransform, roundedCorners)
          .into(hodler.previewImage);
    } else {
      // With no images, the local default drawable gets rounded corners only.
      Glide.with(context)
          .load(R.drawable.news_default)
          .asBitmap()
          .transform(roundedCorners)
          .into(hodler.previewImage);
    }

    // Set on each bind so a recycled row opens its current item. There is no onItemClicked report
    // here.
    hodler.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        BrowserActivity.start(context, news.getUrl());
      }
    });
  }

  public static class ViewHolder extends BaseViewHolder {
    @BindView(com.torsazo.log.R.id.title) public TextView titleView;

    @BindView(R.id.tag) public TextView tagView;

    @BindView(com.torsazo.log.R.id.time) public TextView timeView;

    @BindView(R.id.source) public TextView sourceView;

    @BindView(R.id.preview) public ImageView previewImage;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
