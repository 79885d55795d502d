/*
 * Builds a result-list module from the answer's header and body. Depending on header.schema, it
 * inflates either a plain list or an expandable list from a ViewStub, gets that list's adapter
 * from AnswerAdapterFactory, and wraps the list with a header view and a footer view. The header
 * shows the query, the result count, a share button, an optional static map image that opens a POI
 * map, and an optional sort spinner that sends a new request through HomeActivity. The footer's
 * "more" link opens help, another answer screen or a web page. Host lifecycle calls are forwarded
 * to the list adapter, and a main-thread Handler runs the delayed steps.
 */
package com.torsazo.wenwen.ui.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.PoiPointList;
import com.torsazo.wenwen.core.entity.be.Header;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.be.PcItem;
import com.torsazo.wenwen.core.entity.be.PcItemOption;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.entity.be.ShareOption;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.WeChatManager;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.AnswerActivity;
import com.torsazo.wenwen.ui.HelpActivity;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.NormalWebActivity;
import com.torsazo.wenwen.ui.adapter.AnswerAdapterFactory;
import com.torsazo.wenwen.ui.adapter.BaseAnswerAdapter;
import com.torsazo.wenwen.ui.adapter.BaseExpandableAnswerAdapter;
import com.torsazo.wenwen.ui.adapter.IMapViewAdapter;
import com.torsazo.wenwen.ui.share.SharePicActivity;
import com.tencent.mm.sdk.platformtools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity and answer fields used throughout are not declared here, so they come from
 * AbstractModuleView and must be set before constructLayout runs.
 */
public class ListModuleView extends AbstractModuleView {

    /**
     * Holds a screenshot only between capture and scaling. It is recycled and nulled as soon as
     * the scaled copy exists, so each share tap captures a fresh screen.
     */
    private Bitmap shareBitmap;
    private TextView checkMoreTextView;
    private View footView;
    private View headView;
    /**
     * Assigned only in initListView, and it is the only target of the lifecycle forwarding below.
     */
    private IMapViewAdapter adapter;
    private BaseAnswerAdapter baseAnswerAdapter;
    /**
     * Bound to the main looper, so the delayed runnables that re-enable the share button or launch
     * a sort request touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays false until the spinner's first selection callback, which comes from the initial
     * selection. From then on, every callback counts as a user choice.
     */
    private boolean initializedView = false;

    @Override
    protected void constructLayout(RelativeLayout parent) {
        initView(parent);
    }

    private void initView(RelativeLayout root) {
        // header.schema must be non-null. Any schema other than these two inflates nothing and
        // leaves adapter null.
        if (answer.header.schema.equals("listview")) {
            initListView(root);
        } else if (answer.header.schema.equals("expand_listview")) {
            initExpandListView(root);
        }
    }

    private void initListView(RelativeLayout root) {
        ViewStub lisViewStub = (ViewStub) root.findViewById(R.id.listview_stub);
        // A ViewStub can be inflated only once, so constructLayout must run only once for a given
        // root.
        View listContainer = lisViewStub.inflate();
        ListView answerListView = (ListView) listContainer.findViewById(R.id.answer_listview);
        answerListView.setVisibility(View.VISIBLE);
        baseAnswerAdapter = AnswerAdapterFactory.getInstance()
                .createBaseAnswerAdapter(activity, answer, true, answerListView);
        // With no adapter the method returns before any header or footer is added, leaving the
        // list empty and the adapter field null.
        if (null == baseAnswerAdapter) {
            return;
        }
        adapter = baseAnswerAdapter;
        // The header and footer are added before setAdapter, because older ListView versions
        // reject addHeaderView after an adapter is set.
        initListHeadView(baseAnswerAdapter.getPoiPointList());
        answerListView.addHeaderView(headView);
        initListFootView();
        answerListView.addFooterView(footView);
        answerListView.setFocusable(false);
        answerListView.setAdapter(baseAnswerAdapter);
    }

    private void initExpandListView(RelativeLayout root) {
        ViewStub lisViewStub = (ViewStub) root.findViewById(R.id.expandlistview_stub);
        View expandlistContainer = lisViewStub.inflate();
        ExpandableListView expandListView = (ExpandableListView) expandlistContainer.findViewById(R.id.answer_expandablelistview);
        expandListView.setVisibility(View.VISIBLE);
        BaseExpandableAnswerAdapter baseExpandableAnswerAdapter = AnswerAdapterFactory.getInstance()
                .createBaseExpandableAnswerAdapter(activity, answer, true, expandListView);
        // This path has no null check, so the factory must return an adapter for this schema. The
        // adapter is also never stored in the adapter field, so lifecycle calls are not forwarded
        // for expandable lists.
        initListHeadView(baseExpandableAnswerAdapter.getPoiPointList());
        expandListView.addHeaderView(headView);
        initListFootView();
        expandListView.addFooterView(footView);
        expandListView.setAdapter(baseExpandableAnswerAdapter);
        expandListView.setFocusable(false);
    }

    private void initListHeadView(final PoiPointList poiGeoPoints) {
        // When the header is turned off, an empty layout is still inflated, so the later
        // addHeaderView call always receives a view.
        if (!answer.header.is_show_header) {
            headView = activity.getLayoutInflater().inflate(R.layout.empty_head, null);
        } else {
            headView = activity.getLayoutInflater().inflate(R.layout.answer_head, null);
            TextView searchQueryTextView =
                    (TextView) headView.findViewById(R.id.search_query_textview);
            searchQueryTextView.setText(Html.fromHtml(answer.header.search_query));
            TextView resultNumTextView =
                    (TextView) headView.findViewById(R.id.result_number_textview);
            View dividerView = headView.findViewById(R.id.divider_view);
            // A total of zero hides the count. Otherwise the total is formatted through the
            // result_num string, for example 25 results.
            if (0 == answer.header.page.total) {
                ViewUtil.setViewVisibility(resultNumTextView, false);
            } else {
                String resultText =
                        activity.getResources().getString(R.string.result_num, answer.header.page.total);
                resultNumTextView.setText(resultText);
            }

            final ImageButton shareButton = (ImageButton) headView.findViewById(R.id.share_button);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    LogEvent logEvent = LogEvent.getInstance();
                    // The log entry reads answer.body.get(0), so the body must hold at least one
                    // item whenever the share button is tapped.
                    logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                            answer.body.get(0).id, "home", answer.header.card_type, "g0", "click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    LogManager.getInstance()
                            .logEvent(activity, "action_share_button", "",
                                    answer);
                    shareLauncher(answer.header.share_option, answer.header.msg_id);
                    // Block repeated taps for a short moment
                    shareButton.setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareButton.setEnabled(true);
                        }
                    }, 300);
                }
            });

            if (answer.header.map_option.has_header_map) {
                // The divider is hidden because the map image takes its place under the query
                // line.
                dividerView.setVisibility(View.GONE);
                ViewStub mapViewStub = (ViewStub) headView.findViewById(R.id.map_viewstub);
                View mapContainer = mapViewStub.inflate();
                ImageView mapImageView = (ImageView) mapContainer.findViewById(R.id.map_imageview);
                int screenWidth = DeviceManager.getInstance().getScreenWidth();
                // Pick the map image size that matches the screen width
                String imageURL = "";
                // Width picks the content index, and index 0 is never read. A 480 px screen uses
                // index 1, 720 px uses index 2, and 1080 px uses index 3. The content list
                // therefore needs at least four entries.
                if (screenWidth < 700) {
                    imageURL = answer.header.map_option.items.get(0).content.get(1);
                } else if (screenWidth < 900) {
                    imageURL = answer.header.map_option.items.get(0).content.get(2);
                } else {
                    imageURL = answer.header.map_option.items.get(0).content.get(3);
                }
                // An empty or null size-specific URL falls back to the item's img_url. If that is
                // also empty, the map view is hidden below.
                if (!StringUtil.notNullOrEmpty(imageURL)) {
                    String defaultImageURL = answer.header.map_option.items.get(0).img_url;
                    imageURL = defaultImageURL;
                }

                if (StringUtil.notNullOrEmpty(imageURL)) {
                    ImageViewInfo info = new ImageViewInfo(imageURL, 0);
                    mapImageView.setTag(info);
                    ImageManager.getInstance().displayImage(imageURL, activity, mapImageView);
                    mapImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogEvent logEvent = LogEvent.getInstance();
                            logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                                    answer.body.get(0).id, "home", answer.header.card_type, "g1",
                                    "click");
                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                            LogManager.getInstance()
                                    .logEvent(activity, "action_map_button", "", answer);
                            Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/poi_map");
                            // The POI points are passed as a JSON string extra, so the screen
                            // behind the poi_map URI must parse them back.
                            intent.putExtra("poi_list", JSONUtil.toJSONString(poiGeoPoints));
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    mapImageView.setVisibility(View.GONE);
                }
            } else if (answer.header.map_option.has_map_marker) {
            }

            Spinner spinner = (Spinner) headView.findViewById(R.id.sort_spinner);
            final List<PcItemOption> pcItemOptions = answer.header.pc_option.options;
            PcItemOption sortItemOption = new PcItemOption();
            List<String> sortNames = new ArrayList<String>();
            // When sorting is available, the share button is hidden and the spinner takes its
            // place in the header.
            if (isSortEnable(pcItemOptions)) {
                shareButton.setVisibility(View.GONE);
                // If several options qualify, the last match wins. Because isSortEnable returned
                // true, at least one match exists, so sortItemOption is replaced before its
                // pc_items are read.
                for (PcItemOption itemOption : pcItemOptions) {
                    if (itemOption.type.equals("ranking_condition") && itemOption.is_enable) {
                        sortItemOption = itemOption;
                    }
                }
                for (PcItem item : sortItemOption.pc_items) {
                    sortNames.add(item.name);
                }
                final List<PcItem> sortPCItems = sortItemOption.pc_items;
                SpinnnerListAdapter adapter = new SpinnnerListAdapter(sortPCItems);
                spinner.setAdapter(adapter);
                // The spinner starts on the first item flagged is_selected. If no item is flagged,
                // it keeps its default position of 0.
                for (int i = 0; i < sortPCItems.size(); i++) {
                    if (sortPCItems.get(i).is_selected) {
                        spinner.setSelection(i);
                        break;
                    }
                }
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override public void onItemSelected(AdapterView<?> adapterView, View view, final int position,
                            long id) {
                        // The first callback comes from the initial selection, not from the user
                        if (!initializedView) {
                            initializedView = true;
                        } else {
                            // After 200 ms, the new sort is logged with its position and requested
                            // again. This cast requires the host activity to be a HomeActivity.
                            handler.postDelayed(new Runnable() {
                                @Override public void run() {
                                    LogEvent logEvent = LogEvent.getInstance();
                                    logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                                            answer.body.get(0).id, "home", answer.header.card_type,
                                            "g0 " + position, "click");
                                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                                    LogManager.getInstance()
                                            .logEvent(activity, "action_ranking_button",
                                                    "position:" + position, answer);
                                    ((HomeActivity) activity).launchPcRequestToBe(
                                            creaeteSortPcRequest(sortPCItems.get(position).params), false);
                                }
                            }, 200);
                        }
                    }

                    @Override public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                // Without sorting, a public.app answer drops the action row, count and divider and
                // enlarges the query to 18 sp. Every other task only hides the spinner.
                if (answer.header.task.equals("public.app")) {
                    View actionView = headView.findViewById(R.id.action_view);
                    actionView.setVisibility(View.GONE);
                    resultNumTextView.setVisibility(View.GONE);
                    searchQueryTextView.setTextSize(18);
                    dividerView.setVisibility(View.GONE);
                } else {
                    spinner.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Edits answer.header.params in place. Each sort parameter that ParamItem.equals matches is
     * removed, then every sort parameter is appended. For example, params [q, sort=a] with sort
     * items [sort=a] become [q, sort=a], with the sort moved to the end.
     */
    private PcRequest creaeteSortPcRequest(List<ParamItem> sortParamItems) {
        List<ParamItem> queryParamItems = answer.header.params;
        for (ParamItem currentSortItem : sortParamItems) {
            if (queryParamItems.contains(currentSortItem)) {
                queryParamItems.remove(currentSortItem);
            }
            queryParamItems.add(currentSortItem);
        }
        PcRequest pcRequest = RequestFactory.createPcRequest(queryParamItems, answer.header.task);
        return pcRequest;
    }

    /**
     * Returns true at the first option of type ranking_condition that is enabled, and false for an
     * empty list.
     */
    private boolean isSortEnable(List<PcItemOption> itemOptions) {
        for (PcItemOption itemOption : itemOptions) {
            if (itemOption.type.equals("ranking_condition") && itemOption.is_enable) {
                return true;
            }
        }
        return false;
    }

    private void initListFootView() {
        footView = activity.getLayoutInflater().inflate(R.layout.answer_foot, null);
        checkMoreTextView = (TextView) footView.findViewById(R.id.check_more_textview);
        final Header header = answer.header;
        // The "more" link is shown only when header.more.is_need is set, but its listener is
        // attached either way.
        ViewUtil.setViewVisibility(checkMoreTextView, header.more.is_need);
        checkMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A help_one header wins over more.action. HelpActivity is started with request
                // code 8, so its result returns to the host activity's onActivityResult. Actions
                // other than jump and web do nothing.
                if (header.type.equals("help_one")) {
                    LogManager.getInstance()
                            .logEvent(activity, "action_more_button", "help_one",
                                    answer);
                    Intent intent = new Intent();
                    intent.setClass(activity, HelpActivity.class);
                    activity.startActivityForResult(intent, 8);
                } else if (header.more.action.equals("jump")) {
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                            answer.body.get(0).id, "home", answer.header.card_type, "g2", "click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    LogManager.getInstance()
                            .logEvent(activity, "action_more_button", "activity",
                                    answer);
                    Intent intent = new Intent();
                    intent.setClass(activity, AnswerActivity.class);
                    // The whole answer travels as JSON under answerObj, so AnswerActivity must
                    // rebuild it from that string.
                    String content = JSONUtil.toJSONString(answer);
                    intent.putExtra("answerObj", content);
                    activity.startActivity(intent);
                } else if (header.more.action.equals("web")) {
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                            answer.body.get(0).id, "home", answer.header.card_type, "g2", "click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    LogManager.getInstance()
                            .logEvent(activity, "action_more_button", "web", answer);
                    Intent intent = new Intent();
                    intent.setClass(activity, NormalWebActivity.class);
                    intent.putExtra("webUrl", header.more.link_url);
                    activity.startActivity(intent);
                }
            }
        });

    }

    private void shareLauncher(ShareOption shareOption, String msgId) {
        if (shareOption.is_screen) {
            // A cached bitmap is reused only if it exists and has not been recycled. Because it is
            // cleared below, a new screenshot is normally taken.
            if (null == shareBitmap || shareBitmap.isRecycled()) {
                shareBitmap = ViewUtil.takeScreenShot(activity);
            }
            if (null != shareBitmap) {
                Matrix matrix = new Matrix();
                int height = shareBitmap.getHeight();
                int width = shareBitmap.getWidth();
                // Halves both sides, so a 1080x1920 screenshot becomes a 540x960 bitmap before it
                // is encoded for SharePicActivity.
                float scaleWidth = 0.5F;
                float scaleHeight = 0.5F;
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap sharedBitmap =
                        Bitmap.createBitmap(shareBitmap, 0, 0, width, height, matrix, true);
                // The full-size source is no longer needed once the scaled copy exists, so its
                // memory is freed at once.
                if (null != shareBitmap) {
                    shareBitmap.recycle();
                    shareBitmap = null;
                }
                LogManager.getInstance()
                        .logEvent(activity, "action_share_dialog",
                                "share_picture", answer);
                Intent intent = new Intent();
                intent.setClass(activity, SharePicActivity.class);
                intent.putExtra("shareContent",
                        Util.bmpToByteArray(sharedBitmap, true));
                intent.putExtra("msgId", msgId);
                activity.startActivity(intent);
            }
        } else {
            // Non-screenshot sharing logs a text share and shows the share text in a confirmation
            // dialog.
            LogManager.getInstance()
                    .logEvent(activity, "action_share_dialog",
                            "text", answer);
            showShareTextDialog(shareOption.content);
        }
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.list_module;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        // The module fills its parent in both directions.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        return layoutParams;
    }

    /**
     * Text is shared to WeChat only when the positive button is pressed, and the confirmation is
     * logged afterwards with the message id.
     */
    private void showShareTextDialog(final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("分享到微信");
        builder.setMessage(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                WeChatManager.getInstance().shareText(content, true);
                LogManager.getInstance()
                        .logOneboxButton(
                                "share_text_confirm", activity.getLocalClassName(),
                                answer.header.msg_id);
            }
        });

        builder.create().show();
    }

    @Override
    public String getType() {
        // The module type is read straight from the answer header.
        return answer.header.type;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Each forwarding method checks for null because adapter stays null for expandable lists
        // and when the factory returns no adapter.
        if (adapter != null) {
            adapter.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            adapter.onPaurse();
        }
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void onLowMemory() {
        if (adapter != null) {
            adapter.onLowMemory();
        }

    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (adapter != null) {
            adapter.onSaveInstanceState(outState);
        }
    }

    /**
     * Spinner adapter over the sort items. Each item's id is its position, which matches the
     * position used to pick the item in the selection listener.
     */
    private class SpinnnerListAdapter extends BaseAdapter {

        List<PcItem> sortPcItems;

        public SpinnnerListAdapter(List<PcItem> sortPcItems) {
            this.sortPcItems = sortPcItems;
        }

        @Override
        public int getCount() {
            return sortPcItems.size();
        }

        @Override
        public Object getItem(int position) {
            return sortPcItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through a ViewHolder stored in the view tag. The highlight color follows
         * each item's is_selected flag from the data, not the spinner's current selection.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView =
                        activity.getLayoutInflater().inflate(R.layout.wenwen_spinner_item, null);
                holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.contentTextView.setText(sortPcItems.get(position).name);
            if (sortPcItems.get(position).is_selected) {
                holder.contentTextView.setTextColor(
                        activity.getResources().getColor(R.color.web_bar_progress));
            } else {
                holder.contentTextView.setTextColor(activity.getResources().getColor(R.color.white));
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView contentTextView;
        }
    }
}
