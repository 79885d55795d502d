/*
 * Shows a card of route options from the user's current position to a destination taken from the
 * first item of an answer's params, one row per mode (walking, driving, transit). initData reads
 * the params into Baidu plan nodes, then starts a chain of MKSearch requests. Each successful
 * callback adds a NaviItem, refreshes the list and starts the next search, so results arrive one
 * at a time. The mode named by selectedNaviType is put at the top of the list. Tapping a row opens
 * HomeActivity with a navigation request for that mode and logs the click.
 */
package com.torsazo.wenwen.ui.module.smart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.torsazo.streaming.location.Location;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.BaiduMapManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.BaiduUtil;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.module.common.SmartCard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NaviCard extends SmartCard{

	private static final String TAG = "NaviCard";
	private TextView cardTitle;
	private ListView listView;
	private NaviListAdapter listAdapter;
	private AnswerItem answerItem;
	/**
	 * Rows in display order, filled only by the search callbacks; the selected mode is inserted at
	 * index 0 and every other mode is appended.
	 */
	private List<NaviItem> itemList = new ArrayList<NaviCard.NaviItem>();
	/**
	 * Raw geo point strings from the answer params; they are parsed into plan nodes and also
	 * passed unparsed to HomeActivity when a row is tapped.
	 */
	String fromGeoPoint;
	String toGeoPoint;
	
	private String startCity;
	/**
	 * Stays null unless a last known location with a geo point exists; while either node is null,
	 * startNaviSearch does nothing.
	 */
	private MKPlanNode startNode;
	private String endCity;
	private MKPlanNode endNode;
	private String destination;
	
	/**
	 * Index of the next search to start: 0 walking, 1 driving, 2 transit; 3 or more means the
	 * chain is finished.
	 */
	private int searchCount = 0;
	private MKSearch mkSearch;
	/**
	 * Set only by the transit callback and read by the driving callback as a fallback taxi price.
	 */
	private String taxiPriceTmp;
	/**
	 * Compared against the mode labels so that mode's row goes first; a null value means every row
	 * is appended in arrival order.
	 */
	private String selectedNaviType; //显示哪个结果,公交?步行?...可能为null
	
	/**
	 * initView must run before initData, because initData writes the header title and the
	 * callbacks notify listAdapter.
	 */
	public NaviCard(Activity activity,Answer answer,SmartCardType cardType) {
		super(activity, answer, cardType);
		LogUtil.d(TAG, "NaviCard NaviCard");
		initView();
		initData();
	}
	
	/**
	 * Builds the list with a title header; without an inflater it returns before any view or
	 * adapter is created.
	 */
	private void initView() {
		if(mInflater==null) {
			return;
		}
		view = mInflater.inflate(R.layout.smart_navi_card,null);
		listView = (ListView) view.findViewById(R.id.location_navi_listview);
		//add header
		View headerView = (View) mInflater.inflate(R.layout.list_header_smart_navi_card, null);
		cardTitle = (TextView) headerView.findViewById(R.id.navi_title);
		// The header is added before setAdapter, and ListView keeps it outside the adapter's
		// positions, so adapter position 0 is the first route row.
		listView.addHeaderView(headerView);
		
		listAdapter = new NaviListAdapter();
		listView.setAdapter(listAdapter);
	}
	
	private void initData() {
		taxiPriceTmp = null;
		// The cached mode is a default; a non-empty "type" param replaces it further down.
		selectedNaviType = WenwenApplication.getInstance().getSmartCardManager().getLocationNaviTypeFromCache();
		// Any early return leaves endNode null, so no search runs and the list stays empty.
		if(answer == null || !CollectionUtil.isNotEmpty(answer.body)) {
    	    return;
    	}
    	
    	answerItem = answer.body.get(0);
    	if(answerItem == null || !CollectionUtil.isNotEmpty(answerItem.params)) {
    	    return;
    	}
    	
    	fromGeoPoint = answerItem.params.get("fromGeoPoint");
    	LogUtil.d(TAG, "fromGeoPoint --> " + fromGeoPoint);
    	String title =  answerItem.params.get("title");
    	if(StringUtil.isNotEmpty(title)) {
    		cardTitle.setText(title);
    	}else {
    		cardTitle.setVisibility(View.GONE);
    	}
    	
    	// This loop only logs every param key and value; it changes no state.
    	Iterator<Map.Entry<String,String>> iter = answerItem.params.entrySet().iterator();
		while (iter.hasNext()) {
			   @SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter.next();
			   String key = (String) entry.getKey();
			   String val = (String) entry.getValue();
			   LogUtil.d(TAG, "key --> " + key + " val --> " + val + "   ");
			   
		 }
		 // The start node takes its name and city from the device location, but its coordinates
		 // come from the fromGeoPoint param.
		 Location location = BaiduLocationManager.getInstance().getLastUpdateLocation();
		 if(location != null && location.getGeoPoint() !=null )
		 {
			 startCity = location.getCity();
			 startNode = new MKPlanNode();
			 startNode.name = location.getAddress();
			 startNode.pt = BaiduUtil.parseGeoPointFromString(fromGeoPoint);
			 LogUtil.d(TAG, "startNode --> " + startNode.pt.getLatitudeE6() + ", " + startNode.pt.getLongitudeE6());
		 }
		 
		 String toPlaceName = answerItem.params.get("to");
		 String toCity = answerItem.params.get("toCity");
		 String toAddress = answerItem.params.get("toAddress");
		 
		 toGeoPoint = answerItem.params.get("toGeoPoint");
		 LogUtil.d(TAG, "toGeoPoint --> " + toGeoPoint);
		 String toName = answerItem.params.get("toName");
		 String naviType = answerItem.params.get("type");
		 if(StringUtil.isNotEmpty(naviType)) {
			 selectedNaviType = naviType;
		 }
		 // Without a "toCity" param, the route is treated as staying inside the start city.
		 if(StringUtil.isNotEmpty(toCity)) {
			 endCity = toCity;
		 }else {
			 endCity = startCity;
		 }
		 if(StringUtil.isNotEmpty(toName)) {
			 destination = toName;
		 }else {
			 destination = toAddress;
		 }
		 // An end node needs both target coordinates and a display name; the name prefers "toName"
		 // over "toAddress", the same choice made for destination.
		 if(StringUtil.isNotEmpty(toGeoPoint) && ( StringUtil.isNotEmpty(toName) || StringUtil.isNotEmpty(toAddress) ) ) {
			 endNode = new MKPlanNode();
			 endNode.name =  StringUtil.isNotEmpty(toName) ?  toName : toAddress;
			 endNode.pt = BaiduUtil.parseGeoPointFromString(toGeoPoint);
			 
		 }
		 
		
		// Logs a display event when the target place is home ("家") or the company ("公司"); both
		// branches send the same parameters.
		if("家".equals(toPlaceName)) {
			LogManager.getInstance().logEvent(activity, "action_smart_card_navi_home", "action_smart_card_navi_home");
			 // 记录日志 - 用户看到
		     LogEvent logEvent = LogEvent.getInstance();
		     logEvent.setParams(answer.header.msg_id, answer.header.card_id, answerItem.id, "home", 
		    		 			 answer.header.card_type, "0", "display");
		     TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
		}
		else if("公司".equals(toPlaceName)) {
			LogManager.getInstance().logEvent(activity, "action_smart_card_navi_work", "action_smart_card_navi_work");
			// 记录日志 - 用户看到
		    LogEvent logEvent = LogEvent.getInstance();
		    logEvent.setParams(answer.header.msg_id, answer.header.card_id, answerItem.id, "home", 
		    		 			 answer.header.card_type, "0", "display");
		    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
		}
		
		// One MKSearch serves all three route searches; only the walking, transit and driving
		// callbacks act, and the rest are empty.
		mkSearch = new MKSearch();
		mkSearch.init(BaiduMapManager.getInstance().getBMapManager(), new MKSearchListener() {
			
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult routeResult, int error) {
				LogUtil.d(TAG, "onGetWalkingRouteResult routeResult=" + routeResult + ", error=" + error);
				// The chain advances only here on success, so a failed or empty walking result
				// means no driving or transit search is started.
				if(error == 0 && routeResult != null && routeResult.getPlan(0) != null) {
					String distance = BaiduUtil.getDistance(routeResult.getPlan(0).getDistance());
					String minute = BaiduUtil.getTime(routeResult.getPlan(0).getTime());
					String taxiPrice = BaiduUtil.getTaxiPrice(routeResult.getTaxiPrice());
					
					LogUtil.d(TAG, "routeResult.getPlan(0).getDistance() --> " + routeResult.getPlan(0).getDistance() + 
							" routeResult.getPlan(0).getTime() --> " + routeResult.getPlan(0).getTime());
					NaviItem item = new NaviItem();
					item.time = minute;
					item.type = "步行";
					// For example, a distance "3km" with a taxi price "25元" gives "3km  25元"; with
					// no price only the distance is shown.
					item.content = StringUtil.isNotEmpty(taxiPrice) ? distance + "  " + taxiPrice : distance;
					// With selectedNaviType "步行" (walking), the walking row goes to the top even
					// though it arrives first.
					if("步行".equals(selectedNaviType)) {
						itemList.add(0, item);
					}else {
						itemList.add(item);
					}
					LogUtil.d(TAG, "onGetWalkingRouteResult add item, time=" + minute + ", distance=" + distance + ", taxiPrice=" + taxiPrice);
					listAdapter.notifyDataSetChanged();
					startNaviSearch();
				}
			}
			
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult routeResult,
					int error) {
				LogUtil.d(TAG, "onGetTransitRouteResult routeResult=" + routeResult + ", error=" + error);
				if (error == 0 && routeResult != null && routeResult.getPlan(0) != null) {
					String distance = BaiduUtil.getDistance(routeResult.getPlan(0).getDistance());
					String minute = BaiduUtil.getTime(routeResult.getPlan(0).getTime());
					String content = null;
					String taxiPrice = BaiduUtil.getTaxiPrice(routeResult.getTaxiPrice());
					// Joins the content of every plan, turning underscores into arrows and
					// separating plans with "/": plans "A_B" and "C" become "A→B/C".
					if(routeResult.getNumPlan()>0) {
						StringBuilder sb = new StringBuilder();
						for(int i=0;i<routeResult.getNumPlan();i++) {
							MKTransitRoutePlan plan = routeResult.getPlan(i);
							if(plan != null && StringUtil.isNotEmpty(plan.getContent())) {
								String subContent = plan.getContent();
								if(StringUtil.isNotEmpty(subContent)){
									if(subContent.contains("_")) {
										subContent = subContent.replaceAll("_", "→");
									}
									sb.append(subContent);
									if(i < routeResult.getNumPlan()-1) {
										sb.append("/");
									}
								}
							}
						}
						content = sb.toString();
					}
					// Kept so the driving row can show a taxi price when its own result has none.
					if(StringUtil.isNotEmpty(taxiPrice)) {
						taxiPriceTmp = taxiPrice;
					}
					NaviItem item = new NaviItem();
					item.time = minute;
					item.type = "公交";
					// The distance, plus any taxi price, is used only when no plan has any
					// content.
					if(StringUtil.isNotEmpty(content)) {
						item.content = content;
					}else {
						if(StringUtil.isNotEmpty(taxiPrice)) {
							distance += "  " + taxiPrice;
						} 
						item.content = distance;
					}
					if("公交".equals(selectedNaviType)) {
						itemList.add(0, item);
					}else {
						itemList.add(item);
					}
					listAdapter.notifyDataSetChanged();
					startNaviSearch();
				}	
			}
			
			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
				
			}
			
			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
				
			}
			
			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
				
			}
			
			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
				
			}
			
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult routeResult,
					int error) {
				LogUtil.d(TAG, "onGetDrivingRouteResult routeResult=" + routeResult + ", error=" + error);
				if(error == 0 && routeResult != null && routeResult.getPlan(0) != null) {
					String distance = BaiduUtil.getDistance(routeResult.getPlan(0).getDistance());
					String minute = BaiduUtil.getTime(routeResult.getPlan(0).getTime());
					String taxiPrice = BaiduUtil.getTaxiPrice(routeResult.getTaxiPrice());
					// Uses the stored transit taxi price only when the driving result gives none.
					if(!StringUtil.isNotEmpty(taxiPrice) && StringUtil.isNotEmpty(taxiPriceTmp)) {
						taxiPrice = taxiPriceTmp;
					}
					NaviItem item = new NaviItem();
					item.time = minute;
					item.type = "驾车";
					if (StringUtil.isNotEmpty(taxiPrice)){
						distance += "  " + taxiPrice;
					}
					item.content = distance;
					// Example: selectedNaviType "公交" (transit) with walking, driving and transit
					// results arriving in that order gives the list transit, walking, driving.
					if("驾车".equals(selectedNaviType)) {
						itemList.add(0, item);
					}else {
						itemList.add(item);
					}
					listAdapter.notifyDataSetChanged();
					startNaviSearch();
				}
			}
			
			@Override
			public void onGetBusDetailResult(MKBusLineResult busResult, int error) {
				
			}
			
			@Override
			public void onGetAddrResult(MKAddrInfo addrInfo, int error) {
				LogUtil.d(TAG, "onGetAddrResult --> " + error);
				
			}
		});
		
		// Starts the walking search; each later search is started by the previous callback.
		startNaviSearch();       
	}
	
	@Override
	public void onDestroy() {
		
		// Logs a "remove" event when the card goes away, only for a destination named home or
		// company; the branches differ only in the sixth parameter.
		if("家".equals(destination)) {
			if(answer != null) {
				LogEvent logEvent = LogEvent.getInstance();
				logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home", 
						answer.header.card_type, "0", "remove");
				TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
			}
		}
		else if("公司".equals(destination)) {
			if(answer != null) {
				LogEvent logEvent = LogEvent.getInstance();
				logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home", 
						answer.header.card_type, "1", "remove");
				TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
			}
		}
		
		// The parent's cleanup runs after the logging, which still reads answer.
		super.onDestroy();
	}

	// 依次发起步行、驾车、公交搜索,每次结果返回后再发起下一次
	private void startNaviSearch() {
		
		// The count only goes up, so each mode is searched at most once per card, and nothing
		// happens once both nodes and the search object are not all present.
		if(searchCount <= 2 && mkSearch != null && endNode != null && startNode!= null)  {
			if(searchCount == 0) {
				mkSearch.walkingSearch(startCity, startNode, endCity, endNode);
				searchCount++;
			}
			else if(1 == searchCount){
				mkSearch.drivingSearch(startCity, startNode, endCity, endNode);
				searchCount++;
			}
			else if(2 == searchCount){
				// The transit search gets only the start city; the end city is not passed.
				mkSearch.transitSearch(startCity, startNode, endNode);
				searchCount++;
			}
		}
	}
	
	/**
	 * Binds itemList to rows; it reads the list on every call, so notifyDataSetChanged is enough
	 * after a callback changes it.
	 */
	private class NaviListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return CollectionUtil.size(itemList);	
		}

		@Override
		public Object getItem(int position) {
			// Returns null for any out-of-range position; getView then leaves the row's content as
			// it is.
			return (itemList == null || position < 0 || position >= getCount()) ? null : itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			LogUtil.d(TAG, "NaviListAdapter --> getItemId" + position);
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LogUtil.d(TAG, "getView --> position --> " + position );
			final ViewHolder holder;
			// Recycled rows reuse their ViewHolder through the view tag, so the child lookups
			// happen only once per inflated row.
			if(convertView == null) {	
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_smart_navi_card, null);
				holder.naviTypeImg = (ImageView) convertView.findViewById(R.id.navi_type_img);
				holder.naviCostTimeText = (TextView) convertView.findViewById(R.id.navi_cost_time);
				holder.naviContentText = (TextView) convertView.findViewById(R.id.navi_content);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final NaviItem item = (NaviItem) getItem(position);
			
			if(item != null) {
				
				// Any type other than transit or walking, including driving, gets the drive icon.
				if("公交".equals(item.type)) {
					holder.naviTypeImg.setImageResource(R.drawable.navi_bus);
				}
				else if("步行".equals(item.type)) {
					holder.naviTypeImg.setImageResource(R.drawable.navi_walk);
				}else {
					holder.naviTypeImg.setImageResource(R.drawable.navi_drive);
				}
				if (StringUtil.isNotEmpty(item.time)) {
					holder.naviCostTimeText.setText(item.time);
				}
				if (StringUtil.isNotEmpty(item.content)) {
					holder.naviContentText.setText(item.content);
				}
				//click itemview
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a destination name the tap does nothing, because the request is
						// built from it.
						if(StringUtil.isNotEmpty(destination)) {
							// 生成PcRequest对象
							List<ParamItem> params = new ArrayList<ParamItem>(2);
							ParamItem toItem = new ParamItem();
							toItem.key = "to";
							toItem.value = destination;
							params.add(toItem);
							ParamItem typeItem = new ParamItem();
							typeItem.key = "type";
							// Maps the row to the request's "type" value with the same rule as the
							// icon: anything other than transit or walking becomes driving.
							if("公交".equals(item.type)) {
								typeItem.value = "公交";
							}
							else if("步行".equals(item.type)) {
								typeItem.value = "步行";
							}else {
								typeItem.value = "驾车";
							}
							params.add(typeItem);
							Intent intent = new Intent(activity, HomeActivity.class);
							// The request is sent as a JSON string under "public.navigation", with
							// the coordinate strings as separate extras.
							intent.putExtra("pcRequest", JSONUtil.toJSONString(RequestFactory
									.createPcRequest(params, "public.navigation")));
							//传递起点终点
							intent.putExtra("fromGeoPoint",fromGeoPoint); 
							intent.putExtra("toGeoPoint",toGeoPoint);
							activity.startActivity(intent);
							//检测用户活跃
							WenwenApplication.getInstance().getHeartbeatManager()
							.checkAndReportUserActive("card_loc1_clicktext_search");
							// The logged position is the adapter position, which does not count
							// the header, so the top route row logs "0".
							if(answer != null) {
								LogEvent logEvent = LogEvent.getInstance();
								logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home", 
										answer.header.card_type, position+"", "click");
								TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
							}
						}	
					}
				});
			}
			return convertView;
		}
		
		/**
		 * Caches the three child views of a row so getView can skip findViewById on recycled rows.
		 */
		class ViewHolder {
			ImageView naviTypeImg;
			TextView naviCostTimeText;
			TextView naviContentText;
		}
	}
	
	/**
	 * One route row: formatted travel time, mode label (one of "步行", "公交", "驾车") and a detail line
	 * of distance, taxi price or transit steps.
	 */
	class NaviItem {
		String time;
		String type;
		String content;
	}    
}
