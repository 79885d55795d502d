/*
 * Lets the user search for a place and pick one to fill a single slot of a saved place list.
 * initData seeds itemList with one entry: the item passed in by the caller, or else the last
 * located position. searchPoi sends a GET with the typed query and the current city, and
 * poiSearchListener swaps itemList for the returned locations. LocationChooseAdapter reads the
 * shared itemList field on every call, so swapping the field and notifying is enough to redraw.
 * Tapping a row returns the chosen item as JSON, with the caller's slot index, under
 * POI_SEARCH_RESULT_CODE and closes the page.
 */
package com.torsazo.wenwen.ui.activity.smart.location;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.streaming.location.Location;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.location.LocationPoiItem;
import com.torsazo.wenwen.core.entity.location.PoiItem;
import com.torsazo.wenwen.core.entity.location.PoiSearchResult;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POI搜索页面
 */
public class PoiSearchActivity extends WenWenActvitity {

    /**
     * Result code set when a place is chosen; the caller checks for this value rather than
     * RESULT_OK before it reads the "position" and "poiItem" extras.
     */
    public static final int POI_SEARCH_RESULT_CODE=1001;

    private static final String POI_SEARCH_URL = "http://subscription.example/extra/location/search";
    /**
     * Per-attempt timeout in milliseconds; with one retry and a backoff multiplier of 0, the retry
     * keeps the same 10000 ms limit.
     */
    private static final int TIME_OUT = 10000;
    /**
     * 错误重连尝试间隔
     */
    private DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(TIME_OUT, 1, 0F);

    private final static String TAG="PoiSearchActivity";

    /**
     * Rows shown by the adapter. The list holds at most one seed entry until a successful search
     * replaces it as a whole.
     */
    private List<PoiItem> itemList;
    private LocationChooseAdapter listAdapter;
    private ListView listView;
    private LayoutInflater mInflater;
    /**
     * Slot index received from the caller. It is not used here except to be echoed back in the
     * result, so the caller updates the right entry.
     */
    private int locationPosition;
    private EditText queryInputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 11){
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.activity_poi_search);

        if (Build.VERSION.SDK_INT < 11) {
            getSupportActionBar().hide();
        }

        mInflater = getLayoutInflater();

        // initData must run before initView, because the adapter created there reads itemList as
        // soon as it is attached.
        initData();
        initView();
    }

    private void initData() {
        // Defaults to 0 when the caller passes no position.
        locationPosition = getIntent().getIntExtra("position", 0);
        String poiItemJson = getIntent().getStringExtra("poiItem");

        LocationPoiItem locationPoiItem = null;
        // JSON is parsed only when present; otherwise locationPoiItem stays null and the
        // located-position fallback below is used.
        if (StringUtil.isNotEmpty(poiItemJson)) {
            locationPoiItem = JSONUtil.objectFromJSONString(poiItemJson, LocationPoiItem.class);
        }

        itemList = new ArrayList<PoiItem>();

        // The passed item seeds the list only if it has a name or an address. An entry that
        // carries just an alias, such as a placeholder from the settings page, falls through to
        // the last located position.
        if (locationPoiItem != null && (StringUtil.isNotEmpty(locationPoiItem.address) || StringUtil.isNotEmpty(locationPoiItem.name))) {
            PoiItem poiItem= new PoiItem();
            poiItem.address = locationPoiItem.address;
            poiItem.name = locationPoiItem.name;
            poiItem.city = locationPoiItem.city;
            poiItem.lat = locationPoiItem.lat;
            poiItem.lng = locationPoiItem.lng;
            itemList.add(poiItem);
        } else {
            //最后一次定位的结果
            Location location=BaiduLocationManager.getInstance().getLastUpdateLocation();
            // When no location is available, the list starts empty and stays so until a search
            // succeeds.
            if (location.isAvailable()){
                // The located entry gets no name, so its row shows only the address.
                PoiItem poiItem=new PoiItem();
                poiItem.city=location.getCity();
                poiItem.address=location.getAddress();
                poiItem.lat= location.getGeoPoint().getLat();
                poiItem.lng=location.getGeoPoint().getLng();

                itemList.add(poiItem);
            }
        }

    }

    private void initView() {
        queryInputText = (EditText)findViewById(R.id.search_edittext);
        queryInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryInputText.setHint("");
            }
        });

        Button searchBtn = (Button)findViewById(R.id.search_button);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on; searchPoi itself ignores an empty query.
                searchPoi(queryInputText.getText().toString());
            }
        });

        ImageView delQueryImg = (ImageView)findViewById(R.id.operation_imagebutton);
        delQueryImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the input is reset; the rows from the last search stay on screen.
                queryInputText.setText("");
                queryInputText.setHint(getResources().getString(R.string.edit_input_tip));
            }
        });

        listView = (ListView)findViewById(R.id.location_setting_listview);
        listAdapter=new LocationChooseAdapter();
        listView.setAdapter(listAdapter);
    }

    private void searchPoi(String query) {
        // An empty query sends no request and leaves the list unchanged.
        if (StringUtil.isNotEmpty(query)) {
            Location location = BaiduLocationManager.getInstance().getLastUpdateLocation();
            // With no available location, the city stays empty and default_city is sent with an
            // empty value.
            String city = "";
            if (location.isAvailable()) {
                city = location.getCity();
            }

            StringBuilder sb = new StringBuilder();
            // Both values are URL-encoded so that spaces and non-ASCII characters survive in the
            // query string.
            sb.append(POI_SEARCH_URL)
                    .append("?name=")
                    .append(StringUtil.doSafeUrlEncode(query))
                    .append("&default_city=")
                    .append(StringUtil.doSafeUrlEncode(city));
            String url = sb.toString();

            LogUtil.d(TAG, "searchPoi url=" + url + ", query=" + query + ", city=" + city);

            // A GET with an empty body; the response type is String, so the listener gets raw text
            // rather than parsed JSON.
            JsonRequest<String> req = new JsonRequest<String>(Request.Method.GET, url, "", poiSearchListener, poiSearchErrorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<>(1);
                    header.put("Connection", "keep-alive");
                    return header;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    Response<String> json = null;
                    if (response.data != null && response.data.length > 0) {
                        try {
                            String jsonString = new String(response.data, "utf-8");
                            LogUtil.d(TAG, "parseNetworkResponse json=" + jsonString);
                            json = Response.success(jsonString, null);
                        } catch (UnsupportedEncodingException e) {
                            LogUtil.d(TAG, "parseNetworkResponse", e);
                        }
                    }
                    return json;
                }
            };
            // Applies the shared policy: a 10000 ms timeout, one retry and no backoff growth.
            req.setRetryPolicy(defaultRetryPolicy);
            // Queued on the application's shared Volley queue, which delivers listeners on the
            // main thread, so they may touch the adapter directly.
            WenwenApplication.getInstance().getVolleyManager().getmQueue().add(req);
        }
    }

    private Response.Listener<String> poiSearchListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String json) {
            LogUtil.d(TAG, "poiSearchListener onResponse, json=" + json);
            try {
                if (StringUtil.isNotEmpty(json)) {
                    PoiSearchResult result = JSONUtil.objectFromJSONString(json, PoiSearchResult.class);
                    // The list is replaced only for a "success" status with at least one location.
                    // Any other reply keeps the previous rows, including the seed entry.
                    if (result != null && "success".equals(result.status) && CollectionUtil.isNotEmpty(result.locations)) {
                        itemList = result.locations;
                        listAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Parse failures are logged and swallowed, leaving the list as it was.
                LogUtil.e(TAG, e.getMessage(), e);
            }
        }
    };

    private Response.ErrorListener poiSearchErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.e(TAG, "poiSearchErrorListener onErrorResponse", error);
            // Any network failure, including a timeout after the retry, only shows a toast; the
            // current rows stay.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error_retry), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up button acts as back. No result is set, so the caller sees a cancel and
            // changes nothing.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void finishChoose() {
        finish();
    }

    private class LocationChooseAdapter extends BaseAdapter{

        /**
         * Created once per adapter and applied to the matched part of each row's name.
         */
        private final ForegroundColorSpan blueSpan=new ForegroundColorSpan(WenwenApplication.getInstance().getResources().getColor(R.color.high_light_new_blue));

        @Override
        public int getCount() {
            return CollectionUtil.size(itemList);
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an out-of-range position; getView then leaves that row unfilled.
            return (itemList != null && position >=0 && position < itemList.size() ? itemList.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_smart_location_setting, null);
                viewHolder.nameText = (TextView)convertView.findViewById(R.id.location_name);
                viewHolder.addrText = (TextView)convertView.findViewById(R.id.location_addr);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // The item is captured as final so the click listener below returns this exact entry.
            final PoiItem poiItem = (PoiItem)getItem(position);
            if (poiItem != null) {
                if (StringUtil.isNotEmpty(poiItem.name)) {
                    String query = queryInputText.getText().toString();
                    // The query is read live from the input, so highlighting follows the current
                    // text even if it changed after the search. The match is case-sensitive.
                    if(StringUtil.isNotEmpty(query) && poiItem.name.contains(query)){
                        SpannableStringBuilder style = new SpannableStringBuilder(poiItem.name);
                        // Only the first occurrence is colored. For example, with name "Park
                        // Central Park" and query "Park", start is 0 and the span covers 0 to 4;
                        // the second "Park" stays plain.
                        int start=poiItem.name.indexOf(query);
                        style.setSpan(blueSpan, start, start + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.nameText.setText(style);
                    }else{
                        viewHolder.nameText.setText(poiItem.name);
                    }
                } else {
                    // Recycled row views keep their old text, so empty fields are cleared
                    // explicitly.
                    viewHolder.nameText.setText("");
                }

                if (StringUtil.isNotEmpty(poiItem.address)) {
                    viewHolder.addrText.setText(poiItem.address);
                } else {
                    viewHolder.addrText.setText("");
                }
                // The listener is set again on every bind, so a recycled view carries the current
                // position and item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //统计Item点击
                        LogEvent logEvent = LogEvent.getInstance();
                        // The row index is logged as the event's position value.
                        logEvent.setParams("", "", "card_loc1_click_inputloc", "subscription", "template_inputloc", String.valueOf(position), "click");
                        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);

                        Intent intent = new Intent();
                        // Echoes the caller's slot index, not this list's row index.
                        intent.putExtra("position", locationPosition);
                        intent.putExtra("poiItem", JSONUtil.toJSONString(poiItem));
                        // The chosen item goes back as JSON; the caller parses it into a PoiItem
                        // and copies the fields into its own entry.
                        setResult(POI_SEARCH_RESULT_CODE,intent);
                        finishChoose();
                    }
                });
            }
            return convertView;
        }

        private class ViewHolder {
            TextView nameText;
            TextView addrText;
        }
    }


}
