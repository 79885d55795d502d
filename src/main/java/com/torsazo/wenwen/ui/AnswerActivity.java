/*
 * Shows one search answer as a plain or expandable list, with a result-count header, a sort
 * spinner in the action bar and paging on scroll. The answer comes either from the "answerObj"
 * intent extra as JSON or from a QA request built from the "query" and "task" extras and sent to
 * the current server. The shared answer field drives everything: its header gives the total, next
 * offset, schema, sort options and request fields, while start, count, total and isCalling hold
 * paging state between the scroll listener and onPageResultCallback. A sort choice sends a
 * PcRequest whose reply replaces answer and rebuilds the list through initView. The header view,
 * list views and loadingDialog must be set up before initView or any request runs.
 */
package com.torsazo.wenwen.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsazo.volley.toolbox.JsonStringRequest;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.BEResponse;
import com.torsazo.wenwen.core.entity.be.PageRequest;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.be.PcItem;
import com.torsazo.wenwen.core.entity.be.PcItemOption;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.entity.be.QaRequest;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.net.NetService;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.adapter.AnswerAdapterFactory;
import com.torsazo.wenwen.ui.adapter.BaseAnswerAdapter;
import com.torsazo.wenwen.ui.adapter.BaseExpandableAnswerAdapter;
import com.torsazo.wenwen.ui.adapter.IAppendAdapter;
import com.torsazo.wenwen.ui.adapter.IMapViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答 结果界面.
 */
public class AnswerActivity extends WenWenActvitity {
    /**
     * Current answer, replaced whole by a successful sort reply in handleResult; its header also
     * feeds every page request.
     */
    private Answer answer;
    private ListView answerListView;
    private ExpandableListView answerExpandableListView;
    private TextView resultCountTextView;
    private View headView;
    private static final String TAG = "AnswerActivity";

    //分页功能
    private int lastItem = 0;
    /**
     * Result total from answer.header.page.total, reset on each initView; paging stops once count
     * reaches it.
     */
    private int total = 0;
    /**
     * Rows on screen without the header and footer rows, recomputed on every onScroll.
     */
    private int count = 0;
    /**
     * Offset of the next page to ask for. With page.start 0 and page.length 20, initView sets it
     * to 20, and a page reply of length 20 moves it to 40.
     */
    private int start = 0;
    private final int PAGE_SIZE = 20;
    /**
     * Footer inflated anew by each initView, attached only while rows are fewer than total, and
     * shown only while a page request is out.
     */
    private View footer;
    /**
     * Modal dialog shown during a sort request; it cannot be cancelled, so the reply callback must
     * dismiss it.
     */
    private ProgressDialog loadingDialog;

    /**
     * True from sending a page request until onPageResultCallback runs, so one scroll stop cannot
     * stack requests.
     */
    private boolean isCalling = false;
    /**
     * Receives each page; set by whichever of initListView or initExpandableListView ran last.
     */
    private IAppendAdapter appendAdapter;
    /**
     * Lets the spinner's first onItemSelected pass without sending a sort request.
     */
    private boolean initializedView = false;
    /**
     * 需要Mapview的adapter.
     */
    private IMapViewAdapter mapviewAdapter;

    /**
     * Only logs; after a failed QA request the answer and the views stay unset.
     */
    private Response.ErrorListener queryConfigErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.e(TAG, "queryConfigErrorListener onErrorResponse", error);
        }
    };

    /**
     * Shared by both list views: onScroll keeps lastItem and count current, and
     * onScrollStateChanged uses them to decide when to fetch.
     */
    private AbsListView.OnScrollListener onScrollListener
            = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads the next page only when scrolling stops, the last row is in view and fewer
            // rows than total are shown. isCalling blocks repeat requests, and onPageResultCallback
            // clears it.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastItem == count && count < total) {
                if (!isCalling) {
                    isCalling = true;
                    // build
                    PageRequest request = RequestFactory.createPageRequest(
                            answer.header.session_id, start, PAGE_SIZE,
                            answer.header.task
                    );
                    // The header's fields are copied over so the page request repeats the original
                    // search, with only the offset and page size new.
                    request.query_type = answer.header.query_type;
                    request.appkey = answer.header.appkey;
                    request.version = answer.header.version;
                    request.msg_id = answer.header.msg_id;
                    request.user_id = answer.header.user_id;
                    request.output = answer.header.output;
                    request.params = answer.header.params;
                    request.address = answer.header.address;

                    // The reply method is named by this string; onPageResultCallback must keep
                    // that name and stay public.
                    Callback callback = new Callback(AnswerActivity.this,
                            "onPageResultCallback");
                    NetService service = new NetService(callback);
                    service.getPageResponse(request);
                    //显示refresh的view
                    footer.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // A schema that is neither "expand_listview" nor "listview" leaves this false.
            boolean hasFooter = false;
            if (answer.header.schema.equals("expand_listview")) {
                if (answerExpandableListView.getFooterViewsCount() > 0) {
                    hasFooter = true;
                } else {
                    hasFooter = false;
                }
            } else if (answer.header.schema.equals("listview")) {
                if (answerListView.getFooterViewsCount() > 0) {
                    hasFooter = true;
                } else {
                    hasFooter = false;
                }
            }
            // Both lastItem and count drop the footer row when one is attached, so they still
            // match at the bottom. With 1 header, 20 rows and a footer (22 items), the last 10
            // visible from 12 give lastItem 20 and count 20. The header rows are left out of both.
            int headers = ((ListView) view).getHeaderViewsCount();
            if (hasFooter) {
                lastItem = firstVisibleItem + visibleItemCount - 1 - headers;
                count = totalItemCount - 1 - headers;
            } else {
                lastItem = firstVisibleItem + visibleItemCount - headers;
                count = totalItemCount - headers;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);

        // The up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // True means only a query was passed and the answer must be fetched first; false means the
        // answer arrives ready in the intent.
        boolean needRequestAnswer = getIntent().getBooleanExtra("needRequestAnswer", false);

        if (needRequestAnswer) {
            // Takes the direct answer of the first content item, then does the same setup as the
            // other branch. Any exception on the way is logged, leaving the screen without a list.
            Response.Listener<String> queryConfigListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.d(TAG, "queryConfigListener onResponse, json=" + response);
                    try {
                        if (StringUtil.isNotEmpty(response)) {
                            BEResponse beResponse = JSONUtil.objectFromJSONString(response, BEResponse.class);
                            if (beResponse != null) {
                                answer = beResponse.content.get(0).direct;

                                // One header view carries the result count; it is added to both
                                // lists, but only the list chosen by schema is made visible.
                                headView = getLayoutInflater().inflate(R.layout.answer_result_count_header, null);
                                resultCountTextView = (TextView) headView.findViewById(R.id.result_count_textview);

                                //set progress dialog
                                loadingDialog = new ProgressDialog(AnswerActivity.this);
                                loadingDialog.setTitle(getResources().getText(R.string.wating));
                                loadingDialog.setMessage(getResources().getText(R.string.loading));
                                loadingDialog.setCancelable(false);

                                resultCountTextView.setText(String.format(getResources()
                                        .getString(R.string.result_count_textview), "" + answer.header.page.total));

                                answerListView = (ListView) findViewById(R.id.answer_listview);
                                answerListView.addHeaderView(headView);

                                answerExpandableListView = (ExpandableListView) findViewById(R.id.answer_expandablelistview);
                                answerExpandableListView.addHeaderView(headView);

                                initActionBar();
                                initView(savedInstanceState);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "queryConfigListener exception", e);
                    }
                }
            };

            String query = getIntent().getStringExtra("query");
            String task = getIntent().getStringExtra("task");
            // With an empty query no request is sent and nothing past the layout is set up.
            if (StringUtil.isNotEmpty(query)) {
                QaRequest mQaRequest = RequestFactory.createQaRequest(query, task, "click_text");
                String body = JSONUtil.toJSONString(mQaRequest);

                LogUtil.d(TAG, "body=" + body);

                // Server address is read from SystemManager at call time.
                String url = "http://" + SystemManager.Variable.CurrentServer + "/search/qa/";

                JsonStringRequest req = new JsonStringRequest(1, url, body, queryConfigListener,
                        queryConfigErrorListener);
                req.setRetryPolicy(WenwenApplication.getInstance().getVolleyManager().getDefaultRetryPolicy());

                WenwenApplication.getInstance().getVolleyManager().getmQueue().add(req);
            }

        } else {
            // The answer arrives as a JSON string and is parsed straight into an Answer.
            String content = getIntent().getStringExtra("answerObj");
            answer = JSONUtil.objectFromJSONString(content, Answer.class);

            headView = getLayoutInflater().inflate(R.layout.answer_result_count_header, null);
            resultCountTextView = (TextView) headView.findViewById(R.id.result_count_textview);

            //set progress dialog
            loadingDialog = new ProgressDialog(AnswerActivity.this);
            loadingDialog.setTitle(getResources().getText(R.string.wating));
            loadingDialog.setMessage(getResources().getText(R.string.loading));
            loadingDialog.setCancelable(false);

            resultCountTextView.setText(String.format(getResources()
                    .getString(R.string.result_count_textview), "" + answer.header.page.total));

            answerListView = (ListView) findViewById(R.id.answer_listview);
            answerListView.addHeaderView(headView);

            answerExpandableListView = (ExpandableListView) findViewById(R.id.answer_expandablelistview);
            answerExpandableListView.addHeaderView(headView);

            initActionBar();
            initView(savedInstanceState);
        }

    }

    /**
     * Builds a custom action bar view: the title shows task_name and finishes the activity when
     * tapped, and the spinner lists the item names of the enabled "ranking_condition" option.
     */
    private void initActionBar(){
        View actionBar = getLayoutInflater().inflate(R.layout.actionbar_sort, null);
        Spinner spinner = (Spinner) actionBar.findViewById(R.id.action_sort);
        TextView title_textview = (TextView)actionBar.findViewById(R.id.title_textview);
        title_textview.setText(answer.header.task_name);

        title_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerActivity.this.finish();
            }
        });


        List<PcItemOption> pcItemOptions = answer.header.pc_option.options;
        PcItemOption sortItemOption = new PcItemOption();
        List<String> sortNames = new ArrayList<String>();
        // If several options are enabled ranking conditions, the loop keeps the last one.
        if (isSortEnable(pcItemOptions)) {
            for (PcItemOption itemOption : pcItemOptions) {
                if(itemOption.type.equals("ranking_condition") && itemOption.is_enable){
                    sortItemOption = itemOption;
                }
            }

            for (PcItem pcItem : sortItemOption.pc_items) {
                sortNames.add(pcItem.name);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AnswerActivity.this,
                    R.layout.sort_spinner_item_white, sortNames);
            adapter.setDropDownViewResource(R.layout.sort_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            //获取排序的当前选择
            final List<PcItem> sortPCItems = sortItemOption.pc_items;
            // Preselects the first item the server marked is_selected; if none is marked, the
            // spinner stays on position 0.
            for(int i = 0; i < sortPCItems.size(); i++){
                if(sortPCItems.get(i).is_selected){
                    spinner.setSelection(i);
                    break;
                }
            }

            spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    if(!initializedView){//这里是防止出现ArrayAdapter初始化就会调用这里的一个bug
                        initializedView = true;
                    }else{
                        // Sends the chosen item's params, merged into the query params, as a new
                        // search.
                        launchPcRequestToBe(
                                creaeteSortPcRequest(sortPCItems.get(position).params));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });
        } else {
            // No enabled ranking condition means no sorting, so the spinner is hidden.
            spinner.setVisibility(View.GONE);
        }

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        getSupportActionBar().setCustomView(actionBar, lp);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }


    /**
     * Sends the sort request, blocks the screen with the dialog and shows the loading text. The
     * footer comes off both lists so that initView on the reply can attach a fresh one.
     */
    private void launchPcRequestToBe(PcRequest pcRequest){
        Callback callback = new Callback(this, "onBeResultCallbackMethod");
        NetService netService = new NetService(callback);
        netService.getPcResponse(pcRequest, false);

        loadingDialog.show();

        resultCountTextView.setText(R.string.loading);
        answerListView.removeFooterView(footer);
        answerExpandableListView.removeFooterView(footer);
    }

    /**
     * Called with the sort reply; the dialog is dismissed on success and on failure alike.
     */
    public void onBeResultCallbackMethod(CallbackResult callbackResult){
        loadingDialog.dismiss();

        if(callbackResult.getStatus() == CallbackResult.Status.SUCCESS){
            BEResponse beResponse = JSONUtil.objectFromJSONString(callbackResult.getResult().toString(), BEResponse.class);
            handleResult(beResponse);
        }else{
            Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleResult(BEResponse beResponse){
        // A reply is taken only if its status is "success" and its answer type matches the current
        // one; otherwise the old answer stays and a toast is shown.
        if(beResponse != null && beResponse.status.equals("success") && beResponse.content.get(0).direct.header.type.equals(answer.header.type)){
            answer = beResponse.content.get(0).direct;
            initView(null);
        }else{
            Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Edits answer.header.params itself, not a copy, so the change carries into later page
     * requests. Each sort param first removes any item equal to it, by ParamItem.equals, then is
     * appended: params [a, b] with sort [b] become [a, b] with b moved last, and [a] with sort [c]
     * becomes [a, c].
     */
    private PcRequest creaeteSortPcRequest(List<ParamItem> sortParamItems){
        List<ParamItem> queryParamItems = answer.header.params;

        for(ParamItem currentSortItem : sortParamItems){
            if(queryParamItems.contains(currentSortItem)){
                queryParamItems.remove(currentSortItem);
            }

            queryParamItems.add(currentSortItem);
        }

        // query_type is set to an empty string after the factory builds the request.
        PcRequest pcRequest = RequestFactory.createPcRequestForBodyAnswer(queryParamItems, answer.header.task, answer.header.method);
        pcRequest.query_type = "";
        return pcRequest;
    }

    /**
     * True as soon as one option is an enabled "ranking_condition"; an empty list gives false.
     */
    private boolean isSortEnable(List<PcItemOption> itemOptions){
        boolean result = true;

        for(PcItemOption itemOption : itemOptions){
            if(itemOption.type.equals("ranking_condition") && itemOption.is_enable){
                return result;
            }
        }

        result = false;

        return result;
    }

    /**
     * Run once at startup and again after each successful sort. It resets total and start from the
     * answer's page data, then picks the list by schema; any other schema shows neither list.
     * savedInstanceState is null on the sort path.
     */
    private void initView(Bundle savedInstanceState) {

        resultCountTextView.setText(String.format(getResources()
                .getString(R.string.result_count_textview), "" + answer.header.page.total));


        footer = getLayoutInflater().inflate(R.layout.answer_refresh_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // total must be set before the init methods compare body size against it.
        total = answer.header.page.total;

        start = answer.header.page.start + answer.header.page.length;

        if(answer.header.schema.equals("expand_listview")){
            initExpandableListView(answer);
        }else if(answer.header.schema.equals("listview")){
            initListView(answer, savedInstanceState);
        }
    }

    /**
     * The footer is attached only when the first page is shorter than total, and it stays hidden
     * until a request is out. Only this path sets mapviewAdapter, so the lifecycle calls below
     * reach an adapter only for list-view answers.
     */
    private void initListView(Answer answer, Bundle savedInstanceState) {
        answerListView.setVisibility(View.VISIBLE);
        if (answer.body.size() < total) {
            answerListView.addFooterView(footer);
            footer.setVisibility(View.GONE);
        }
        answerListView.setOnScrollListener(onScrollListener);

        BaseAnswerAdapter baseAnswerAdapter = AnswerAdapterFactory.getInstance().createBaseAnswerAdapter(this,
                answer, false, answerListView);
        mapviewAdapter = baseAnswerAdapter;
        appendAdapter = baseAnswerAdapter;
        // Hands saved state to the adapter only when the activity is being re-created.
        if (savedInstanceState != null) {
            baseAnswerAdapter.onActivityCreated(savedInstanceState);
        }
        answerListView.setAdapter(baseAnswerAdapter);
    }

    /**
     * Same footer rule as initListView; this path leaves mapviewAdapter as it was.
     */
    private void initExpandableListView(Answer answer) {
        answerExpandableListView.setVisibility(View.VISIBLE);
        if (answer.body.size() < total) {
            answerExpandableListView.addFooterView(footer);
            footer.setVisibility(View.GONE);
        }

        BaseExpandableAnswerAdapter baseExpandableAnswerAdapter = AnswerAdapterFactory.getInstance()
                .createBaseExpandableAnswerAdapter(this, answer, false, answerExpandableListView);

        appendAdapter = baseExpandableAnswerAdapter;
        answerExpandableListView.setOnScrollListener(onScrollListener);
        answerExpandableListView.setAdapter(baseExpandableAnswerAdapter);
    }

    public void onPageResultCallback(CallbackResult callbackResult){
        LogUtil.d(TAG, "call back onPageResultCallback");
        // Any reply, even a failed or unreadable one, hides the footer and lets the next scroll
        // ask again.
        footer.setVisibility(View.GONE);
        isCalling = false;
        if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
            BEResponse response = JSONUtil.objectFromJSONString(
                    callbackResult.getResult().toString(), BEResponse.class);
            // An unreadable reply leaves start unchanged, so the next scroll asks for the same
            // offset.
            if (response == null) {
                return;
            }

            // Only the first content item's direct answer is appended.
            Answer resultAnswer = response.content.get(0).direct;
            LogUtil.d(TAG, "call back answer size: " + resultAnswer.body.size());

            if(appendAdapter != null){
                appendAdapter.append(resultAnswer);
            }

            // count still holds the rows shown before this page was added. With total 45, count 40
            // gives 60 ≥ 45 and the footer is removed; count 20 gives 40 < 45 and it stays.
            if(count + PAGE_SIZE >= total){
                if(!answer.header.schema.equals("expand_listview")){
                    if(answerListView.getFooterViewsCount() > 0){
                        answerListView.removeFooterView(footer);
                    }
                }

                if(answer.header.schema.equals("expand_listview")) {
                    if(answerExpandableListView.getFooterViewsCount() > 0){
                        answerExpandableListView.removeFooterView(footer);
                    }
                }
            }

            // Advances by the length the server reports, not by PAGE_SIZE.
            start += resultAnswer.header.page.length;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // Home (the up arrow) closes the screen, the same as tapping the title.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards pause to the map-view adapter, if any, and ends the analytics page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mapviewAdapter != null) {
            mapviewAdapter.onPaurse();
        }
        MobclickAgent.onPageEnd(AnswerActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Mirrors onPause: resumes the map-view adapter and starts the analytics page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapviewAdapter != null) {
            mapviewAdapter.onResume();
        }
        MobclickAgent.onPageStart(AnswerActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    /**
     * Passes low memory on to the map-view adapter, if any.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapviewAdapter != null) {
            mapviewAdapter.onLowMemory();
        }
    }

    /**
     * Lets the map-view adapter release what it holds once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapviewAdapter != null) {
            mapviewAdapter.onDestroy();
        }
    }

    /**
     * Lets the map-view adapter store its state; initListView hands it back on re-creation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapviewAdapter != null) {
            mapviewAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStop() {
        LogUtil.d(TAG, "onStop");
        super.onStop();
    }

}
