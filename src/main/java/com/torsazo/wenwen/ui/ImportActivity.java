/*
 * Runs the search entry screen. It shows up to five stored histories, a text box, and a list of
 * query suggestions that is fetched over HTTP as the user types. historyList is loaded once in
 * onCreate and backs HistoryAdapter. suggestionList is refilled on the main thread by
 * QuerySuggestionTask.onPostExecute, and the handler then shows or hides query_listview. Each way
 * of starting a search (history row, suggestion row, search button, Enter key, speech button)
 * launches HomeActivity with one extra and then finishes this activity.
 */
package com.torsazo.wenwen.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.entity.be.QaRequest;
import com.torsazo.wenwen.core.entity.be.QuerySuggestion;
import com.torsazo.wenwen.core.entity.history.History;
import com.torsazo.wenwen.core.entity.history.Type;
import com.torsazo.wenwen.core.manager.HistoryManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.NetworkManager;
import com.torsazo.wenwen.core.manager.SQLiteManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.net.NetCaller;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Import Activity,include history search and query suggestion.
*/
public class ImportActivity extends WenWenActvitity {

    private static final String TAG = "ImportActivity";

    /**
     * Shows at most five rows of historyList and is notified after the history is cleared.
     */
    private HistoryAdapter adapter;

    /**
     * Loaded once in onCreate and shared by HistoryAdapter and the click listeners. It shrinks
     * when a row is opened or the history is cleared.
     */
    private List<History> historyList;

    /**
     * Appended only when there is at least one history. Because it follows the item rows, its list
     * position equals historyList.size(), and the item click listener uses that to tell it apart
     * from a history row.
     */
    private View footerView;

    /**
     * Clears the search box; it is visible only while the box holds text.
     */
    private ImageView deleteImageView;

    private ListView listView;

    /**
     * Suggestion list, hidden whenever the box is empty or the latest successful fetch returned no
     * suggestions.
     */
    private ListView query_listview;

    /**
     * Created lazily by the handler on the first non-empty suggestion result and then reused.
     */
    private SuggestAdapter suggestAdapter;
    private String userId;

    /**
     * Passed as the paging offset to getHistories; it is not reassigned in this class, so the
     * first page is always loaded.
     */
    private int offset = 0;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView. Below Honeycomb the
        // support action bar is hidden after the layout is set instead.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.activity_import);
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            getSupportActionBar().hide();
        }
        userId = UserManager.getInstance().getUser().uid;
        // Must run before initView, which checks the list size to decide whether to show the
        // history list and footer.
        historyList = SQLiteManager.getInstance().getHistories(userId, 5, offset);
        initView();
        // The query extra is written into the box after the listeners are attached. The
        // TextWatcher therefore fires, showing the delete button and starting a suggestion fetch
        // when connected.
        if(getIntent().hasExtra("query")){
            searchEditText.setText(getIntent().getStringExtra("query"));
        }
    }

    private void initView() {
        query_listview = (ListView)findViewById(R.id.query_listview);
        listView = (ListView) findViewById(R.id.history_listview);
        footerView = getLayoutInflater().inflate(R.layout.history_search_footer, null);
        // With no histories the list is hidden entirely and no footer is added.
        if(historyList.size() != 0) {
            listView.addFooterView(footerView);
        }else{
            listView.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // send request by selected history
                if(position == historyList.size()) {
                    showClearHistoryDialog();
                } else {
                    History history = historyList.get(position);
                    // The chosen entry is deleted from storage and from the in-memory list, and is
                    // then handed to HomeActivity as JSON.
                    HistoryManager.getInstance().deleteHistory(history.id);
                    historyList.remove(history);
                    Intent intent = new Intent(ImportActivity.this,HomeActivity.class);
                    intent.putExtra("history",JSONUtil.toJSONString(history));
                    startActivity(intent);
                    WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_history_click_enter");
                    finish();
                }
            }
        });
        query_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImportActivity.this,HomeActivity.class);
                // The extra is the suggestion string at the same index the SuggestAdapter
                // displayed.
                intent.putExtra("suggestion", suggestionList.get(position));
                startActivity(intent);
                WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_suggestion_click_enter");
                finish();
            }
        });
        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);
        ImageView speechButton = (ImageView) findViewById(R.id.speech_button);
        speechButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogManager.getInstance().logGeneralButton(ImportActivity.this, "speech_button_click", getLocalClassName());
                Intent intent = new Intent(ImportActivity.this,HomeActivity.class);
                intent.putExtra("speak","startSpeak");
                startActivity(intent);
                finish();
            }
        });
        // Behaves like a tap but skips the button log event, and returns true so the long press is
        // consumed.
        speechButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(ImportActivity.this, HomeActivity.class);
                intent.putExtra("speak","startSpeak");
                startActivity(intent);
                finish();
                return true;
            }
        });
        View bottomView = findViewById(R.id.bottom_view);
        // An empty listener makes the view clickable, so taps on it are handled there instead of
        // reaching views beneath.
        bottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                return;
            }
        });
        Button searchButton = (Button)findViewById(R.id.search_button);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = searchEditText.getText().toString();
                // Empty input is ignored and the activity stays open.
                if(StringUtil.notNullOrEmpty(query)){
                    MobclickAgent.onEvent(ImportActivity.this, "search_begin");
                    Intent intent = new Intent(ImportActivity.this, HomeActivity.class);
                    intent.putExtra("query", query);
                    startActivity(intent);
                    WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_text_search_btn_enter");
                    finish();
                }
            }
        });
        initSearchEditText();
        deleteImageView = (ImageView)findViewById(R.id.operation_imagebutton);
        deleteImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers the watcher, which hides both the delete button and
                // the suggestion list.
                searchEditText.setText("");
            }
        });
        ViewUtil.setViewVisibility(deleteImageView, StringUtil.notNullOrEmpty(searchEditText.getText().toString()));
    }

    EditText searchEditText;
    /**
     * a series of SearchEditText's listener.
     */
    private void initSearchEditText() {
        // Refreshes the connection state that afterTextChanged checks before starting a suggestion
        // fetch.
        NetworkManager.getInstance().updateConnectStatus();
        searchEditText = (EditText)findViewById(R.id.search_edittext);
        searchEditText.setHighlightColor(this.getResources().getColor(R.color.alpha_high_light_green));
        // Returning true consumes the long press, so the text box's default long-press handling
        // does not run.
        searchEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtil.d(TAG, "searchEditText setOnLongClickListener");
                return true;
            }
        });

        searchEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter is handled. Requiring ACTION_DOWN launches the search once per press
                // rather than on both down and up. The method always returns false, so the event
                // still reaches default handling.
                switch(keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        String query = searchEditText.getText().toString();
                        if(event.getAction() == KeyEvent.ACTION_DOWN && StringUtil.notNullOrEmpty(query)) {
                            Intent intent = new Intent(ImportActivity.this,HomeActivity.class);
                            MobclickAgent.onEvent(ImportActivity.this, "search_begin");
                            intent.putExtra("query",query);
                            startActivity(intent);
                            WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_text_search_key_enter");
                            finish();
                        }
                        break;
                }
                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the box gains focus, the cursor is moved to the end of the existing
                // text.
                if(hasFocus){
                    //set the cursor of searchEditText to the end.
                    Editable editable = searchEditText.getText();
                    if(editable instanceof Spannable){
                        Spannable spanText = (Spannable)editable;
                        Selection.setSelection(spanText,editable.length());
                    }
                }
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ViewUtil.setViewVisibility(deleteImageView, StringUtil.notNullOrEmpty(searchEditText.getText().toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit starts a new QuerySuggestionTask, but only while the
                // network is reported as connected. Emptying the box hides the suggestion list
                // instead.
                if(StringUtil.notNullOrEmpty(s.toString())) {
                    if (NetworkManager.getInstance().isNetworkConnected()){
                        new QuerySuggestionTask().execute(s.toString());
                    }
                } else {
                    query_listview.setVisibility(View.GONE);
                }
            }
        };
        searchEditText.addTextChangedListener(watcher);
    }

    /**
     * Called from doInBackground, off the main thread. Sends a GET with the query as parameter q
     * and a 3000 ms timeout, and returns an empty string if the call throws.
     */
    private String getQuerySuggestion(String query){
        String result = "";
        String url = "http://suggest.example/public.suggestdata/query";
        NetCaller netCaller = new NetCaller(url);
        netCaller.addParam("q", query);
        netCaller.setTimeout(3000);
        try {
           result = netCaller.call(NetCaller.Method.GET);
        } catch (Exception e) {
            LogUtil.e(TAG, "getQuerySuggestion exception", e);
        }
        return result;
    }

    /**
     * Reads suggestionList directly, so the row count follows whatever the last onPostExecute left
     * there.
     */
    private class SuggestAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return suggestionList.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a new row is inflated only when convertView is null, and its
                // child views are cached in a ViewHolder stored as the row's tag.
                ViewHolder holder;
                if(convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.history_item_search, null);
                    holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
                    holder.addImageView = (ImageView)convertView.findViewById(R.id.add_imageview);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final String content = suggestionList.get(position);
                holder.contentTextView.setText(content);
                holder.addImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copying the suggestion into the box fires the TextWatcher, so a new
                        // suggestion fetch starts for that text.
                        searchEditText.setText(content);
                        // Moving the cursor to the end is posted with a 50 ms delay, so it runs
                        // later on the main thread after this click handling returns.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //set the cursor of searchEditText to the end.
                                Editable editable = searchEditText.getText();
                                if(editable instanceof Spannable){
                                    Spannable spanText = (Spannable)editable;
                                    Selection.setSelection(spanText,editable.length());
                                }
                            }
                        }, 50);
                    }
                });
                return convertView;
        }
        private class ViewHolder {
            TextView contentTextView;

            ImageView addImageView;
        }
    }

     /**
      * doInBackground fetches and parses on a worker thread, and onPostExecute updates
      * suggestionList on the main thread before signalling the handler.
      */
     class QuerySuggestionTask extends AsyncTask<String,Void,QuerySuggestion> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

         @Override
         protected void onPostExecute(QuerySuggestion result) {
             super.onPostExecute(result);

                 // A null result leaves both the list and its view unchanged. Any non-null result
                 // ends with a handler message that redraws or hides the suggestions.
                 if (result != null){
                     // On "success", content is parsed as a JSON array of strings; a parse error
                     // empties the list. Any other status also empties it, which hides the
                     // suggestion view.
                     if ("success".equals(result.status)) {
                         try{
                             JSONArray contentArray = JSONArray.parseArray(result.content);
                             suggestionList.clear();
                             for(int i = 0; i < contentArray.size();i++){
                                 suggestionList.add(contentArray.getString(i));
                             }
                         }catch (Exception e){
                             suggestionList.clear();
                         }
                     }else{
                         suggestionList.clear();
                     }
                     handler.sendEmptyMessage(0);
                 }
              }

        @Override
        protected QuerySuggestion doInBackground(String... params) {
            // With no argument or an empty one, no request is made and null is returned.
            if (params.length != 0 && StringUtil.notNullOrEmpty(params[0])) {
                String resultJson = getQuerySuggestion(params[0]);
                QuerySuggestion result = null;
                try {
                    // A response that fails to parse, including the empty string returned on a
                    // network error, yields null.
                    result = JSONUtil.objectFromJSONString(resultJson, QuerySuggestion.class);
                    return result;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Created when the activity object is constructed, so messages are handled on that thread.
     * Message 0 from onPostExecute is the only one sent here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(suggestionList.size() != 0){
                query_listview.setVisibility(View.VISIBLE);
                // The adapter is built on the first non-empty result and reattached on each later
                // one before the list is notified of new data.
                if(suggestAdapter == null) {
                    suggestAdapter = new SuggestAdapter();
                }
                query_listview.setAdapter(suggestAdapter);
                suggestAdapter.notifyDataSetChanged();
            }else{
                query_listview.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Caps the visible rows at five even if historyList holds more.
            return (historyList.size() < 5)?historyList.size():5;
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.history_item_search, null);
                holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
                holder.addImageView = (ImageView)convertView.findViewById(R.id.add_imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String content = "";
            History history = historyList.get(position);
            // QA entries show their query text. PC entries show each parameter value followed by a
            // space, then the task name: values "a" and "b" with task "t" give "a b t". Any other
            // type shows an empty string.
            if(history.type == Type.QA) {
                QaRequest qaRequest = JSONUtil.objectFromJSONString(history.content, QaRequest.class);
                content = qaRequest.query;
            }
            if (history.type == Type.PC) {
                PcRequest pcRequest = JSONUtil.objectFromJSONString(history.content,PcRequest.class);
                for(ParamItem param : pcRequest.params) {
                    content = content + param.value + " ";
                }
                content = content + pcRequest.task_name;
            }
            holder.contentTextView.setText(content);
            // Copied into a final local so the click listener keeps the text built for this row.
            final String searchQuery = content;
            holder.addImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in SuggestAdapter, this fires the TextWatcher, and the cursor move to the
                    // end is delayed by 50 ms.
                    searchEditText.setText(searchQuery);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //set the cursor of searchEditText to the end.
                            Editable editable = searchEditText.getText();
                            if(editable instanceof Spannable){
                                Spannable spanText = (Spannable)editable;
                                Selection.setSelection(spanText,editable.length());
                            }
                        }
                    }, 50);
                }
            });
        return convertView;
        }

        private class ViewHolder {
            TextView contentTextView;

            ImageView addImageView;
        }
    }

    private void showClearHistoryDialog() {
        AlertDialog.Builder dialAlertDialog = new AlertDialog.Builder(ImportActivity.this);
        Resources resources = getResources();
        dialAlertDialog.setTitle(resources.getString(R.string.tip));
        dialAlertDialog.setMessage(resources.getString(R.string.history_clear));
        dialAlertDialog.setPositiveButton(resources.getString(R.string.positive), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears stored and in-memory histories, refreshes the adapter, and removes the
                // footer before hiding the now empty list.
                HistoryManager.getInstance().deleteAllHistory();
                historyList.clear();
                adapter.notifyDataSetChanged();
                listView.removeFooterView(footerView);
                listView.setVisibility(View.GONE);
                WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_history_click_clean");
            }
        });
        dialAlertDialog.setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialAlertDialog.create().show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause under the same name.
        MobclickAgent.onPageStart("SearchActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Written only in onPostExecute. It is read by SuggestAdapter, the handler and the suggestion
     * click listener, all on the main thread.
     */
    private List<String> suggestionList = new ArrayList<String>();

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){

        // disable menu
        if(keyCode == KeyEvent.KEYCODE_MENU){
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
