/*
 * Lets the user pick a device room from a fixed string-array resource and returns the choice to
 * the caller. setupViews reads the current name from the launching intent, builds one LocationItem
 * per array entry and installs the inner adapter, which shows a check mark on the row whose name
 * equals the current one. Tapping a row stores its name and closes the screen. finish then writes
 * the name back under the same extra key and sets RESULT_OK. The modify, delete and divider views
 * are hidden when the screen is set up.
 */
package com.torsazo.assistant.iot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.BaseActivity2;
import mms.BaseViewHolder;

public class LocationEditActivity extends BaseActivity2 {

  @BindView(R.id.list)
  RecyclerView mRecyclerView;
  @BindView(R.id.modify_container)
  View mModifyContainer;
  @BindView(R.id.delete_container)
  View mDeleteContainer;

  @BindView(R.id.modify)
  TextView mModify;

  @BindView(R.id.delete)
  TextView mDelete;

  @BindView(R.id.divider)
  View mDivider;

  private String selectedLocation;

  private List<LocationItem> locations;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (mToolbar != null) {
      mToolbar.setNavigationIcon(R.drawable.ic_back_light_green);
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setBackgroundDrawable(
          new ColorDrawable(ContextCompat.getColor(this, R.color.common_bg_card_white)));
    }
    // This must run after super.onCreate, because it uses mRecyclerView and the containers, which
    // have to be bound by then.
    setupViews();
  }

  private void setupViews() {
    setTitle(R.string.device_room);

    // May be null when the caller passes no extra; in that case no row is checked, and no result
    // is set unless a row is tapped.
    selectedLocation = getIntent().getStringExtra("extra_param_location");
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    String[] data = getResources().getStringArray(R.array.device_location);
    locations = new ArrayList<>();
    for (String name : data) {
      LocationItem item = new LocationItem();
      item.name = name;
      item.state = 256;

      locations.add(item);
    }
    mRecyclerView.setAdapter(new LocationAdapter());
    mModifyContainer.setVisibility(View.GONE);
    mDeleteContainer.setVisibility(View.GONE);
    mDivider.setVisibility(View.GONE);
  }

  @Override
  public void finish() {
    // If no location came in and none was tapped, setResult is skipped, so the caller receives the
    // default RESULT_CANCELED.
    if (!TextUtils.isEmpty(selectedLocation)) {
      // Reuses the launching intent, so any other extras it carried go back to the caller along
      // with the chosen name.
      Intent data = getIntent();
      data.putExtra("extra_param_location", selectedLocation);
      setResult(Activity.RESULT_OK, data);
    }
    super.finish();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_location_edit;
  }

  @Override
  public String getPageName() {
    return "iot_edit_location";
  }

  @Override
  public String getPageCategory() {
    return "iot";
  }

  static class LocationItem {
    int state;
    String name;

    /**
     * Although the constructor is private, the enclosing activity can still call it, because a
     * nested class's private members are visible to its outer class.
     */
    private LocationItem() {
    }
  }

  class LocationAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      bindItem(((LocationViewHolder) holder), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public LocationViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new LocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(
          R.layout.layout_edit_item, parent, false));
    }

    public void bindItem(@NonNull LocationViewHolder holder, int position) {
      final LocationItem item = locations.get(position);
      holder.nameView.setText(item.name);
      // TextUtils.equals accepts null, so a missing selection simply leaves every check mark
      // hidden. For example, with "Bedroom" selected, only the row named "Bedroom" shows it.
      if (TextUtils.equals(selectedLocation, item.name)) {
        holder.checkIndicator.setVisibility(View.VISIBLE);
      } else {
        holder.checkIndicator.setVisibility(View.GONE);
      }
      // The handler captures the item itself rather than the position, so the name it records
      // always matches the row that was drawn.
      holder.itemView.setOnClickListener(v -> onLocationClicked(item, v));
    }

    private void onLocationClicked(LocationItem item, View view) {
      selectedLocation = item.name;
      notifyDataSetChanged();

      // Picking a row closes the screen at once, and the overridden finish returns the new name.
      finish();
    }

    @Override
    public int getItemCount() {
      return locations.size();
    }

    class LocationViewHolder extends BaseViewHolder {

      TextView nameView;
      ImageView checkIndicator;

      public LocationViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);
        checkIndicator = itemView.findViewById(R.id.check_indicator);
      }
    }
  }
}
