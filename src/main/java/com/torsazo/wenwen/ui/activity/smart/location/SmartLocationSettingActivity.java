/*
 * Edits a list of common places and a preferred travel mode. onCreate loads both from
 * SmartCardManager's cache; when no list is cached, it uses two placeholder entries that carry
 * only an alias. A header of three icons sets the mode, and each tap saves it to the cache.
 * Tapping a row opens PoiSearchActivity with the row index and the entry as JSON. onActivityResult
 * copies the chosen place into that entry and saves the whole list. onDestroy sends the list and
 * mode to the server and flags subscriptions for refresh.
 */
package com.torsazo.wenwen.ui.activity.smart.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.location.LocationPoiItem;
import com.torsazo.wenwen.core.entity.location.PoiItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.manager.opt.SmartCardManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SmartLocationSettingActivity extends WenWenActvitity {

    private final static String TAG="SmartLocationSettingActivity";

    /**
     * Row indexes are the same indexes passed to and returned from PoiSearchActivity; indexes 0
     * and 1 also drive the home/work click logging.
     */
    private List<LocationPoiItem> itemList;

    private LocationSettingAdapter listAdapter;
    private ListView listView;
    private LayoutInflater mInflater;
    /**
     * Holds the cache and server operations for the list and the mode; assigned in onCreate before
     * anything reads it.
     */
    private SmartCardManager smartCardManager;

    //导航方式
    private String naviType;
    private ImageView busImg;
    private ImageView driveImg;
    private ImageView walkImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_location_setting);
        
        // The up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mInflater = getLayoutInflater();

        // Must be set before initData, which reads both cached values through it.
        smartCardManager = WenwenApplication.getInstance().getSmartCardManager();

        initData();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        // The cached mode may be missing; initListHeaderView then highlights the drive icon.
        naviType= smartCardManager.getLocationNaviTypeFromCache();
        itemList = smartCardManager.getLocationListFromCache();

        // A missing or empty cache yields two alias-only entries. Their rows show "点击设置" until a
        // place is chosen for them.
        if (!CollectionUtil.isNotEmpty(itemList)) {
            itemList = new ArrayList<LocationPoiItem>(2);
            LocationPoiItem h = new LocationPoiItem();
            h.alias = "家";
            itemList.add(h);

            h = new LocationPoiItem();
            h.alias = "公司";
            itemList.add(h);
        }
    }

    private void initView() {
        listView = (ListView)findViewById(R.id.location_setting_listview);
        // The header is added before setAdapter, which older ListView versions require. The click
        // listeners sit on the row views and use adapter positions, so the header does not shift
        // the itemList indexes.
        listView.addHeaderView(initListHeaderView());

        listAdapter=new LocationSettingAdapter();
        listView.setAdapter(listAdapter);
    }

    private View initListHeaderView() {
        View view = mInflater.inflate(R.layout.list_header_location_smart_card, null);
        busImg = (ImageView)view.findViewById(R.id.img_by_bus);
        driveImg = (ImageView)view.findViewById(R.id.img_by_drive);
        walkImg = (ImageView)view.findViewById(R.id.img_by_walk);

        busImg.setOnClickListener(naviTypeOnClickListener);
        driveImg.setOnClickListener(naviTypeOnClickListener);
        walkImg.setOnClickListener(naviTypeOnClickListener);

        // Exactly one icon starts highlighted; any value other than "公交" or "步行", including null,
        // highlights drive.
        if ("公交".equals(naviType)) {
            busImg.setImageResource(R.drawable.navi_bus_highlight);
        } else if ("步行".equals(naviType)) {
            walkImg.setImageResource(R.drawable.navi_walk_highlight);
        } else {
            driveImg.setImageResource(R.drawable.navi_drive_highlight);
        }

        return view;
    }

    private void saveNaviType() {
        if (StringUtil.isNotEmpty(naviType)) {
            // Passes null for the list and only the mode; an empty mode is not saved.
            smartCardManager.saveLocationListToCache(null, naviType);
        }
    }

    private void saveLocationSetting() {
        if (CollectionUtil.isNotEmpty(itemList)) {
            // Passes null for the mode and only the list; an empty list is not saved.
            smartCardManager.saveLocationListToCache(itemList, null);
        }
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
        // The server copy is written when the page closes, with whatever list and mode are held
        // then, even if nothing changed. The local cache has already been updated at each edit.
        smartCardManager.updateLocationToServer(itemList, naviType);
        SubscriptionManager.getInstance().setIsNeedToRefresh(true);

        WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("card_loc1_click_back");
        LogEvent logEvent = LogEvent.getInstance();
        logEvent.setParams("", "", "card_loc1_click_back", "subscription", "template_set_common_place", "0", "click");
        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
    }

    /**
     * All three icons are reset to normal first, so that a tap on any one of the three ids leaves
     * only that icon highlighted.
     */
    private View.OnClickListener naviTypeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            busImg.setImageResource(R.drawable.navi_bus);
            walkImg.setImageResource(R.drawable.navi_walk);
            driveImg.setImageResource(R.drawable.navi_drive);

            LogEvent logEvent = LogEvent.getInstance();
            // This logs the same event name as the back action in onDestroy, told apart by the
            // position value "1".
            logEvent.setParams("", "", "card_loc1_click_back", "subscription", "template_set_common_place", "1", "click");
            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);

            if (v != null) {
                if (R.id.img_by_bus == v.getId()) {
                    busImg.setImageResource(R.drawable.navi_bus_highlight);
                    naviType = "公交";
                } else if (R.id.img_by_walk == v.getId()) {
                    walkImg.setImageResource(R.drawable.navi_walk_highlight);
                    naviType = "步行";
                } else if (R.id.img_by_drive == v.getId()) {
                    driveImg.setImageResource(R.drawable.navi_drive_highlight);
                    naviType = "驾车";
                }
                // Saves on every tap, even when the same mode is tapped again.
                saveNaviType();
            }
        }
    };

    private class LocationSettingAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return CollectionUtil.size(itemList);
        }

        @Override
        public Object getItem(int position) {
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
            final LocationPoiItem item = (LocationPoiItem)getItem(position);
            if (item != null) {
                // The name column shows the alias, such as the placeholder labels, rather than the
                // place name.
                if (StringUtil.isNotEmpty(item.alias)) {
                    viewHolder.nameText.setText(item.alias);
                } 
                // The address column prefers the chosen place's name, then its address, then a
                // prompt to set it.
                if (StringUtil.isNotEmpty(item.name)) {
                    viewHolder.addrText.setText(item.name);
                } else if (StringUtil.isNotEmpty(item.address)) {
                    viewHolder.addrText.setText(item.address);
                } else {
                    viewHolder.addrText.setText("点击设置");
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the adapter index, so it matches itemList and is returned
                    // unchanged by PoiSearchActivity in its "position" extra.
                    Intent intent = new Intent(SmartLocationSettingActivity.this, PoiSearchActivity.class);
                    intent.putExtra("position", position);
                    if (item != null) {
                        // The current entry is sent so that the search page can seed its list with
                        // the existing choice, when it has a name or address.
                        intent.putExtra("poiItem", JSONUtil.toJSONString(item));
                    }
                    // The request code is never checked; onActivityResult recognises the reply by
                    // its result code only.
                    startActivityForResult(intent, 0);

                    // Only the first two rows are logged, as home and work; any further rows open
                    // the search without logging.
                    if (position == 0) {
                        LogManager.getInstance().logEvent(SmartLocationSettingActivity.this, "location_setting_home", "location_setting_home");

                        //统计Item点击
                        LogEvent logEvent = LogEvent.getInstance();
                        logEvent.setParams("", "", "card_loc1_click_sethome", "subscription", "template_set_common_place", "2", "click");
                        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    } else if (position == 1) {
                        LogManager.getInstance().logEvent(SmartLocationSettingActivity.this, "location_setting_home", "location_setting_work");

                        //统计Item点击
                        LogEvent logEvent = LogEvent.getInstance();
                        logEvent.setParams("", "", "card_loc1_click_setwork", "subscription", "template_set_common_place", "3", "click");
                        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView nameText;
            TextView addrText;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the search page's custom result code with data is handled; a back press or cancel
        // leaves the list untouched.
        if (resultCode == PoiSearchActivity.POI_SEARCH_RESULT_CODE && data != null) {
            int position = data.getIntExtra("position", -1);
            String poiItemJson = data.getStringExtra("poiItem");

            // The default of -1 and the size check both stop an index that does not point into
            // itemList from being used.
            if (StringUtil.isNotEmpty(poiItemJson) && position >= 0 && itemList != null && position < itemList.size()) {
                PoiItem poiItem = JSONUtil.objectFromJSONString(poiItemJson, PoiItem.class);
                // The existing entry is updated in place, so its alias is kept and only name,
                // city, address and coordinates change.
                LocationPoiItem item = itemList.get(position);

                if (poiItem != null && item != null) {
                    item.name = poiItem.name;
                    item.city = poiItem.city;
                    item.address = poiItem.address;
                    item.lat = poiItem.lat;
                    item.lng = poiItem.lng;

                    // The view is refreshed first, then the whole list is written to the cache;
                    // the server update waits until onDestroy.
                    listAdapter.notifyDataSetChanged();
                    saveLocationSetting();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
