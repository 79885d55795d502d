/*
 * Renders a navigation answer as a card with a list of route entries and an optional map image,
 * and starts navigation. The constructor reads the route's entries and title from the bus line
 * once. openFirstEntry then uses the first entry, and the adapter gets the title as its header.
 * Both bindData and applyCardBackground end in bindViewHolder, which applies the parent's card
 * background, fills the list and loads the map. startNavigation chooses between opening a browser
 * page, showing a toast and calling NavigationApps.navigate.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.adapter.NavigationEntryListAdapater;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.BusLine;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.LatLng;
import mms.NavigationApps;
import mms.NavigationSegment;
import mms.RecyclerAdapter;

/**
 * A template for displaying navigation info.
 */
public class NavigationTemplate extends ClientDataTemplate {
  /**
   * Built once and reused for every map load. Glide applies the circle crop first and then the
   * rounded corners, in the order they are passed to transform.
   */
  private RoundedCornersTransformation cornerTransform;
  private CropCircleTransformation imageTransform;
  private NavigationSegment.Entry[] navigationEntries;
  private String headerText;

  public NavigationTemplate(@NonNull Context context, @NonNull BusLine busLine) {
    super(context, busLine);
    cornerTransform = ImageTransforms.roundedCorners(context,
        context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius), 2);
    imageTransform = new CropCircleTransformation(Glide.get(context).getBitmapPool());
    // The bus line must carry a route with content here, because there is no null check. The cast
    // throws ClassCastException unless the entries array's runtime type is
    // NavigationSegment.Entry[].
    navigationEntries = (NavigationSegment.Entry[]) busLine.getRoute().content.getEntries();
    headerText = busLine.getRoute().title;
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
    bindViewHolder(((ViewHolder) rootViewHolder), ((NavigationSegment) segment));
  }

  @Override
  public void applyCardBackground(@NonNull ClientDataTemplate.ViewHolder vh,
                                  @NonNull BusLine.Segment segment) {
    // Any call to this hook does a full bind. bindViewHolder calls super.applyCardBackground
    // rather than this override, so the two do not recurse into each other.
    bindViewHolder(((ViewHolder) vh), ((NavigationSegment) segment));
  }

  @Override
  public void openFirstEntry() {
    super.openFirstEntry();
    // An empty entry array launches nothing beyond what the parent's openFirstEntry does.
    if (navigationEntries.length >= 1) {
      NavigationSegment.Entry el = navigationEntries[0];
      startNavigation(context, el.getUrl(), el.getStartName(), el.getEndName(), el.getStartPoint(),
          el.getEndPoint(), el.getMode(), headerText);
    }
  }

  @Override
  public RecyclerAdapter createAdapter(@NonNull Object[] entries) {
    return createAdapter((NavigationSegment.Entry[]) entries);
  }

  protected RecyclerAdapter createAdapter(@NonNull NavigationSegment.Entry[] entries) {
    return new NavigationEntryListAdapater(context, entries, headerText);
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

  @SuppressWarnings("WeakerAccess")
  protected void bindViewHolder(@NonNull ViewHolder vh,
                                @NonNull NavigationSegment payload) {
    // This must call the parent's version directly. Calling this class's applyCardBackground would
    // re-enter bindViewHolder without end.
    super.applyCardBackground(vh, payload);
    NavigationSegment.Entry[] entries = payload.content.getEntries();
    bindList(vh, entries);
    String url = payload.content.getMapUrl();
    // Visibility is set on both branches, so a reused holder whose new segment has no map URL does
    // not keep showing the previous card's map.
    if (url == null) {
      vh.mapPicture.setVisibility(View.GONE);
    } else {
      vh.mapPicture.setVisibility(View.VISIBLE);
      Glide.with(context).load(url).asBitmap()
          .placeholder(R.drawable.poi_map_placeholder)
          .error(R.drawable.poi_map_placeholder)
          .transform(imageTransform, cornerTransform)
          .into(vh.mapPicture);
    }
  }

  public static void startNavigation(Context context, String fallbackUrl, String from,
                                     String to, LatLng begin, LatLng end, int mode,
                                     String headerText) {
    // The browser is chosen only when zero navigation apps are installed and the fallback URL is
    // valid. For example, zero apps with an invalid URL and both points present skips this branch
    // and reaches navigate.
    if (NavigationApps.getInstalledApps().size() == 0 && URLUtil.isValidUrl(fallbackUrl)) {
      BrowserActivity.start(context, fallbackUrl);
    } else if (begin == null || end == null) {
      Toast.makeText(context, R.string.navigation_no_location_point, Toast.LENGTH_SHORT).show();
    } else {
      // Coordinates are passed as strings from Double.toString. For example, a latitude of 39.9
      // becomes "39.9".
      NavigationApps.navigate(context, from, to, Double.toString(begin.latitude),
          Double.toString(begin.longitude), Double.toString(end.latitude),
          Double.toString(end.longitude), mode, "", "", headerText);
    }
  }

  static class ViewHolder extends ClientDataTemplate.ViewHolder {
    @BindView(R.id.map_picture) ImageView mapPicture;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
