/*
 * Shows a poetry answer as a single image card. The constructor builds two image transforms once
 * and reuses them for every bind. bindData casts the holder and segment, and bindViewHolder loads
 * the segment's image URL through Glide as a bitmap into the holder's one ImageView.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.BusLine;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.PoetrySegment;

/**
 * poetry template view.
 */

public class PoetryTemplate extends OnlineBaseTemplate {
  /**
   * Built once and applied in the order given to transform: first the circle crop, then rounding
   * with the card corner radius.
   */
  private RoundedCornersTransformation cornerTransform;
  private CropCircleTransformation imageTransform;

  public PoetryTemplate(@NonNull Context context, @NonNull BusLine busLine) {
    super(context, busLine);
    enableHints();
    cornerTransform = ImageTransforms.roundedCorners(context,
        context.getResources().getDimensionPixelSize(R.dimen.common_card_corner_radius), 1);
    imageTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
  }

  @Override
  public OnlineBaseViewHolder wrapViewHolder(@NonNull View root) {
    return createViewHolder(root);
  }

  @Override
  public void bindData(@NonNull OnlineBaseViewHolder rootViewHolder,
                       @NonNull Object content) {
    bindViewHolder(((ViewHolder) rootViewHolder), (PoetrySegment) content);
  }

  protected ViewHolder createViewHolder(@NonNull View root) {
    return new ViewHolder(root);
  }

  protected void bindViewHolder(@NonNull ViewHolder vh,
                                @NonNull PoetrySegment content) {
    // One default drawable serves both as the placeholder while loading and as the error image, so
    // a failed load still leaves the card showing a picture.
    Glide.with(context).load(content.content.imageUrl).asBitmap()
        .error(R.drawable.restaurant_default_preview)
        .placeholder(R.drawable.restaurant_default_preview)
        .transform(imageTransform, cornerTransform).into(vh.mImage);
  }

  @Override
  public int getShareMode() {
    return 2;
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.layout_template_image;
  }

  public static class ViewHolder extends OnlineBaseTemplate.OnlineBaseViewHolder {

    @BindView(R.id.image_content) ImageView mImage;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
