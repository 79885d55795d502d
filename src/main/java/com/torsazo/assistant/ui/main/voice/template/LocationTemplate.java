/*
 * Displays a place card with its name and a map image, and starts navigation to the place when
 * tapped. The constructor builds two image transformations once so they can be reused across
 * binds. bindHolder loads the map through Glide with both transformations, shows the name, and
 * attaches a click listener that hands the place's name and coordinates to NavigationApps.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.BusLine;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.Location;
import mms.NavigationApps;

/**
 * Template for location.
 */
public class LocationTemplate extends OnlineBaseTemplate<Location, LocationTemplate.ViewHolder> {
  static class ViewHolder extends OnlineBaseViewHolder {
    @BindView(R.id.location_map)
    ImageView locationMap;
    @BindView(R.id.location_name)
    TextView locationName;
    @BindView(R.id.detail)
    TextView detail;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Built on Glide's bitmap pool, from which the circle crop takes its bitmaps.
   */
  private CropCircleTransformation imageTransform;
  private RoundedCornersTransformation cornerTransform;

  public LocationTemplate(@NonNull Context context, @NonNull BusLine item) {
    super(context, item);

    enableHints();

    cornerTransform = ImageTransforms
        .roundedCornersOfType(context, context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius), 2);
    imageTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
  }

  @Override
  protected ViewHolder newViewHolder(@NonNull View itemView) {
    return new ViewHolder(itemView);
  }

  @Override
  protected void bindHolder(@NonNull ViewHolder holder, @NonNull Location data) {
    final Location.LocationInfo info = data.payload;
    holder.locationName.setText(info.getName());

    String url = info.getMapImageUrl();
    // Only a null URL hides the map; any other value is loaded, with the placeholder shown while
    // loading and on failure.
    if (url == null) {
      holder.locationMap.setVisibility(View.GONE);
    } else {
      holder.locationMap.setVisibility(View.VISIBLE);
      // Glide applies the transformations in the order given: the circle crop first, then the
      // rounded corners.
      Glide.with(context).load(url).asBitmap().placeholder(R.drawable.poi_map_placeholder)
          .error(R.drawable.poi_map_placeholder)
          .transform(imageTransform, cornerTransform).into(holder.locationMap);
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Latitude and longitude are converted with String.valueOf and passed for both coordinate
        // pairs, and the name is reused in three of the slots.
        NavigationApps
            .navigate(context, info.getName(), info.getName(),
                String.valueOf(info.getLatitude()), String.valueOf(info.getLongitude()),
                String.valueOf(info.getLatitude()), String.valueOf(info.getLongitude()),
                2, "", "", info.getName());
      }
    });
  }

  @Override
  public int getShareMode() {
    return 2;
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.layout_template_location;
  }
}
