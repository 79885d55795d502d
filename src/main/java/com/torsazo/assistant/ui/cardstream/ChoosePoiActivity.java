/*
 * Lets the user pick a place on an AMap map and hands it back to the caller as JSON. On create,
 * the camera is centered on the last known location, and a POI search within 2000 m of it fills
 * the RecyclerView through NearbySearcher. Typing runs an input-tip search; TipSearcher keeps
 * parallel name and location lists, and picking a suggestion moves the camera there. Each finished
 * camera move reverse-geocodes the new center and then reloads the nearby list around it. Tapping
 * a row sends its CurrentLocation to returnPoi, which sets RESULT_OK with the Gson JSON and
 * finishes.
 */
package com.torsazo.assistant.ui.cardstream;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.help.Tip;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.CurrentLocation;
import com.google.gson.Gson;
import mms.LocationManager;
import mms.LocationPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import mms.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import mms.PoiSearcher;

public class ChoosePoiActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, AMap.OnCameraChangeListener {
    private AutoCompleteTextView contentInput;
    private MapView mapView;
    private AMap aMap;
    private PoiAdapter poiAdapter;
    /**
     * Both searchers are created once in onCreate and reused for every search; each search call
     * replaces the SDK searcher held inside them.
     */
    private NearbySearcher nearbySearcher;
    private TipSearcher tipSearcher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_poi;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_choose_poi);
        contentInput = (AutoCompleteTextView) findViewById(R.id.content);
        contentInput.addTextChangedListener(this);
        contentInput.setOnItemClickListener(this);

        mapView = (MapView) findViewById(R.id.map);
        // MapView needs every lifecycle callback forwarded to it; this call must get the saved
        // state before getMap, and the overrides below forward onResume, onPause, onDestroy and
        // onSaveInstanceState.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.poi_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        poiAdapter = new PoiAdapter(this);
        recyclerView.setAdapter(poiAdapter);
        findViewById(R.id.cancel).setOnClickListener(this);
        // The searchers must exist before initLocation, because initLocation starts a nearby
        // search straight away.
        nearbySearcher = new NearbySearcher(this);
        tipSearcher = new TipSearcher(this);
        initLocation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.choose_poi, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The search item is consumed with no further action. The finish item closes the
            // screen without setResult, so the caller gets the default canceled result.
            case R.id.search:
                return true;

            case R.id.finish:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            finish();
        }
    }

    /**
     * Hides the zoom buttons and zooms to one level below the maximum once the map has loaded. If
     * there is no last location or it has no point, the camera stays where it is and the list
     * stays empty until a camera move finishes.
     */
    private void initLocation() {
        if (aMap != null) {
            aMap.setOnMapLoadedListener(() -> ChoosePoiActivity.this.zoomToMaxLevel());
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }

        CurrentLocation location = LocationManager.getInstance().getLastLocation();
        if (location != null) {
            if (location.point != null) {
                double latitude = location.point.latitude;
                double longitude = location.point.longitude;
                aMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18f));
                // The keyword and city are empty, so the search is limited only by the 2000 m
                // circle around the last known point.
                nearbySearcher.withAdapter(poiAdapter).searchPois("", "", latitude, longitude);
            }
        }
    }

    private void zoomToMaxLevel() {
        // For example, a maximum zoom level of 19 animates the camera to level 18.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 1));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text starts no search, so the previous suggestions stay attached to the field. The
        // text is trimmed, and an empty city is passed.
        if (s.length() > 0) {
            tipSearcher.withInput(contentInput).searchTips(s.toString().trim(), "");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The shown list may be filtered, so the clicked name is looked up in the full name list;
        // TipSearcher builds names and locations together in one order. The camera move then ends
        // in onCameraChangeFinish, which reloads the nearby list around the chosen tip.
        Object item = adapterView.getItemAtPosition(position);
        List<String> names = tipSearcher.getNames();
        int index = 0;
        // The comparison is by identity, so the index stops at the entry that is the very String
        // object the suggestion adapter returned.
        while (index < names.size() && names.get(index) != item) {
            index++;
        }
        List<CurrentLocation> pois = tipSearcher.getPois();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(pois.get(index).point.latitude, pois.get(index).point.longitude),
                18f));
    }

    /**
     * A null location does nothing and leaves the screen open. Otherwise the location is
     * serialized with Gson and put under EXTRA_RETURN_RESULT.
     */
    private void returnPoi(CurrentLocation poi) {
        if (poi == null) {
            return;
        }

        Intent data = new Intent();
        Gson converter = new Gson();
        data.putExtra(Intent.EXTRA_RETURN_RESULT, converter.toJson(poi));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        LatLonPoint point = new LatLonPoint(
                cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Asks for the address within 200 m of the camera target, with the point given in AMap's
        // own coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
        // A new GeocodeSearch and listener are built for each finished camera move.
        // getFromLocationAsyn below delivers the result later through the listener.
        GeocodeSearch geocoding = new GeocodeSearch(ChoosePoiActivity.this);

        geocoding.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // 1000 is the AMap success code
                if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
                    RegeocodeAddress address = result.getRegeocodeAddress();
                    // The pieces are joined without separators. The first entry of getAois() is added
                    // only when that list is not empty.
                    String formattedAddress = address.getCity() + address.getDistrict() + address.getTownship()
                            + address.getStreetNumber().getStreet();
                    if (address.getAois().size() > 0) {
                        formattedAddress += ((AoiItem) address.getAois().get(0)).getAoiName();
                    }
                    searchNearby(cameraPosition, formattedAddress);
                } else {
                    // On a failed or empty reverse geocode, the nearby list is still reloaded, so
                    // the list always follows the camera.
                    searchNearby(cameraPosition, "");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
            }
        });

        geocoding.getFromLocationAsyn(query);
    }

    /**
     * Runs a nearby search with an empty keyword and city within 2000 m of the camera target; the
     * results replace the adapter's rows.
     */
    private void searchNearby(CameraPosition cameraPosition, String address) {
        nearbySearcher
                .withAdapter(poiAdapter)
                .searchPois("", "", cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    /**
     * Keeps its own list of rows and calls back into the activity when a row is tapped. A caller
     * must call notifyDataSetChanged after setPois for the rows to redraw.
     */
    static class PoiAdapter extends RecyclerView.Adapter<PoiViewHolder> {
        List<CurrentLocation> pois = new ArrayList<>();
        ChoosePoiActivity activity;

        PoiAdapter(ChoosePoiActivity activity) {
            this.activity = activity;
        }

        /**
         * Copies into its own list, so later changes to the caller's list do not reach the rows. A
         * null or empty argument leaves the adapter empty.
         */
        void setPois(List<CurrentLocation> pois) {
            this.pois.clear();
            if (pois != null && !pois.isEmpty()) {
                this.pois.addAll(pois);
            }
        }

        @Override
        public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_choose_poi, parent, false);
            return new PoiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PoiViewHolder holder, int position) {
            final CurrentLocation location = pois.get(position);
            // For nearby results, street holds the POI snippet and streetNumber holds the POI
            // title. For tip results, these fields hold the district and the address.
            holder.titleView.setText(location.street);
            holder.subtitleView.setText(location.streetNumber);
            // The listener captures the bound location, so tapping a row returns exactly the item
            // shown in it.
            holder.itemView.setOnClickListener(v -> PoiAdapter.this.onPoiClicked(location, v));
        }

        private void onPoiClicked(CurrentLocation location, View v) {
            activity.returnPoi(location);
        }

        @Override
        public int getItemCount() {
            return pois != null ? pois.size() : 0;
        }
    }

    @Override
    public String getPageId() {
        return "choose_poi";
    }

    @Override
    public String getPageName() {
        return "stream";
    }

    static class PoiViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;

        PoiViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
        }
    }

    /**
     * Turns each POI search response into CurrentLocation rows for the adapter. withAdapter must
     * be called before a response arrives, because onPoiSearched writes into that adapter.
     */
    static class NearbySearcher implements PoiSearch.OnPoiSearchListener {
        private Context context;
        private PoiAdapter adapter;
        private PoiSearcher searcher;

        private NearbySearcher(Context context) {
            this.context = context;
        }

        public NearbySearcher withAdapter(PoiAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        void searchPois(String keyword, String city, double latitude, double longitude) {
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
            // Each call builds a fresh PoiSearcher, and the field keeps only the latest one. Every
            // searcher reports back to this same object.
            searcher = new PoiSearcher(context, query);
            searcher.setBound(new PoiSearch.SearchBound(
                    new LatLonPoint(latitude, longitude), 2000));
            searcher.setOnPoiSearchListener(this);
            searcher.searchPOIAsyn();
        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int rcode) {
            // A code other than 1000, a null result or a null query leaves the current rows
            // untouched.
            if (rcode == 1000 && poiResult != null && poiResult.getQuery() != null) {
                ArrayList<CurrentLocation> pois = new ArrayList<>();
                for (PoiItem poiItem : poiResult.getPois()) {
                    LatLonPoint point = poiItem.getLatLonPoint();
                    CurrentLocation poi = new CurrentLocation();
                    poi.point = new LocationPoint();
                    // Latitude comes from getLatitude() and longitude from getLongitude() of the point.
                    poi.point.latitude = point.getLatitude();
                    poi.point.longitude = point.getLongitude();
                    poi.city = poiItem.getCityName();
                    poi.province = poiItem.getProvinceName();
                    poi.district = poiItem.getAdName();
                    // The snippet goes into street and the title into streetNumber, so the row
                    // shows the snippet as its title and the POI title beneath it.
                    poi.street = poiItem.getSnippet();
                    poi.streetNumber = poiItem.getTitle();

                    pois.add(poi);
                }

                adapter.setPois(pois);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    }

    /**
     * Runs input-tip searches and keeps two lists aligned by index: entry i of names describes
     * entry i of pois. Both lists are added to in the same loop pass, and tips without a point are
     * skipped for both.
     */
    static class TipSearcher implements mms.TipSearcher.OnTipsListener {
        private AutoCompleteTextView input;
        private Context context;
        private mms.TipSearcher searcher;

        /**
         * Callers get these lists directly through getPois and getNames. pois is cleared in place
         * on each successful response, while names is replaced by a new list.
         */
        private List<CurrentLocation> pois = new ArrayList<>();
        private List<String> names = new ArrayList<>();

        private TipSearcher(Context context) {
            this.context = context;
        }

        public TipSearcher withInput(AutoCompleteTextView input) {
            this.input = input;
            return this;
        }

        public List<CurrentLocation> getPois() {
            return pois;
        }

        public List<String> getNames() {
            return names;
        }

        void searchTips(String keyword, String city) {
            InputtipsQuery query = new InputtipsQuery(keyword, city);
            // The city limit is switched on while the caller passes an empty city.
            query.setCityLimit(true);
            searcher = new mms.TipSearcher(context, query);
            searcher.setOnTipsListener(this);
            searcher.search();
        }

        /**
         * Fills the suggestion list and the matching locations from the input tips.
         */
        @Override
        public void onTips(List<Tip> tips, int rcode) {
            if (rcode == 1000) {
                // If tips is null, the stored names and pois keep their old contents, but the
                // field still gets an adapter over this empty list.
                ArrayList<String> names = new ArrayList<>();

                if (tips != null) {
                    pois.clear();
                    this.names = names;
                    for (Tip tip : tips) {
                        if (tip.getPoint() == null) {
                            continue;
                        }
                        names.add(tip.getName());

                        CurrentLocation location = new CurrentLocation();
                        location.point = new LocationPoint();
                        location.point.latitude = tip.getPoint().getLatitude();
                        location.point.longitude = tip.getPoint().getLongitude();
                        location.district = tip.getDistrict();
                        location.street = tip.getDistrict();
                        location.streetNumber = tip.getAddress();
                        pois.add(location);
                    }
                }

                // The adapter is built over the same list object stored in this.names, so the
                // suggestions shown match the names that onItemClick searches.
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<>(context,
                                android.R.layout.simple_list_item_1, names);
                // input must already be set by withInput; onTextChanged sets it before each
                // search.
                input.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
