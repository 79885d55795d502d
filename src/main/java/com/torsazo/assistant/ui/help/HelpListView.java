/*
 * Shows a panel of example texts grouped by topic in an expandable list, loads the groups the
 * first time it becomes visible, and hides itself when a row or the close button is tapped. Groups
 * come from ApiClient.getHelpList(), fetched on an IO thread and delivered on the main thread; if
 * that call fails, a list embedded in the code is parsed instead. Either way the result goes into
 * the items field, and a new HelpListAdapter, which reads that field on every call, is attached.
 * Tapping an example broadcasts it in-process as a query hint and notifies an optional listener.
 * Hiding with GONE cancels a load still in progress.
 */
package com.torsazo.assistant.ui.help;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.baiding.R;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import mms.ApiClient;
import mms.HelpItem;
import mms.BaseViewHolder;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import mms.LogBuilder;

public class HelpListView extends LinearLayout {
    /**
     * Every constructor ends in initViews, so the inflated layout and click handlers exist whether
     * the view is built from code or from XML.
     */
    public HelpListView(Context context) {
        super(context);
        initViews();
    }

    public HelpListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HelpListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Holds the ExpandableListView from the inflated layout; the loader attaches each new adapter
     * here.
     */
    private ExpandableListView listView;
    private HelpListAdapter adapter;
    /**
     * Null until the first load delivers data or the fallback runs. The adapter indexes this field
     * directly, so it has to be set before an adapter is attached.
     */
    private List<HelpItem> items;
    /**
     * The pending help-list request, kept so that going GONE can cancel it.
     */
    private Subscription subscription;

    private void initViews() {
        // The layout is inflated with no parent and then added with explicit MATCH_PARENT params,
        // because inflating without a parent leaves the root without layout params from its
        // parent.
        View rootView = View.inflate(getContext(), R.layout.activity_help, null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The cast requires help_list in activity_help to be an ExpandableListView.
        listView = (ExpandableListView) rootView.findViewById(R.id.help_list);
        // A tap on an example row notifies the listener, hides the panel and sends the tapped text
        // as a query hint.
        listView.setOnChildClickListener((ExpandableListView parent, View v,
                                          int groupPosition, int childPosition, long id) -> {
            // The listener runs before the panel hides, so it sees the view still visible.
            if (itemClickListener != null) {
                itemClickListener.onItemClicked();
            }
            // Setting GONE also reaches onVisibilityChanged, which cancels any load still running.
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_slide_down));
            setVisibility(GONE);
            // Sent through LocalBroadcastManager, so only receivers registered with it inside this
            // process get the action, the hint text and the source tag "help_list".
            Intent intent = new Intent("action.QUERY_HINT");
            // Example: tapping the third row under the first group sends
            // items.get(0).getExamples()[2].
            intent.putExtra("hint_text", items.get(groupPosition).getExamples()[childPosition]);
            intent.putExtra("from", "help_list");
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
            // Returning true marks the click as handled by this listener.
            return true;
        });
        // The close button hides the panel the same way but sends no broadcast and does not call
        // the item listener.
        rootView.findViewById(R.id.help_close)
                .setOnClickListener((View v) -> {
                    startAnimation(AnimationUtils.loadAnimation(getContext(),
                            R.anim.dialog_slide_down));
                    setVisibility(GONE);
                });
    }

    /**
     * May be null; child clicks check it before calling.
     */
    private ItemClickListener itemClickListener;

    /**
     * Callback fired with no arguments when an example row is tapped, before the panel hides.
     */
    public interface ItemClickListener {
        void onItemClicked();
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Adapter over the items field. It keeps no observers, so it cannot announce changes; new data
     * is shown by assigning items and attaching a new adapter, as loadHelpData does.
     */
    private class HelpListAdapter implements ExpandableListAdapter {
        /**
         * Observers are dropped, so notifying the list of a change in place has no effect.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // do nothing
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // do nothing
        }

        @Override
        public int getGroupCount() {
            // One group per HelpItem; this throws if items is still null, which is why the adapter
            // is only created after items is set.
            return items.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Child count follows each item's own examples array, so groups can differ in length.
            return items.get(groupPosition).getExamples().length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).getExamples()[childPosition];
        }

        /**
         * Group and child ids are their positions, and hasStableIds reports true on that basis.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Recycled rows carry their holder in the view tag, so rebinding skips the view
            // lookups.
            GroupViewHolder holder;
            if (convertView != null) {
                holder = (GroupViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getContext(), R.layout.layout_help_list_group, null);
                // The holder is stored as the tag right after inflation, which the recycle branch
                // above depends on.
                convertView.setTag(holder = new GroupViewHolder(convertView));
            }

            // Glide loads the item's icon into the row, using the RESULT disk cache strategy and
            // keeping the memory cache on.
            Glide.with(getContext()).load(items.get(groupPosition).getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(false)
                    .into(holder.icon);
            holder.domain.setText(items.get(groupPosition).getDomain());
            // The header shows the first example through the common_query format string, so every
            // item needs at least one example or this throws.
            holder.example.setText(getResources()
                    .getString(R.string.common_query, items.get(groupPosition).getExamples()[0]));
            // The arrow is set on both branches because a recycled row may still show the other
            // state.
            if (isExpanded) {
                holder.expand.setImageResource(R.drawable.ic_help_more_up);
            } else {
                holder.expand.setImageResource(R.drawable.ic_help_more_down);
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView != null) {
                holder = (ChildViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getContext(), R.layout.layout_help_list_child, null);
                convertView.setTag(holder = new ChildViewHolder(convertView));
            }
            // The child text is the example at this position in the group's examples array.
            holder.example.setText(items.get(groupPosition).getExamples()[childPosition]);
            // The cast requires the example TextView's parent in layout_help_list_child to be a
            // FrameLayout.
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) holder.example.getLayoutParams();
            // Only the last child of a group gets the extra bottom margin, taken from the
            // help_child_margin_top dimension. The else branch resets it to 0 because recycled
            // rows keep old params: a row that was the last of three children, when reused as a
            // first child, would otherwise keep the gap.
            if (isLastChild) {
                layoutParams.bottomMargin = getResources()
                        .getDimensionPixelSize(R.dimen.help_child_margin_top);
                LogBuilder.tag("HelpListView").debug("set: " + childPosition + " bottomMargin: "
                        + layoutParams.bottomMargin);
            } else {
                layoutParams.bottomMargin = 0;
                LogBuilder.tag("HelpListView").debug("restore: " + childPosition + " bottomMargin: "
                        + layoutParams.bottomMargin);
            }
            // The params are set back so the changed margin takes effect on the view.
            holder.example.setLayoutParams(layoutParams);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            // do nothing
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // do nothing
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }
    }

    /**
     * Starts the help-list request with subscribeOn(io) and observeOn(main), so the callbacks
     * below can touch the views. The subscription is kept for cancellation.
     */
    private void loadHelpData() {
        subscription = ApiClient.getInstance().getHelpList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged, and the panel is then filled from the text below so
                        // it is not left empty.
                        LogBuilder.tag("HelpListView").error(e);

                        // Fall back to the bundled help list when loading fails
                        final GsonBuilder builder = new GsonBuilder();
                        // The keys in the text below are unquoted, so it is not strict JSON; the
                        // converter is built lenient.
                        final Gson converter = builder.setLenient().create();
                        // The text is a JSON array of objects with desc, domain, examples and icon
                        // keys. Gson maps keys onto HelpItem by name and skips keys with no
                        // matching field. Not every entry has the same number of examples.
                        String help = "[\n" +
                                "{\n" +
                                "desc: \"查找机票，国内国际都可以。\",\n" +
                                "domain: \"查机票\",\n" +
                                "examples: [\n" +
                                "\"明天从北京到厦门的航班\",\n" +
                                "\"后天去厦门的航班\",\n" +
                                "\"北京到厦门后天出发的机票\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/flight.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"查找火车信息，支持按车型，按时间，按城市等进行查询。\",\n" +
                                "domain: \"查火车\",\n" +
                                "examples: [\n" +
                                "\"北京到上海的火车票\",\n" +
                                "\"帮我查一下火车票\",\n" +
                                "\"帮我查一下明天北京到杭州的高铁\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/train.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"查找酒店信息，支持按城市，商圈，酒店品牌等查询\",\n" +
                                "domain: \"查酒店\",\n" +
                                "examples: [\n" +
                                "\"附近的酒店\",\n" +
                                "\"帮我找一家汉庭酒店\",\n" +
                                "\"查询一下杭州的酒店\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/hotel.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"查找餐厅，支持城市，距离，商圈，价格都丰富的查询条件\",\n" +
                                "domain: \"查餐厅\",\n" +
                                "examples: [\n" +
                                "\"我饿了\",\n" +
                                "\"附近的好吃的\",\n" +
                                "\"附近的川菜馆，人均100左右\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/restaurant.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"询问天气信息，包括城市，日期等不同条件。\",\n" +
                                "domain: \"查天气\",\n" +
                                "examples: [\n" +
                                "\"明天长春的天气\",\n" +
                                "\"今天的空气质量\",\n" +
                                "\"北京明天的天气怎么样\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/weather.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"语音打电话，拨打电话更省心\",\n" +
                                "domain: \"打电话\",\n" +
                                "examples: [\n" +
                                "\"打电话给10086\",\n" +
                                "\"我要打电话\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/call.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"查找附近的电影院，找个帅哥／美女约起来吧\",\n" +
                                "domain: \"找影院\",\n" +
                                "examples: [\n" +
                                "\"附近的电影院\",\n" +
                                "\"北京的电影院\",\n" +
                                "\"附近的万达影院\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/cinema.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"语音设置提醒，有什么事情，随口记录。\",\n" +
                                "domain: \"设置提醒\",\n" +
                                "examples: [\n" +
                                "\"提醒我晚上八点吃饭\",\n" +
                                "\"设置个提醒\",\n" +
                                "\"查询我的提醒\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/reminder.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"语音发送短信，更快更省心\",\n" +
                                "domain: \"发短信\",\n" +
                                "examples: [\n" +
                                "\"发送短信给10086说话费查询\",\n" +
                                "\"发送短信\",\n" +
                                "\"发短信告诉妈妈说明天晚上一起吃饭\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/sms.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"查找附近的地铁站，方便出行\",\n" +
                                "domain: \"找地铁\",\n" +
                                "examples: [\n" +
                                "\"附近有什么地铁呀\",\n" +
                                "\"离我最近的地铁\",\n" +
                                "\"北京地铁四号线\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/subway.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"询问时间，可以问国外时间，方便和海外朋友交流\",\n" +
                                "domain: \"当前时间\",\n" +
                                "examples: [\n" +
                                "\"现在几点了\",\n" +
                                "\"纽约现在几点了\",\n" +
                                "\"伦敦现在几点了\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/current_time.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"心情不管好不好，都不妨看看笑话\",\n" +
                                "domain: \"讲笑话\",\n" +
                                "examples: [\n" +
                                "\"给我讲个笑话\",\n" +
                                "\"来个爱因斯坦的笑话\",\n" +
                                "\"我不开心\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/joke.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"问问精通各国语言，什么英语，法语，日语，那都不是事\",\n" +
                                "domain: \"翻译\",\n" +
                                "examples: [\n" +
                                "\"我爱你用法语怎么说\",\n" +
                                "\"心情不错用英语怎么说\",\n" +
                                "\"再见的日语怎么说\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/translate.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"出门前查询下车辆是否限行吧\",\n" +
                                "domain: \"车辆限行\",\n" +
                                "examples: [\n" +
                                "\"今天北京限行吗\",\n" +
                                "\"成都的限行尾号\",\n" +
                                "\"告诉我明天的限行尾号\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/xianxing.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"想要心情好，听首歌呗。这里有流行，摇滚，也有民谣\",\n" +
                                "domain: \"听音乐\",\n" +
                                "examples: [\n" +
                                "\"周杰伦的音乐\",\n" +
                                "\"来首邓紫棋的喜欢你\",\n" +
                                "\"刘德华的忘情水\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/music.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"查找附近的公交站，方便出行\",\n" +
                                "domain: \"查公交\",\n" +
                                "examples: [\n" +
                                "\"附近有什么公交站\",\n" +
                                "\"北京中关村附近的公交站\",\n" +
                                "\"公交信息\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/bus.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"百科信息，包括百科百科，搜狗百科等资源\",\n" +
                                "domain: \"问百科\",\n" +
                                "examples: [\n" +
                                "\"刘德华是谁\",\n" +
                                "\"周杰伦的百科\",\n" +
                                "\"习近平的资料\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/baike.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"汇率，单位等转换\",\n" +
                                "domain: \"单位转换\",\n" +
                                "examples: [\n" +
                                "\"一美元等于多少人民币\",\n" +
                                "\"一斤等于多少克\",\n" +
                                "\"一亩等于多少平方米\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/conversion.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"支持简单的四则运算，也支持简单的平方，开方等\",\n" +
                                "domain: \"计算器\",\n" +
                                "examples: [\n" +
                                "\"1+1等于多少\",\n" +
                                "\"根号二等于多少\",\n" +
                                "\"3的三次方等于多少\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/calculator.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"语音设置闹钟\",\n" +
                                "domain: \"定闹钟\",\n" +
                                "examples: [\n" +
                                "\"设置一个8点的闹钟\",\n" +
                                "\"查看我的闹钟\",\n" +
                                "\"设置明天早上八点的闹钟\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/alarm.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"支持热门新闻，分类新闻，也支持搜索特定关键词的新闻\",\n" +
                                "domain: \"看新闻\",\n" +
                                "examples: [\n" +
                                "\"今日头条\",\n" +
                                "\"今天有什么娱乐新闻\",\n" +
                                "\"刘德华最近有什么新闻\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/news.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"视频搜索，可以搜索电影，电视剧，动漫等\",\n" +
                                "domain: \"搜视频\",\n" +
                                "examples: [\n" +
                                "\"最近的热门电视剧\",\n" +
                                "\"我要看择天记\",\n" +
                                "\"美女视频\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/video.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"听相声，听喜马拉雅\",\n" +
                                "domain: \"听播客\",\n" +
                                "examples: [\n" +
                                "\"我要听郭德纲的相声\",\n" +
                                "\"小岳岳的相声\",\n" +
                                "\"我要听三体\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/podcast.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"没事和问问聊聊天吧\",\n" +
                                "domain: \"闲聊\",\n" +
                                "examples: [\n" +
                                "\"你是谁\",\n" +
                                "\"你爱不爱我\",\n" +
                                "\"你是男生还是女生\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/chat.png\"\n" +
                                "},\n" +
                                "{\n" +
                                "desc: \"查询周边的相关地标，比如银行，超市等\",\n" +
                                "domain: \"查周边\",\n" +
                                "examples: [\n" +
                                "\"附近的银行\",\n" +
                                "\"附近有什么超市\",\n" +
                                "\"附近有什么公园吗\"\n" +
                                "],\n" +
                                "icon: \"http://assets.example/icon/poi.png\"\n" +
                                "}\n" +
                                "]";
                        // The TypeToken carries the List<HelpItem> element type, which a plain
                        // List.class would lose, so Gson builds HelpItem objects instead of
                        // generic maps.
                        items = converter.fromJson(help, new TypeToken<List<HelpItem>>() {
                        }.getType());
                        // A new adapter is attached because the current one cannot notify the list
                        // that items changed.
                        adapter = new HelpListAdapter();
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Assumes getHelpList emits a List<HelpItem>; the raw Subscriber gives no
                        // compile-time check.
                        List<HelpItem> list = (List<HelpItem>) o;
                        applyItems(list);

                    }

                    // Swaps in the list and attaches a new adapter; each emission replaces what
                    // was shown before.
                    public void applyItems(List<HelpItem> list) {
                        items = list;
                        adapter = new HelpListAdapter();
                        listView.setAdapter(adapter);
                    }
                });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (items == null) {
                loadHelpData();
            }
        } else if (visibility == GONE) {
            // The check skips a request that already finished or was never started.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Holds the four views of a group row; HelpListView$GroupViewHolder_ViewBinding fills these
     * package-private fields using the same ids.
     */
    static class GroupViewHolder extends BaseViewHolder {

        @BindView(R.id.help_group_icon)
        ImageView icon;
        @BindView(R.id.help_group_domain)
        TextView domain;
        @BindView(R.id.help_group_example)
        TextView example;
        @BindView(R.id.help_group_expand)
        ImageView expand;

        /**
         * Takes the row view, which getGroupView then stores as the row's tag.
         */
        GroupViewHolder(View rootView) {
            super(rootView);
        }
    }

    /**
     * Holds the single example TextView of a child row; HelpListView$ChildViewHolder_ViewBinding
     * fills it by id.
     */
    static class ChildViewHolder extends BaseViewHolder {

        @BindView(R.id.help_child_example)
        TextView example;

        /**
         * Takes the row view, which getChildView then stores as the row's tag.
         */
        ChildViewHolder(View rootView) {
            super(rootView);
        }
    }
}
