/*
 * Base list adapter that renders one Answer's body items, routes row clicks to subclasses, and
 * wires the per-item call, navigation and share buttons. Callers set the activity, the Answer and
 * the ListView before rows are clicked, because the click handler, getCount and every button read
 * them. Clicks first try the item's android_url as an intent, then fall back to parsing link_url
 * into a phone call or a web page. Map handling sends POI and navigation requests to installed
 * third-party map apps and forwards lifecycle calls to an optional embedded MapView. append grows
 * the body list in place.
 */
package com.torsazo.wenwen.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.torsazo.streaming.location.GeoPoint;
import com.torsazo.streaming.location.Location;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.PoiPointList;
import com.torsazo.wenwen.core.entity.be.Action;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.NavigationAction;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.html.UrlParser;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.GeoUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.NewHomeActivity;
import com.torsazo.wenwen.ui.NormalWebActivity;
import com.torsazo.wenwen.ui.ThirdPartyMapChooseActivity;
import com.torsazo.wenwen.ui.map.IPoiGeoPoints;
import com.torsazo.wenwen.ui.share.ShareDialogActivity;
import com.torsazo.wenwen.ui.thirdmap.ThirdPartyMapException;
import com.torsazo.wenwen.ui.thirdmap.ThirdPartyMapManager;

import java.net.URISyntaxException;

public abstract class BaseAnswerAdapter extends BaseAdapter implements
		IPoiGeoPoints,IMapViewAdapter,IAppendAdapter {
	private static final String TAG = "BaseAnswerAdapter";
	// 是否是显示几组数值
	protected boolean showAsCard = true;
	// 当前Activity
	protected Activity currentActivity;
	// 数据显示对象
	protected Answer answer;
	protected ListView listView;
	// 如果是带有地图内容的，需要动态加上这个内容
	protected MapView mapView;
	
	/**
	 * Holds the bundle passed to onActivityCreated so subclasses can hand it to a MapView through
	 * getSavedInstanceState.
	 */
	private Bundle savedInstanceState;
	/**
	 * 设置当前Activity
	 */
	public void setAdapterActivity(Activity adapterActivity) {
		this.currentActivity = adapterActivity;
	}

	/**
	 * 判断是否需要只显示固定的值
	 * 这个主要用在多个显示记录时控制显示
	 */
	public void setShowCount(boolean needShowAll) {
		this.showAsCard = needShowAll;
	}

	/**
	 * 设置显示的数据对象
	 */
	public void setAdapterValue(Answer answer) {
		this.answer = answer;
	}

	/**
	 * 判断是否有更多内容显示界面
	 */
	protected boolean hasMore(){
		// Needs answer, answer.header and header.more to be set, since every field in the chain is
		// read directly.
		return answer.header.more.is_need;
	}
	/**
	 * 返回当前adapter的类型
	 */
	public abstract String getType();

	/**
	 * 设置显示ListView
	 * @param listView
	 */
	public void setListView(ListView listView){
		this.listView = listView;
		// The listener reads the current answer field on every click, so calling setAdapterValue
		// later still affects clicks without re-registering.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Shifts the list position down by one so it indexes answer.body; the first list
				// row becomes -1, which clickItemUrlParser rejects.
				position = position - 1;
				// 先判断是否是最后索引，如果是则进入更多列表
				if (answer.header.more.is_need) {
					// With more.show_number = 3, a click on raw list position 5 becomes 4, equals
					// 3 + 1, and is ignored; every other position reaches onClickItem.
					if ((answer.header.more.show_number + 1) != position) {
						try {
							 onClickItem(parent, view, position, id);
						} catch (Exception e) {
							// Any exception thrown by a subclass's onClickItem is swallowed here
							// and the app opens NewHomeActivity instead of crashing.
							Intent it = new Intent(BaseAnswerAdapter.this.currentActivity, NewHomeActivity.class);
							BaseAnswerAdapter.this.currentActivity.startActivity(it);
							e.printStackTrace();
						}
					}
				}else{
					try {
						onClickItem(parent, view, position, id);
					} catch (Exception e) {
						Intent it = new Intent(BaseAnswerAdapter.this.currentActivity, NewHomeActivity.class);
						BaseAnswerAdapter.this.currentActivity.startActivity(it);
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 如果需要子类重载
	 */
	protected abstract void onClickItem(AdapterView<?> parent, View view,
			int position, long id) throws Exception;
	/**
	 * 获取每次显示总的数量内容
	 */
	@Override
	public int getCount() {
		// Example: showAsCard true, more.is_need true, show_number 3, body size 10 gives 3. With
		// showAsCard false, the type "special_one" gives 1, and any other type gives 10.
		return showAsCard && hasMore() ? answer.header.more.show_number : 
			((getType().equals("special_one")) ? 1 : answer.body.size());
	}

	/**
	 * 获取每次显示的内容
	 */
	@Override
	public Object getItem(int position) {
		// position is not range-checked, so an index at or beyond body size throws from the list.
		return answer.body.get(position);
	}

	/**
	 * position是id
	 */
	@Override
	public long getItemId(int position) {
		// Row ids equal positions, so the id passed to click handlers carries no extra identity.
		return position;
	}

	/**
	 * 设置每一个Item背景，如果是不显示卡片，则需要多一个特殊的背景
	 * @param convertView
	 */
	protected void setItemBackground(View convertView){
		if (!showAsCard) {
			convertView.setBackgroundResource(R.drawable.item_bg_full);
			listView.setPadding(0, 0, 0, 0);
		}
	}
	/**
	 * 获取POI点列表
	 */
	
	@Override
	public PoiPointList getPoiPointList() {
		// Default answer for IPoiGeoPoints is a new empty list each call; subclasses that place
		// points on a map return their own.
		return new PoiPointList();
	}
	
	/***
	 * 在点击事件中判断是否要解释内容
	 * 1，如果有android的能解析出来，则直接打开
	 * 2，如果失败，则用URL方式解析
	 */
	protected boolean clickItemUrlParser(AdapterView<?> parent, View view,
										 int position, long id) {

		// Rejects -1, the list's first row after the shift in setListView, and any index past the
		// body, returning false so the caller can handle the click another way.
		if (position != -1 && position < answer.body.size()) {
			Intent intent;
			String url = answer.body.get(position).link_url;
			String linkUrl = answer.body.get(position).android_url;
			boolean ret = false;
			if (StringUtil.notNullOrEmpty(linkUrl)) {

				// If the intent built from android_url cannot be created or started, control falls
				// through to link_url parsing instead of failing the click.
				try {
					intent = IntentUtil.createDefault(linkUrl);
					currentActivity.startActivity(intent);
					ret = true;
				} catch (Exception e) {

					ret = ParserLink_Url(parent, view, position, id, url);

				}

			} else {
				ret =	ParserLink_Url(parent, view, position, id, url);
			}
			return ret;
		}
		return false;

	}

	private boolean ParserLink_Url(AdapterView<?> parent, View view,
			int position, long id, String url) {
		// Returns true only when the URL was handled as a phone number or a web page; Activity,
		// Empty and any other parse result return false.
		boolean ret = true;
			UrlParser urlParser = new UrlParser(url);
			switch (urlParser.parse()) {
				case Tel:
					// The "tel:" prefix is stripped so the dialog receives the bare number, e.g.
					// "tel:12345" becomes "12345".
					ViewUtil.showCallDialog(
							url.replace("tel:", ""),
							currentActivity);
					break;

				case Http:
					// 如果是网页只需要单独处理

					OnItemClickWebView(parent, view, position, id);

					break;
				case Activity:
					ret = false;
					break;
				case Empty:
					ret = false;
					break;
				default:
					ret = false;
					break;

			}
			return ret;
	}
	//这个处理是为了统计点击事件链接数据
	private void OnItemClickWebView(AdapterView<?> parent, View view,
			int position, long id) {
	// Logs the click before opening the page, so the click is counted even when link_url is empty
	// and no page opens.
	LogManager.getInstance().logOneboxButton("answer_item", currentActivity.getLocalClassName(), answer.header.msg_id,position);
	String linkUrl = answer.body.get(position).link_url;
	// 点击进入一个Webview
	if (StringUtil.notNullOrEmpty(linkUrl)) {
		Intent intent = new Intent();
		intent.setClass(this.currentActivity, NormalWebActivity.class);
		// NormalWebActivity receives the address under the extra key "webUrl".
		intent.putExtra("webUrl", linkUrl);
		currentActivity.startActivity(intent);
	}
}
	/**
	 * 启动第三方地图内容，POI内容，出现问题时提示一下
	 */

	
	private void startThirdPratyPOIMap(Activity context, String centerAddress,
			String mapType, String lat, String lng, String name) {
		// Intent-building failures from ThirdPartyMapException or URISyntaxException are only
		// logged; any other exception, including a failed startActivity, shows a short toast.
		try {
			Intent intent = ThirdPartyMapManager.getThirdPartyMapPOIIntent(
					centerAddress, mapType, lat, lng, name);
			context.startActivity(intent);
		} catch (ThirdPartyMapException e) {
			LogUtil.e(TAG, e.getMessage(), e);
		} catch (URISyntaxException e) {
			LogUtil.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			Toast.makeText(this.currentActivity, R.string.failed_to_jump_map, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 启动目前第三方地图，启动POI内容 
	 * @param lat        纬度
	 * @param lng        经度
	 * @param centerAddress    中心点的名称
	 */
	protected void launchToThirdPartyPOIMap(String lat,
											String lng,
											String centerAddress,
											String name) {
		// Branches on the number of installed map apps: none shows a toast, one is launched
		// directly, and several use the saved default or else a chooser screen.
		if (ThirdPartyMapManager.getInstallMaps().size() == 0) {//没有安装地图
			Toast.makeText(currentActivity, R.string.no_map, Toast.LENGTH_SHORT)
			.show();
		} else if (ThirdPartyMapManager.getInstallMaps().size() == 1) {//只安装了一个地图，则直接启动
			startThirdPratyPOIMap(currentActivity, centerAddress, (String) ThirdPartyMapManager.getInstallMaps().get(0), lat, lng,name);
		} else {//安装了多个地图
			// The default map comes from the "setting" preferences under "defaultPOIMap" and is
			// only used while that map is still in the installed list.
			SharedPreferences settingSP = this.currentActivity.getSharedPreferences("setting", Context.MODE_PRIVATE);
			String defaultPOIMap = settingSP.getString("defaultPOIMap", "");
			if (!StringUtil.isNullOrEmpty(defaultPOIMap)
					&& ThirdPartyMapManager.getInstallMaps().contains(
							defaultPOIMap)) {
				startThirdPratyPOIMap(currentActivity, centerAddress,
						defaultPOIMap, lat, lng,name);
			} else {
				Intent it = new Intent();
				it.setClass(currentActivity,
						ThirdPartyMapChooseActivity.class);
				it.putExtra("lat", lat);
				it.putExtra("lng", lng);
				it.putExtra("centerAddress", centerAddress);
				it.putExtra("name", name);
				// The Answer is attached as well, so the chooser screen has the same data as this
				// adapter.
				IntentUtil.putIntentExtra(it, answer);
				currentActivity.startActivity(it);
			}
		}
	}

	/**
	 * 启动第三方地图导航 
	 * @param startAddress 起点名称
	 * @param startLat 起点纬度
	 * @param startLng 起点经度
	 * @param endAddress 终点名称
	 * @param mapType 地图类型
	 * @param context Activity
	 * @param myType 导航模式，公交，步行，驾车
	 * @param endLat 终点纬度
	 * @param endLng 终点经度
	 * @param startCity 起点城市
	 * @param endCity 终点城市
	 */
	private void startThirdPartyNavigateMap(String startAddress, String startLat,
			String startLng, String endAddress, String mapType, Activity context, String myType,
			String endLat, String endLng, String startCity, String endCity) {
		try {
			// The "map_button" click is logged before the intent is built, so it is recorded even
			// when the launch fails.
			LogManager.getInstance().logOneboxButton("map_button", currentActivity.getLocalClassName(), answer.header.msg_id);

			Intent intent = ThirdPartyMapManager.getThirdPartyMapNaviIntent(
					startLat, startLng, startAddress, endAddress, endLat, endLng,
					mapType, myType, startCity, endCity);
			context.startActivity(intent);
		} catch (ThirdPartyMapException e) {
			LogUtil.e(TAG, e.getMessage(), e);
		} catch (URISyntaxException e) {
			LogUtil.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			Toast.makeText(this.currentActivity, R.string.failed_to_jump_map, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化相关的操作 
	 * @param itemActionView 操作视图
	 * @param telLayout 拨打視圖的佈局
	 * @param telButton 拨打按钮
	 * @param naviLayout 導航佈局
	 * @param naviButton     導航按钮
	 * @param shareLayout    分享佈局
	 * @param shareButton 分享按钮
	 * @param bottomView 底部视图
	 * @param action   操作
	 * @param title    名称
	 * @param position    位置
	 * @param msgId    消息ID
	 */
	protected void handleItemActionView(
										final View itemActionView,
										final View telLayout,
										final ImageView telButton,
										final View naviLayout,
										final ImageView naviButton,
										final View shareLayout,
										final ImageView shareButton, 
										final View bottomView,
										final Action action,
										final String title,
			final int position, final String msgId) {
		// 判断是否用操作按钮视图
		if (action.is_show) {
			// When the action row is shown, bottomView is hidden; the else branch at the end
			// reverses both, so only one of the two is visible.
			itemActionView.setVisibility(View.VISIBLE);
			final View lineOne = itemActionView.findViewById(R.id.line_one);
			final View lineTwo = itemActionView.findViewById(R.id.line_two);
			bottomView.setVisibility(View.GONE);
			
			// 是否是拨打電話按钮
			if (StringUtil.notNullOrEmpty(action.phone)) {
				telLayout.setEnabled(true);
				telButton.setImageResource(R.drawable.call_action);
				// 对应的不同处理
				telLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogManager.getInstance().logEvent(currentActivity, "action_tel_button",
								"position:" + position, answer);
						// The extra log record fires only when this position's own phoneButton is
						// present and enabled. It always uses body item 0's id, and the position
						// suffix " 0" marks the tel button (" 1" navigation, " 2" share).
						if (answer.body.get(position).action.phoneButton != null && answer.body.get(position).action.phoneButton.is_enable) {
							LogEvent logEvent = LogEvent.getInstance();
							logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id,
									"home", answer.header.card_type, position + " 0", "click");
							TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
						}
						ViewUtil.showCallDialog(action.phone,
								currentActivity, answer);
					}
				});
			} else {
				// A disabled button keeps its layout but shows the grey icon and a white
				// background so it reads as inactive.
				telLayout.setEnabled(false);
				telButton.setImageResource(R.drawable.call_action_grey);
				telLayout.setBackgroundColor(this.currentActivity
						.getResources().getColor(R.color.white));
			}
			// 是否显示導航
			if (action.navigation.is_visible) {
				lineOne.setVisibility(View.VISIBLE);
				lineTwo.setVisibility(View.VISIBLE);
				naviLayout.setVisibility(View.VISIBLE);
				// 导航操作是否需要开放
				if (action.navigation.is_enable) {
					naviLayout.setEnabled(true);
					naviButton.setImageResource(R.drawable.navi_action);
					final NavigationAction navigationAction = action.navigation;
					naviLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LogManager.getInstance().logEvent(currentActivity, "action_nav_button",
									"position:" + position, answer);
							if (answer.body.get(position).action.navigation != null && answer.body.get(position).action.navigation.is_enable) {
								LogEvent logEvent = LogEvent.getInstance();
								logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id,
										"home", answer.header.card_type, position + " 1",
												"click");
								TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
							}
							// 返回第三方导航界面，然后使用百度定位
							// end_point 直接请求参数，这里只有固定一个经度与纬度
							Location location = BaiduLocationManager.getInstance().getBaiduLastUpdateLocation();
							// end_point is expected as "lat,lng", e.g. "31.2,121.5" gives endLat
							// "31.2" and endLng "121.5"; a value without a comma leaves no second
							// element and the lookup throws.
							String[] endPoints = navigationAction.end_point.split(",");
							
							String endLat = endPoints[0];
							String endLng = endPoints[1];
							// The start point is the last location from BaiduLocationManager,
							// passed as strings; both city arguments are empty.
							ThirdPartyMapManager.launchToThirdPartyNavigateMap(
									BaseAnswerAdapter.this.currentActivity,
									location.getAddress(), navigationAction.end,
									location.getGeoPoint().getLat() + "",
									location.getGeoPoint().getLng() + "",
									endLat, endLng, navigationAction.type, "",
									"");
						}
					});
				} else {
					naviLayout.setEnabled(false);
					naviButton.setImageResource(R.drawable.navi_action_grey);
					naviLayout.setBackgroundColor(this.currentActivity
							.getResources().getColor(R.color.white));
				}
			} else {
				lineOne.setVisibility(View.GONE);
				// Only the first separator is hidden when navigation is not visible; the second
				// stays as the divider between call and share.
				lineTwo.setVisibility(View.VISIBLE);
				naviLayout.setVisibility(View.GONE);
			}
			// 分享操作
			if (action.share.is_enable) {
				shareLayout.setEnabled(true);
				shareButton.setImageResource(R.drawable.share_action);
				shareLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogManager.getInstance().logEvent(currentActivity, "action_share_button",
								"position:" + position, answer);
						if (answer.body.get(position).action.share != null && answer.body.get(position).action.share.is_enable) {
							LogEvent logEvent = LogEvent.getInstance();
							logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id,
									"home", answer.header.card_type, position + " 2",
									"click");
							TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
						}
						
						Intent intent = new Intent();
						intent.setClass(
								BaseAnswerAdapter.this.currentActivity,
								ShareDialogActivity.class);
						// The share payload is the action's share object serialized to JSON and
						// passed to ShareDialogActivity along with msgId, position and the Answer.
						String shareContent = JSONUtil
								.toJSONString(action.share);
						intent.putExtra("msgId", msgId);
						intent.putExtra("position", position);
						intent.putExtra("shareContent", shareContent);
						IntentUtil.putIntentExtra(intent, answer);
						BaseAnswerAdapter.this.currentActivity
								.startActivity(intent);
					}
				});
			} else {
				shareLayout.setEnabled(false);
				shareButton.setImageResource(R.drawable.share_action_grey);
				shareLayout.setBackgroundColor(this.currentActivity
						.getResources().getColor(R.color.white));
			}
		} else {
			itemActionView.setVisibility(View.GONE);
			bottomView.setVisibility(View.VISIBLE);

		}
	}
	protected void setMapView(MapView mapView){
		this.mapView = mapView;
	}
	protected Bundle getSavedInstanceState(){
		return savedInstanceState;
	}
	protected void animationTo(AMap amap,GeoPoint point,float zoomSize){
		// Converts the point from Baidu coordinates to GCJ-02, which AMap expects, before building
		// the LatLng used for both the marker and the camera.
		point = GeoUtil.convertBaiduToGCJ(point);
		LatLng latLng = new LatLng(point.getLat(), point.getLng());
		amap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.map_indicator_large)));
        // The camera animates to the marker at the given zoom with north up (bearing 0); each call
        // adds another marker without removing earlier ones.
        amap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(latLng).zoom(zoomSize).bearing(0).build())
                );
	}
	
	@Override
	public void onPaurse() {
		// Each lifecycle method forwards to the MapView only when a subclass has set one through
		// setMapView, so map-free adapters can receive these calls.
		if (mapView != null) {
			mapView.onPause();
		}
	}
	
	
	@Override
	public void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
	}
	
	@Override
	public void onLowMemory() {
		if (mapView != null) {
			mapView.onLowMemory();
		}
	}
	@Override
	public void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Only stored here; the bundle is not passed to the MapView until a subclass reads it
		// through getSavedInstanceState.
		this.savedInstanceState = savedInstanceState;
	}
	/***********************************************************
	 * Append 功能
	 * 
	 */
	@Override
	public void append(Answer answer) {
		// Only the body items are added; the header, including more.show_number, stays from the
		// first answer, so a capped card still shows show_number rows after appending.
		this.answer.body.addAll(answer.body);
		notifyDataSetChanged();
	}
}
