/*
 * Renders a flat answer list in which each body item becomes a row with a title and one stacked
 * sub-view per child item. The first row also hosts a header map when the answer's map options ask
 * for one. The live map is centred on the first map item's coordinate, and after it loads it is
 * swapped for a snapshot image. Recycled rows reuse a holder kept in the view tag. In card mode a
 * row is returned untouched when it is the same view last bound at the same position, which is
 * tracked in adapter-wide fields. A tap on a row is passed to clickItemUrlParser.
 */
package com.torsazo.wenwen.ui.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.torsazo.streaming.location.GeoPoint;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.MapOption;
import com.torsazo.wenwen.core.util.ViewUtil;

public class TrafficFourAnswerAdapter extends BaseAnswerAdapter {

    private static final String TYPE = "traffic_four";
    /**
     * The position last bound into lastView; it stays -1 until a recycled row has been bound.
     */
    private int lastPosition = -1;
    /**
     * The recycled view last bound in card mode, paired with lastPosition.
     */
    private View lastView;
    /**
     * The map taken from the header MapView in initMapView; the delayed snapshot callback reads
     * this field.
     */
    private AMap aMap;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void onClickItem(AdapterView<?> parent, View view, int position, long id) {
        clickItemUrlParser(parent, view, position, id);
    }

    /**
     * Binds a row: the header map for position 0, the title, one child view per child item, then
     * the divider and background.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater()
                    .inflate(R.layout.answer_item_trafficfour, null);
            holder.mapViewContainer = convertView.findViewById(R.id
                    .mapview_container);
            holder.mapSnapShotImageView = (ImageView) convertView.findViewById(R.id.map_snapshot);
            holder.mapView = (MapView) convertView.findViewById(R.id
                    .mapview);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.containerLinearLayout = (LinearLayout) convertView.findViewById(R.id
                    .container_linearlayout);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The reuse check needs both the position and the same View object, because these
            // fields are shared by all rows rather than held per holder. Only one row can match at
            // a time.
            if (showAsCard && lastPosition == position && lastView == convertView) {
                return convertView;
            }
            lastPosition = position;
            lastView = convertView;
        }

        // Exceptions while binding, such as a missing body item or missing map option items, are
        // printed, and the partly bound row is still returned.
        try {
            AnswerItem item = answer.body.get(position);

            // Only row 0 carries the map area. Every other row hides it, which also covers
            // recycled views that were once row 0.
            if (position == 0) {
                initMapView(holder.mapViewContainer, holder.mapView, holder.mapSnapShotImageView,
                        answer);
            } else {
                holder.mapViewContainer.setVisibility(View.GONE);
            }
            holder.titleTextView.setText(item.title);
            // Child views are rebuilt from scratch on each bind, so a recycled row never keeps
            // another item's children.
            holder.containerLinearLayout.removeAllViews();
            for (int i = 0; i < item.children.size(); i++) {
                holder.containerLinearLayout.addView(createChildVIew(item.children.get(i), i));
            }

            // The last row of a finished card drops its divider and takes the footer background.
            if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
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

    /**
     * Shows the map container and starts the live map only when has_header_map is set. With the
     * flag off, the container is shown but the map view is not touched.
     */
    private void initMapView(View containerLinearLayout, final MapView mapView,
                             final ImageView mapSnapShotImageView,
                             Answer answer) {

        containerLinearLayout.setVisibility(View.VISIBLE);
        // setMapView receives the view before its onCreate call below.
        setMapView(mapView);

        MapOption mapOption = answer.header.map_option;

        if (mapOption.has_header_map) {
            // Swallow clicks on the map area
            containerLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mapView.setVisibility(View.VISIBLE);
            // Clears any children of the map view, then creates it with the host's saved instance
            // state.
            mapView.removeAllViews();

            mapView.onCreate(getSavedInstanceState());

            aMap = mapView.getMap();
            if (aMap != null) {
                // The centre is parsed from the first content string of the first map item as a
                // comma-separated coordinate, then animated to at zoom level 14.
                GeoPoint geoPoint = GeoPoint
                        .parseFromStringComma(mapOption.items.get(0).content.get(0));
                animationTo(aMap, geoPoint, 14.0F);
                if (mapOption.enable_traffic) {
                    aMap.setTrafficEnabled(true);
                }
                aMap.getUiSettings().setZoomControlsEnabled(false);
                // Once loaded, replace the live map with a static snapshot
                aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                aMap.getMapPrintScreen(new AMap.onMapPrintScreenListener() {

                                    @Override
                                    public void onMapPrint(Drawable drawable) {
                                        if (drawable != null) {
                                            mapSnapShotImageView.setImageDrawable(drawable);
                                            mapSnapShotImageView.setVisibility(View.VISIBLE);
                                            mapView.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }, 2000L);
                    }
                });

            } else {
                // Without an AMap instance the map view is hidden and no snapshot is scheduled.
                mapView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one sub-row on a white background with the child's title and all its content strings,
     * each followed by a newline; for example, "A" and "B" give "A\nB\n". An empty content list
     * hides the content text instead.
     */
    private View createChildVIew(AnswerItem item, int position) {
        RelativeLayout subItemRelativeLayout = (RelativeLayout) currentActivity
                .getLayoutInflater().inflate(R.layout.answer_subitem_trafficfour, null);
        subItemRelativeLayout.setBackgroundColor(currentActivity.getResources()
                .getColor(R.color.white));
        TextView subtitleTextView = (TextView) subItemRelativeLayout
                .findViewById(R.id.subtitle_textview);
        TextView subcontentTextView = (TextView) subItemRelativeLayout
                .findViewById(R.id.subcontent_textview);

        subtitleTextView.setText(item.title);
        if (item.content.size() > 0) {
            String subContent = "";
            for (String s : item.content) {
                subContent = subContent + s + "\n";
            }
            subcontentTextView.setText(subContent);
        } else {
            subcontentTextView.setVisibility(View.GONE);
        }

        return subItemRelativeLayout;
    }

    /**
     * Holds the cached subviews of a row. It stores no position; that lives in the adapter's
     * lastPosition and lastView fields.
     */
    private class ViewHolder {
        View mapViewContainer;
        MapView mapView;
        TextView titleTextView;
        LinearLayout containerLinearLayout;
        View dividerView;
        ImageView mapSnapShotImageView;
    }


}
