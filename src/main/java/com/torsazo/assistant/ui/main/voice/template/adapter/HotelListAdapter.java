/*
 * Shows an array of hotel entries as list rows: preview image, name, score, tag, an area or
 * distance line, and a price. Tapping a row opens the hotel's page. The constructor builds two
 * Glide transforms once, and every bind reuses them. onBindViewHolder runs the base binding and
 * then fills the ViewHolder fields. Those fields are assigned by
 * HotelListAdapter$ViewHolder_ViewBinding. Every branch sets text or visibility explicitly, so a
 * recycled row keeps nothing from its previous hotel.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import mms.HotelCard;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;

public class HotelListAdapter extends BaseCardAdapter<HotelCard.Hotel, HotelListAdapter.ViewHolder> {
  /**
   * Circle crop drawn from Glide's bitmap pool. It is applied only to images loaded from a URL.
   */
  private CropCircleTransformation previewTransform;
  /**
   * Rounded corners whose radius comes from the common card image radius dimension. Both the
   * default and the remote images use it.
   */
  private RoundedCornersTransformation roundedCorners;

  public HotelListAdapter(@NonNull Context context,
                          @NonNull HotelCard.Hotel[] hotels) {
    super(context, hotels);
    roundedCorners = ImageTransforms.createRoundedCorners(context,
        context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
    previewTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(inflater.inflate(R.layout.layout_template_hotel_item, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // Base binding runs before this row's fields are filled.
    super.onBindViewHolder(holder, position);
    final HotelCard.Hotel hotel = items[position];

    String previewUrl = hotel.getImageUrl();
    // A null or empty URL loads the default drawable with rounded corners only. No placeholder or
    // error image is needed because the drawable is local.
    if (TextUtils.isEmpty(previewUrl)) {
      Glide.with(context)
          .load(R.drawable.restaurant_default_preview)
          .asBitmap()
          .transform(roundedCorners)
          .into(holder.preview);
    } else {
      // A remote image shows the default drawable while loading and again on failure. It is
      // circle-cropped first, then rounded.
      Glide.with(context)
          .load(previewUrl)
          .asBitmap()
          .placeholder(R.drawable.restaurant_default_preview)
          .error(R.drawable.restaurant_default_preview)
          .transform(previewTransform, roundedCorners)
          .into(holder.preview);
    }

    holder.title.setText(hotel.getName());

    // Only an exact 0.0f hides the score. Any other value, such as 4.5f, is shown through the
    // hotel_score format string.
    if (hotel.getScore() == 0.0f) {
      holder.score.setVisibility(View.GONE);
    } else {
      holder.score.setVisibility(View.VISIBLE);
      holder.score.setText(context.getString(R.string.hotel_score, hotel.getScore()));
    }

    holder.tag.setText(hotel.getTag());

    String area = hotel.getArea();
    String subArea = hotel.getSubArea();
    String distanceLevel = hotel.getDistanceLevel();
    // For ">5km" the distance text is left out and area is built from area and subArea. An empty
    // area takes subArea alone, two non-empty values are joined through hotel_distance_area, and
    // an area with no subArea stays as it is.
    if (">5km".equals(hotel.getDistanceLevel())) {
      //get area, sub_area first
      if (TextUtils.isEmpty(area)) {
        area = subArea;
      } else if (!TextUtils.isEmpty(subArea)) {
        area = context.getString(R.string.hotel_distance_area, area, subArea);
      }
    } else if (!TextUtils.isEmpty(distanceLevel)) {
      if (TextUtils.isEmpty(area)) {
        area = distanceLevel;
      } else {
        area = context.getString(R.string.hotel_distance_area, area, distanceLevel);
      }
    }
    holder.distanceArea.setText(area);

    String priceText = hotel.getPrice();
    if (!TextUtils.isEmpty(priceText)) {
      // Strips every occurrence of the money symbol and plus strings, leaving only the number for
      // the price view. The prefix and suffix views sit around it.
      String price = priceText.replace(context.getString(R.string.money_symbol), "")
              .replace(context.getString(R.string.hotel_plus),"");
      // A price that is "0" after stripping hides the price group, just as a missing price does.
      if (!TextUtils.equals("0", price)) {
        setPriceVisibility(holder, View.VISIBLE);
        holder.price.setText(price);
      } else {
        setPriceVisibility(holder, View.GONE);
      }
    } else {
      setPriceVisibility(holder, View.GONE);
    }

    // The listener is set again on each bind, so a recycled row opens the hotel it now shows.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        BrowserActivity.start(context, hotel.getUrl());

        // Reports the hotel id to the base adapter after the browser is started.
        onItemClicked(hotel.getId());
      }
    });
  }

  /**
   * Keeps the price, its prefix and its suffix shown or hidden together, so a lone symbol never
   * remains.
   */
  private void setPriceVisibility(ViewHolder holder, int visible) {
    holder.price.setVisibility(visible);
    holder.pricePrefix.setVisibility(visible);
    holder.priceSuffix.setVisibility(visible);
  }

  /**
   * Fields are public so the generated binding class can assign and clear them.
   */
  public static class ViewHolder extends BaseViewHolder {
    /**
     * The title id comes from com.torsazo.log.R. The other ids come from this app's R.
     */
    @BindView(com.torsazo.log.R.id.title) public TextView title;

    @BindView(R.id.preview) public ImageView preview;

    @BindView(R.id.tag) public TextView tag;

    @BindView(R.id.score) public TextView score;

    @BindView(R.id.distance_area) public TextView distanceArea;

    @BindView(R.id.price) public TextView price;
    @BindView(R.id.price_prefix) public TextView pricePrefix;
    @BindView(R.id.price_suffix) public TextView priceSuffix;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
