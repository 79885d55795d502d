/*
 * Shows navigation results as numbered rows with title, distance and address. Each row has a
 * button that starts navigation to that entry. The source string given at construction goes
 * unchanged into every navigation request. Only the navigation view gets a click listener, and the
 * rest of the row does not react to taps.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.NavigationTemplate;
import com.torsazo.baiding.R;

import mms.BaseCardAdapter;
import mms.BaseViewHolder;
import mms.NavigationCard;

public class NavigationEntryListAdapater
    extends BaseCardAdapter<NavigationCard.Navigation, NavigationEntryListAdapater.ViewHolder> {
  /**
   * Passed as the last argument of NavigationTemplate.startNavigation for every entry. The adapter
   * never reads it otherwise.
   */
  private String source;

  public NavigationEntryListAdapater(@NonNull Context context, @NonNull NavigationCard.Navigation[] entries, String source) {
    super(context, entries);
    this.source = source;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(inflater.inflate(R.layout.layout_template_navi_item, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    final NavigationCard.Navigation navigation = items[position];

    // Titles are numbered from one: position 0 becomes 1, and the entry title is filled into
    // poi_title_placeholder.
    String title = context.getString(R.string.poi_title_placeholder, position + 1,
        navigation.getTitle());
    holder.title.setText(title);
    holder.distance.setText(navigation.getDistance());

    holder.address.setText(navigation.getAddress());

    // The listener captures this row's entry and is replaced on each bind, so recycled rows
    // navigate to the current entry.
    holder.navigation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The destination name, region, address, both locations and the type all come from the
        // entry itself.
        NavigationTemplate.startNavigation(context, navigation.getDestinationName(),
            navigation.getRegion(), navigation.getAddress(),
            navigation.getStartLocation(), navigation.getEndLocation(), navigation.getType(), source);
      }
    });
  }

  static class ViewHolder extends BaseViewHolder {
    @BindView(com.torsazo.log.R.id.title) TextView title;
    @BindView(R.id.distance) TextView distance;
    @BindView(R.id.address) TextView address;
    @BindView(R.id.navigation) TextView navigation;

    ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
