/*
 * Shows place results as numbered rows with title, distance and address. Each row has an optional
 * dial button and a navigation button. Dialing appears only when the place has a phone number.
 * Navigation builds a region from the device's current location at click time, then hands off to
 * NavigationTemplate with the adapter's source string. Both actions also send a tracking event.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.NavigationTemplate;
import com.torsazo.baiding.R;

import mms.BaseCardAdapter;
import mms.BaseViewHolder;
import mms.CurrentLocation;
import mms.LocationManager;
import mms.PhoneDialer;
import mms.PoiCard;
import mms.Tracker;

public class PoiEntryListAdapater extends BaseCardAdapter<PoiCard.Poi, PoiEntryListAdapater.ViewHolder> {
  /**
   * Forwarded unchanged to NavigationTemplate.startNavigation on every navigation click.
   */
  private String source;

  public PoiEntryListAdapater(@NonNull Context context, @NonNull PoiCard.Poi[] pois, String source) {
    super(context, pois);
    this.source = source;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(inflater.inflate(R.layout.layout_template_poi_item, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    final PoiCard.Poi poi = items[position];

    // Numbered from one, so position 2 is shown as entry 3 in poi_title_placeholder.
    String title = context.getString(R.string.poi_title_placeholder, position + 1, poi.getTitle());
    holder.title.setText(title);
    holder.distance.setText(poi.getDistance());

    holder.address.setText(poi.getAddress());

    // A null or empty phone hides the dial view. Its listener is attached only when a number
    // exists.
    if (TextUtils.isEmpty(poi.getPhone())) {
      holder.callDial.setVisibility(View.GONE);
    } else {
      holder.callDial.setVisibility(View.VISIBLE);
      holder.callDial.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PhoneDialer.dial(context, poi.getPhone());
          // The tracking event is sent after the dialer is started, with no extra data.
          Tracker.getInstance().track("onebox", "poi_dial", "main", null, null);
        }
      });
    }

    holder.navigation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The location is read on each click, not at bind time, so it reflects where the device is
        // when tapped.
        CurrentLocation currentLocation =
            LocationManager.getInstance().getCurrentLocation();
        String region = "";
        if (currentLocation != null) {
          // City, district and street are joined with no separators. Without a current location,
          // region stays the empty string.
          region = currentLocation.city + currentLocation.district
              + currentLocation.street;
        }

        // Passes the fixed value 1 as the type. The navigation list adapter instead passes each
        // entry's own type.
        NavigationTemplate.startNavigation(context, poi.getName(), region,
            poi.getAddress(), poi.getStartLocation(), poi.getEndLocation(), 1, source);

        // Tracked after the navigation request has been made.
        Tracker.getInstance().track("onebox", "poi_navigation", "main", null, null);
      }
    });
  }

  static class ViewHolder extends BaseViewHolder {
    @BindView(com.torsazo.log.R.id.title) TextView title;
    @BindView(R.id.distance) TextView distance;
    @BindView(R.id.address) TextView address;
    @BindView(R.id.call_dial) TextView callDial;
    @BindView(R.id.navigation) TextView navigation;

    ViewHolder(View view) {
      super(view);
    }
  }
}
