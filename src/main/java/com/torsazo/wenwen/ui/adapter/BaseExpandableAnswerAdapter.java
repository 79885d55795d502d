/*
 * Backs an ExpandableListView with an Answer. Each entry of answer.body is a group, and that
 * entry's children list supplies the group's rows, while subclasses supply the views and the child
 * click handling. setAdapterActivity, setAdapterValue and setExpandableListView must all run
 * before the list is shown or clicked, because the listeners, counts and helpers read
 * currentActivity and answer without null checks. Clicks are logged and then routed either to
 * onClickChildrenItem or, through clickItemUrlParser, to a call dialog or a web page. The per-row
 * action bar built by handleItemActionView leads to calling, third-party map navigation or a share
 * dialog.
 */
package com.torsazo.wenwen.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.PoiPointList;
import com.torsazo.wenwen.core.entity.be.Action;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.NavigationAction;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.html.UrlParser;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;
import com.torsazo.wenwen.ui.ThirdPartyMapChooseActivity;
import com.torsazo.wenwen.ui.map.IPoiGeoPoints;
import com.torsazo.wenwen.ui.share.ShareDialogActivity;
import com.torsazo.wenwen.ui.thirdmap.ThirdPartyMapManager;

public abstract class BaseExpandableAnswerAdapter extends BaseExpandableListAdapter implements IPoiGeoPoints, IAppendAdapter {
    /**
     * Tag for LogUtil error output; it is protected and not final, so a subclass can assign its
     * own value.
     */
    protected String TAG = "BaseExpandableAnswerAdapter";
    protected Activity currentActivity;

    protected Answer answer;
    /**
     * When true and the answer reports more items, only header.more.show_number groups are
     * counted; when false, setItemBackground switches rows to the full-width background.
     */
    protected boolean showAsCard = true;
    protected ExpandableListView expandableListView;

    //当前展开项的位置
    protected int expandedPosition = -1;

    public void setAdapterActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Sets showAsCard, which governs both the group cap in getGroupCount and the background choice
     * in setItemBackground.
     */
    public void setShowCount(boolean showCount) {
        this.showAsCard = showCount;
    }

    public void setAdapterValue(Answer value) {
        answer = value;
    }

    /**
     * Reads header.more.is_need, so setAdapterValue must have been called first or this throws
     * NullPointerException.
     */
    protected boolean hasMore() {
        return answer.header.more.is_need;
    }

    public abstract String getType();

    public void setExpandableListView(ExpandableListView eListView) {
        expandableListView = eListView;
        // Returning true after delegating marks the child click as consumed, so the list performs
        // no default handling of it.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The logged detail is "group:child"; for example, group 1, child 3 gives "1:3".
                LogManager.getInstance().logOneboxButton("child_item", currentActivity.getLocalClassName(), answer.header.msg_id, groupPosition + ":" + childPosition);

                onClickChildrenItem(parent, v, groupPosition, childPosition, id);

                return true;
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //父控件日志数据
                if (groupPosition < answer.body.size() && answer.body.get(groupPosition).is_enable) {
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "result", answer.header.card_type, String.valueOf(groupPosition), "click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                }

                // Returning false lets ExpandableListView go on to expand or collapse the group.
                return false;
            }
        });

    }

    /**
     * Any exception from building or starting the map intent is logged and swallowed, so a failed
     * launch leaves the screen unchanged.
     */
    private void startThirdPratyPOIMap(Activity activity, String centerAddress, String mapPackage, String lat, String lng, String name) {
        try {
            Intent outerInent = ThirdPartyMapManager.getThirdPartyMapPOIIntent(centerAddress, mapPackage, lat, lng, name);
            activity.startActivity(outerInent);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * With exactly one installed map, that map is launched directly. Otherwise the package saved
     * under defaultPOIMap in the "setting" preferences is used if it is still installed, and
     * failing that ThirdPartyMapChooseActivity is started with the coordinates, address and name
     * as extras. With no maps installed, the count is not one and no saved package can match, so
     * the chooser is shown.
     */
    protected void launchToThirdPartyPOIMap(String lat, String lng, String centerAddress, String name) {
        //如果三方地图只有一个
        if (ThirdPartyMapManager.getInstallMaps().size() == 1) {
            startThirdPratyPOIMap(currentActivity, centerAddress, (String) ThirdPartyMapManager.getInstallMaps().get(0), lat, lng, name);
        } else {
            //如果有默认的，直接点开默认的
            String mapPackage = currentActivity.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("defaultPOIMap", "");
            // The installed check prevents a saved default from being launched after it has been
            // uninstalled.
            if (!StringUtil.isNullOrEmpty(mapPackage) && ThirdPartyMapManager.getInstallMaps().contains(mapPackage)) {
                startThirdPratyPOIMap(currentActivity, centerAddress, mapPackage, lat, lng, name);
            } else {

                //弹出对话框选择地图
                Intent intent = new Intent();
                intent.setClass(currentActivity, ThirdPartyMapChooseActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("centerAddress", centerAddress);
                intent.putExtra("name", name);
                currentActivity.startActivity(intent);
            }
        }

    }


    /**
     * When is_show is false, the action bar is hidden and bottomView is shown instead. Otherwise
     * each button gets its coloured icon and click handler, or is disabled with a grey icon on a
     * white background. position indexes answer.body for logging, and msgId and position are
     * passed on to the share dialog.
     */
    protected void handleItemActionView(View itemActionView, View telLayout, ImageView telButton, View naviLayout, ImageView naviButton, View shareLayout, ImageView shareButton,
                                        View bottomView, final Action action, final String title, final int position, final String msgId) {
        if (action.is_show) {
            itemActionView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
            if (StringUtil.notNullOrEmpty(action.phone)) {
                telLayout.setEnabled(true);
                telButton.setImageResource(R.drawable.call_action);
                telLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //动作日志数据
                        if (answer.body.get(position).action.phoneButton != null && answer.body.get(position).action.phoneButton.is_enable) {
                            LogEvent logEvent = LogEvent.getInstance();
                            logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home", answer.header.card_type, position + "", "click");
                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                        }


                        LogManager.getInstance().logOneboxButton("action_tel_button", currentActivity.getLocalClassName(), answer.header.msg_id, position);
                        // The dialog dials the phone captured when the row was bound.
                        ViewUtil.showCallDialog(action.phone, currentActivity);
                    }
                });
            } else {
                telLayout.setEnabled(false);
                telButton.setImageResource(R.drawable.call_action_grey);
                telLayout.setBackgroundColor(currentActivity.getResources().getColor(R.color.white));
            }
            // The share button is configured only inside this branch, that is, when navigation is
            // enabled.
            if (action.navigation.is_enable) {
                naviLayout.setEnabled(true);
                naviButton.setImageResource(R.drawable.navi_action);
                final NavigationAction navigationAction = action.navigation;
                naviLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //动作日志数据
                        if (answer.body.get(position).action.navigation != null && answer.body.get(position).action.navigation.is_enable) {
                            LogEvent logEvent = LogEvent.getInstance();
                            logEvent.setParams(answer.header.msg_id, answer.header.card_id, answer.body.get(0).id, "home", answer.header.card_type, position + "", "click");
                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                        }


                        LogManager.getInstance().logOneboxButton("action_nav_button", currentActivity.getLocalClassName(), answer.header.msg_id, position);
                        // end_point holds "lat,lng": for "39.90,116.40" the map gets lat "39.90"
                        // and lng "116.40". A value without a comma throws
                        // ArrayIndexOutOfBoundsException here.
                        launchToThirdPartyPOIMap(navigationAction.end_point.split(",")[0], navigationAction.end_point.split(",")[1], navigationAction.end, title);
                    }
                });
                if (action.share.is_enable) {
                    shareLayout.setEnabled(true);
                    shareButton.setImageResource(R.drawable.share_action);

                    shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (answer.body.get(position).action.share != null && answer.body.get(position).action.share.is_enable) {
                            }


                            LogManager.getInstance().logOneboxButton("action_share_button", currentActivity.getLocalClassName(), answer.header.msg_id, position);
                            Intent intent = new Intent();
                            intent.setClass(currentActivity, ShareDialogActivity.class);
                            // The whole share object is serialized to JSON for
                            // ShareDialogActivity, along with msgId and position.
                            String shareContent = JSONUtil.toJSONString(action.share);
                            intent.putExtra("shareContent", shareContent);
                            intent.putExtra("msgId", msgId);
                            intent.putExtra("position", position);
                            currentActivity.startActivity(intent);
                        }
                    });
                } else {
                    shareLayout.setEnabled(false);
                    shareButton.setImageResource(R.drawable.share_action_grey);
                    shareLayout.setBackgroundColor(currentActivity.getResources().getColor(R.color.white));
                }
            } else {
                naviLayout.setEnabled(false);
                naviButton.setImageResource(R.drawable.navi_action_grey);
                naviLayout.setBackgroundColor(currentActivity.getResources().getColor(R.color.white));
            }
        } else {
            itemActionView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Integer division makes the id equal groupPosition for child positions below 100. For
        // example, group 2, child 5 gives 0 + 2 = 2, and group 2, child 150 gives 1 + 2 = 3. Ids
        // therefore repeat across children, and hasStableIds reports false.
        return childPosition / 100 + groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return answer.body.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // In card mode with more items pending, the count is show_number: with 10 body items and
        // show_number 3, only 3 groups appear. Otherwise every body item is a group.
        return showAsCard && hasMore() ? answer.header.more.show_number : answer.body.size();
    }

    @Override
    public AnswerItem getChild(int groupPosition, int childPosition) {
        return answer.body.get(groupPosition).children.get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return answer.body.get(groupPosition).children.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Only in full mode do rows take the full-width background and the list lose its padding; in
     * card mode, the background chosen by the caller is left as set.
     */
    protected void setItemBackground(View convertView) {
        if (!showAsCard) {
            convertView.setBackgroundResource(R.drawable.item_bg_full);
            expandableListView.setPadding(0, 0, 0, 0);
        }
    }

    protected abstract void onClickChildrenItem(ExpandableListView parent, View view, int groupPosition, int childPosition, long id);

    @Override
    public PoiPointList getPoiPointList() {
        PoiPointList poiPointList = new PoiPointList();

        return poiPointList;
    }

    @Override
    public void append(Answer value) {
        // Appends the next page's body items to the current answer and refreshes the list. The
        // header, including more.show_number, stays the one given to setAdapterValue.
        answer.body.addAll(value.body);
        notifyDataSetChanged();
    }


    //解析URL
    protected boolean clickItemUrlParser(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {

        // Routes a child's link_url by the kind UrlParser reports. Tel links drop the prefix and
        // open the call dialog, Http links open NormalWebActivity, and Activity, Empty or any
        // other kind return false, leaving the click to the caller.
        boolean result = false;

        String linkUrl = answer.body.get(groupPosition).children.get(childPosition).link_url;
        UrlParser urlParser = new UrlParser(linkUrl);
        switch (urlParser.parse()) {
            case Tel:
                // replace removes every "tel:" occurrence, so "tel:12345" becomes "12345" before
                // the dialog shows it.
                linkUrl = linkUrl.replace("tel:", "");
                ViewUtil.showCallDialog(linkUrl, currentActivity);
                result = true;
                break;
            case Http:
                OnItemClickWebView(parent, view, groupPosition, childPosition, id);
                result = true;
                break;
            case Activity:
                break;
            case Empty:
                break;
            default:
                break;

        }
        return result;
    }

    /**
     * Logs the click as "group,child" and opens NormalWebActivity with the link; a null or empty
     * link_url is only logged.
     */
    private void OnItemClickWebView(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        LogManager.getInstance().logOneboxButton("expand_item", currentActivity.getLocalClassName(), answer.header.msg_id, groupPosition + "," + childPosition);

        String webUrl = answer.body.get(groupPosition).children.get(childPosition).link_url;
        if (StringUtil.notNullOrEmpty(webUrl)) {
            Intent intent = new Intent();
            intent.setClass(currentActivity, NormalWebActivity.class);
            intent.putExtra("webUrl", webUrl);
            currentActivity.startActivity(intent);
        }
    }

}
