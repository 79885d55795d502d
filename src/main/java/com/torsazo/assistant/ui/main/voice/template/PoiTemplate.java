/*
 * Renders a point-of-interest answer as a card with an entry list and an optional map image. The
 * card uses the same layout and the same map handling as the navigation card. The constructor
 * builds the image transforms and reads the route title, which becomes the list adapter's header.
 * bindData and applyCardBackground both go through bindViewHolder: it applies the parent's
 * background, binds the entries and shows or hides the map.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.adapter.PoiEntryListAdapater;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.BusLine;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.PoiSegment;
import mms.RecyclerAdapter;

public class PoiTemplate extends ClientDataTemplate {
  private RoundedCornersTransformation cornerTransform;
  private CropCircleTransformation imageTransform;
  private String headerText;

  public PoiTemplate(@NonNull Context context, @NonNull BusLine busLine) {
    super(context, busLine);
    cornerTransform = ImageTransforms.roundedCorners(context,
        context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius), 2);
    imageTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
    // A bus line without a route gives an empty header instead of failing.
    headerText = busLine.getRoute() != null ? busLine.getRoute().title : "";
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.layout_template_poi_navi;
  }

  @Override
  public OnlineBaseTemplate.OnlineBaseViewHolder wrapViewHolder(@NonNull View root) {
    return createViewHolder(root);
  }

  @Override
  public void bindData(@NonNull OnlineBaseViewHolder rootViewHolder,
                       @NonNull Object segment) {
    bindViewHolder(((ViewHolder) rootViewHolder), ((PoiSegment) segment));
  }

  @Override
  public void applyCardBackground(@NonNull ClientDataTemplate.ViewHolder vh,
                                  @NonNull BusLine.Segment segment) {
    // Any call to the background hook runs the full bind. bindViewHolder calls the parent's
    // applyCardBackground directly, so this override is not re-entered.
    bindViewHolder(((ViewHolder) vh), ((PoiSegment) segment));
  }

  @Override
  public DisplayOptions createOptions() {
    DisplayOptions options = super.createOptions();
    options.flushTop = true;
    return options;
  }

  protected ViewHolder createViewHolder(@NonNull View root) {
    return new ViewHolder(root);
  }

  @Override
  public RecyclerAdapter createAdapter(@NonNull Object[] entries) {
    // The cast throws ClassCastException unless the array's runtime type is PoiSegment.Entry[].
    return createAdapter((PoiSegment.Entry[]) entries);
  }

  protected RecyclerAdapter createAdapter(@NonNull PoiSegment.Entry[] entries) {
    return new PoiEntryListAdapater(context, entries, headerText);
  }

  @SuppressWarnings("WeakerAccess")
  protected void bindViewHolder(@NonNull ViewHolder vh,
                                @NonNull PoiSegment segment) {
    // This must be the parent's version. Calling this class's applyCardBackground from here would
    // loop back into bindViewHolder.
    super.applyCardBackground(vh, segment);
    bindList(vh, segment.content.getEntries());
    String url = segment.content.getMapUrl();
    // Both branches set visibility, so a reused holder whose new segment has a null map URL hides
    // the old map.
    if (url == null) {
      vh.mapPicture.setVisibility(View.GONE);
    } else {
      vh.mapPicture.setVisibility(View.VISIBLE);
      // The same drawable serves both while loading and on error. The circle crop runs before the
      // corner rounding.
      Glide.with(context).load(url).asBitmap()
          .placeholder(R.drawable.poi_map_placeholder)
          .error(R.drawable.poi_map_placeholder)
          .transform(imageTransform, cornerTransform)
          .into(vh.mapPicture);
    }
  }

  static class ViewHolder extends ClientDataTemplate.ViewHolder {
    @BindView(R.id.map_picture) ImageView mapPicture;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
