/*
 * Shows station entries as rows with a name, a distance, fitted content text and a navigation
 * button. Tapping the button starts navigation, and tapping elsewhere on the row opens a detail
 * screen. onCreateViewHolder inflates the row layout. onBindViewHolder reads the station at the
 * position, builds a navigation URL from LocationManager's current location and the station's
 * location text, and captures both in two click listeners. The source string given at construction
 * goes unchanged into both the navigation call and the detail intent. The width used to fit the
 * content text is the screen width minus fixed dp margins.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.NavigationTemplate;
import com.torsazo.assistant.ui.traffic.StationDetailActivity;
import com.torsazo.baiding.R;

import mms.CurrentLocation;
import mms.AppContextProvider;
import com.google.gson.Gson;
import mms.LocationManager;
import mms.BaseViewHolder;
import mms.StationResponse;
import mms.BaseListAdapter;
import mms.TextFitHelper;

public class StationListAdapter extends BaseListAdapter<StationResponse.StationInfo, StationListAdapter.ViewHolder> {
    /**
     * Passed as the last argument of NavigationTemplate.startNavigation and as the "source" intent
     * extra.
     */
    private String source;

    public StationListAdapter(@NonNull Context context, @NonNull StationResponse.StationInfo[] stations, String source) {
        super(context, stations);
        this.source = source;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.inflater.inflate(R.layout.layout_template_bus_two_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // position must lie within the items array, which holds StationInfo elements.
        final StationResponse.StationInfo stationInfos = ((StationResponse.StationInfo[]) this.items)[position];
        viewHolder.title.setText(stationInfos.getName());
        viewHolder.distance.setText(stationInfos.getDistance());
        // Commas are removed before fitting, so "A,B" is fitted as "AB". getContent() must return
        // a non-null string here.
        String content = stationInfos.getContent().replaceAll(",", "");
        new TextFitHelper(this.context, viewHolder.content, content, getContentWidth()).fit();
        // The current location is read on every bind, and currentLocation must be non-null, since
        // its city and point fields are used directly.
        final CurrentLocation currentLocation = LocationManager.getInstance().getCurrentLocation();
        String city = currentLocation.city;
        // The current location's latitude and longitude joined by a comma, for example 39.9 and
        // 116.4 giving "39.9,116.4". It becomes the first argument of buildNaviUrl, and the
        // station's location text becomes the second.
        final String goalPoint = currentLocation.point.latitude + "," + currentLocation.point.longitude;
        final String startPoint = stationInfos.getLocationText();
        final String objectName = stationInfos.getName();
        final String cityName = city;
        // Built once per bind and shared by both listeners, so the navigation button and the
        // detail screen use the same URL.
        final String naviUrl = buildNaviUrl(goalPoint, startPoint, objectName, cityName);
        // Listeners are set again on every bind, so a recycled holder acts on the station it now
        // shows.
        viewHolder.navi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StationListAdapter.this.startNavigation(naviUrl, stationInfos, currentLocation, view);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StationListAdapter.this.openStationDetail(stationInfos, naviUrl, view);
            }
        });
    }

    private void startNavigation(String naviUrl, StationResponse.StationInfo stationInfos, CurrentLocation currentLocation, View view) {
        // Passes the current location point as the origin and the station point as the target,
        // plus the fixed value 1 and this adapter's source.
        NavigationTemplate.startNavigation(this.context, naviUrl, this.context.getString(R.string.station_here), stationInfos.getName(), currentLocation.point, stationInfos.getPoint(), 1, this.source);
    }

    private void openStationDetail(StationResponse.StationInfo stationInfos, String naviUrl, View view) {
        Intent intent = new Intent(this.context, StationDetailActivity.class);
        // The whole StationInfo is serialized with Gson under "data", and the detail screen
        // receives the same URL under "web_url".
        intent.putExtra("data", new Gson().toJson(stationInfos));
        intent.putExtra("web_url", naviUrl);
        intent.putExtra("source", this.source);
        this.context.startActivity(intent);
    }

    /**
     * Subtracts the pixel sizes of 12, 12, 45 and 10 dp, 79 dp in all, from the screen width. If
     * dpToPx gives 3 px per dp, 1080 px minus 237 px leaves 843 px.
     */
    private int getContentWidth() {
        return (getScreenWidth() - TextFitHelper.dpToPx(this.context, 12.0f)) - TextFitHelper.dpToPx(this.context, 12.0f)
                - TextFitHelper.dpToPx(this.context, 45.0f) - TextFitHelper.dpToPx(this.context, 10.0f);
    }

    private int getScreenWidth() {
        return this.context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Fills the navi_web_url resource with from, to, name and city in that order, so the resource
     * needs four format specifiers in matching positions. It uses AppContextProvider's context,
     * which lets it be called without an adapter instance.
     */
    public static String buildNaviUrl(String from, String to, String name, String city) {
        return String.format(AppContextProvider.getContext().getString(R.string.navi_web_url), new Object[]{from, to, name, city});
    }

    /**
     * The annotated fields are assigned by StationListAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(com.torsazo.baiding.R.id.content)
        TextView content;
        @BindView(com.torsazo.baiding.R.id.distance)
        TextView distance;
        @BindView(com.torsazo.baiding.R.id.navi)
        LinearLayout navi;
        @BindView(R.id.title)
        TextView title;

        ViewHolder(View view) {
            super(view);
        }
    }
}
