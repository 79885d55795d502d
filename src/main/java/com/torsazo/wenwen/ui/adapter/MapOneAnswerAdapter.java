/*
 * Shows each body item as a row with its title and a live map centred on a point parsed from the
 * item's first two content strings. After the map reports that it has loaded, a delayed screenshot
 * replaces the live map with a static image in the same row. Tapping a row passes the coordinates,
 * the third content string and the title to the base adapter's third-party POI map launcher.
 */
package com.torsazo.wenwen.ui.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.torsazo.streaming.location.GeoPoint;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class MapOneAnswerAdapter extends BaseAnswerAdapter {

  private static final String TAG = "MapOneAnswerAdapter";

  private static final String TYPE = "map_one";
  /**
   * Holds the map object of the most recently bound row only.
   */
  private AMap aMap;

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    if (convertView == null) {
      holder = new ViewHolder();

      convertView = currentActivity.getLayoutInflater().inflate(R.layout.answer_item_mapone, null);
      holder.mapSnapShotImageView = (ImageView) convertView.findViewById(R.id.map_snapshot);
      holder.mapView = (MapView) convertView.findViewById(R.id.mapview);
      holder.mapViewContainer = convertView.findViewById(R.id.mapview_container);
      holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
      holder.dividerView = convertView.findViewById(R.id.divider_view);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    try {
      AnswerItem item = answer.body.get(position);
      holder.titleTextView.setText(item.title);
      initMapView(holder.mapViewContainer, holder.mapView, holder.mapSnapShotImageView, item);

      // A single-item answer gets the full answer background with no divider. Otherwise only the
      // last row of a card with no further pages gets the footer look: for example, with 3 items,
      // positions 0 and 1 use item_bg and position 2 uses foot_bg.
      if (answer.body.size() == 1) {
        convertView.setBackgroundResource(R.drawable.selector_answer_bg);
        ViewUtil.setViewVisibility(holder.dividerView, false);
      } else if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
        ViewUtil.setViewVisibility(holder.dividerView, false);
        convertView.setBackgroundResource(R.drawable.foot_bg);
      } else {
        ViewUtil.setViewVisibility(holder.dividerView, true);
        convertView.setBackgroundResource(R.drawable.item_bg);
      }
      setItemBackground(convertView);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  private void initMapView(final View containerLinearLayout, final MapView mapView,
                           final ImageView mapSnapShotImageView, AnswerItem item) {

    // The live map is made visible again on every bind, because a recycled row may have hidden it
    // after an earlier snapshot.
    containerLinearLayout.setVisibility(View.VISIBLE);
    setMapView(mapView);
    mapView.setVisibility(View.VISIBLE);
    mapView.removeAllViews();
    // The base adapter's saved state is passed in before the map object is fetched, and this
    // happens again on every bind of the row.
    mapView.onCreate(getSavedInstanceState());
    // The field is replaced on every bind. The delayed capture uses this row's own map object.
    aMap = mapView.getMap();
    final AMap rowMap = aMap;
    // When no map object is available, the live map is hidden and no snapshot is scheduled.
    if (aMap != null) {
      // Content indexes 0 and 1 are the two coordinate strings. The camera moves there at zoom 16,
      // and the zoom buttons are turned off.
      GeoPoint geoPoint = GeoPoint.parseFromString(item.content.get(0), item.content.get(1));
      animationTo(aMap, geoPoint, 16.0F);
      aMap.getUiSettings().setZoomControlsEnabled(false);

      aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

        @Override
        public void onMapLoaded() {
          // 延迟2秒后截屏
          Handler handler = new Handler();
          Runnable runnable = new Runnable() {
            @Override
            public void run() {
              // 截屏
              rowMap.getMapPrintScreen(new AMap.onMapPrintScreenListener() {
                // 拿到截屏数据
                @Override
                public void onMapPrint(Drawable drawable) {
                  // The swap happens only inside this callback, so the live map stays on screen
                  // for the 2-second delay plus the capture time.
                  mapSnapShotImageView.setImageDrawable(drawable);
                  mapSnapShotImageView.setVisibility(View.VISIBLE);
                  mapView.setVisibility(View.GONE);
                }
              });
            }
          };
          handler.postDelayed(runnable, 2000L);
        }
      });

    } else {
      mapView.setVisibility(View.GONE);
    }
  }

  @Override
  public String getType() {
    return TYPE;
  }

  @Override
  public void onClickItem(AdapterView<?> parent, View view, int position, long id) {
    LogUtil.d(TAG, "click Item===>>>>" + position);
    // The same content order as in binding applies here: indexes 0 and 1 are the coordinates, then
    // index 2, then the item's title.
    List<String> contents = answer.body.get(position).content;
    launchToThirdPartyPOIMap(contents.get(0), contents.get(1), contents.get(2),
        answer.body.get(position).title);
  }

  private class ViewHolder {
    TextView titleTextView;
    MapView mapView;
    ImageView mapSnapShotImageView;
    View mapViewContainer;
    View dividerView;
  }
}
