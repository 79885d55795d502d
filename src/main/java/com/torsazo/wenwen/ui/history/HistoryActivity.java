/*
 * Shows the signed-in user's saved query history as a paged list, ten entries at a time, read from
 * SQLiteManager. The shared historyList backs the inner adapter and is changed in place by every
 * handler, each of which then calls notifyDataSetChanged so the ListView redraws. A footer row
 * loads the next page and is hidden once a page comes back short. Tapping an entry deletes it and
 * reopens it in HomeActivity; long-pressing asks before deleting one entry, and the clear menu
 * item asks before deleting all of them.
 */
package com.torsazo.wenwen.ui.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.entity.be.QaRequest;
import com.torsazo.wenwen.core.entity.history.History;
import com.torsazo.wenwen.core.entity.history.Type;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.HistoryManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.SQLiteManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HistoryActivity extends WenWenActvitity {

  private ListView listView;
  private View footer;
  private List<History> historyList;
  private String userId;
  private Activity currentActivity;
  /**
   * Serves both as the query limit for each page and as the threshold in initFooter for deciding
   * that no more pages remain.
   */
  private final int PAGE_SIZE = 10;
  private int offset = 0;
  private HistoryListAdapter adapter;
  private View.OnClickListener onClickFooterListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // The next page starts at the current list size rather than at a running counter, so rows
      // deleted in the meantime shift the start back; e.g. 10 loaded minus 1 deleted gives offset
      // 9.
      offset = historyList.size();
      List<History> tempList =
          SQLiteManager.getInstance().getHistories(userId, PAGE_SIZE, offset);
      historyList.addAll(tempList);
      adapter.notifyDataSetChanged();
      // Only the newly fetched page is checked, so a page of 3 rows hides the footer while a full
      // page of 10 keeps it.
      initFooter(tempList);
    }
  };

  private AdapterView.OnItemLongClickListener onItemLongClickListener =
      new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
          // The footer is an extra ListView row at position historyList.size(), so this check
          // keeps a long-press on the footer from indexing past the list.
          if (position < historyList.size()) {
            AlertDialog.Builder dialAlertDialog = new AlertDialog.Builder(currentActivity);
            Resources resources = currentActivity.getResources();
            dialAlertDialog.setTitle(resources.getString(R.string.tip));
            dialAlertDialog.setMessage(resources.getString(R.string.history_delete));
            dialAlertDialog.setPositiveButton(resources.getString(R.string.positive),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    // position is captured when the dialog opens and is used as-is when the user
                    // confirms.
                    long id = historyList.get(position).id;
                    HistoryManager.getInstance().deleteHistory(id);
                    historyList.remove(position);
                    adapter.notifyDataSetChanged();
                  }
                });
            dialAlertDialog.setNegativeButton(resources.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                });
            dialAlertDialog.create().show();
          }
          return true;
        }
      };

  private AdapterView.OnItemClickListener onItemClickListener =
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          if (position < historyList.size()) {
            History history = historyList.get(position);
            // The entry is removed from storage and from the list before it is handed on, so
            // reopening a query takes it out of the history.
            HistoryManager.getInstance().deleteHistory(history.id);
            historyList.remove(history);
            LogEvent logEvent = LogEvent.getInstance();
            // The tapped row index is logged as a string alongside the fixed event labels.
            logEvent.setParams("", "", "drawer_history_history", "history", "template_history",
                position + "", "click");
            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
            Intent intent = new Intent(HistoryActivity.this, HomeActivity.class);
            intent.putExtra("history", JSONUtil.toJSONString(history));
            startActivity(intent);
            finish();
          }
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.history_activity);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    userId = UserManager.getInstance().getUser().uid;
    initView();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.history, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      onBackPressed();
    } else if (itemId == R.id.action_clear) {
      // With nothing loaded, a toast is shown instead of the confirmation dialog.
      if (historyList.size() == 0) {
        Toast.makeText(HistoryActivity.this, R.string.history_empty, Toast.LENGTH_SHORT).show();
      } else {
        AlertDialog.Builder dialAlertDialog = new AlertDialog.Builder(currentActivity);
        Resources resources = currentActivity.getResources();
        dialAlertDialog.setTitle(resources.getString(R.string.tip));
        dialAlertDialog.setMessage(resources.getString(R.string.history_clear));
        dialAlertDialog.setPositiveButton(resources.getString(R.string.positive),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                HistoryManager.getInstance().deleteAllHistory();
                historyList.clear();
                adapter.notifyDataSetChanged();
                // Passing the now-empty list hides the footer.
                initFooter(historyList);
              }
            });
        dialAlertDialog.setNegativeButton(resources.getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });
        dialAlertDialog.create().show();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(HistoryActivity.class.getSimpleName());
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(HistoryActivity.class.getSimpleName());
    MobclickAgent.onPause(this);
  }


  private void initView() {
    // The first page is read with offset 0, before any view exists.
    historyList = SQLiteManager.getInstance().getHistories(userId, PAGE_SIZE, offset);
    listView = (ListView) findViewById(R.id.history_listview);
    footer = getLayoutInflater().inflate(R.layout.histroy_footer, null);
    footer.setOnClickListener(onClickFooterListener);
    // The footer must be added before setAdapter; on older ListView versions adding a footer
    // afterwards is not supported.
    listView.addFooterView(footer);
    listView.setOnItemLongClickListener(onItemLongClickListener);
    listView.setOnItemClickListener(onItemClickListener);
    initFooter(historyList);
    // The dialog builders in the listeners use currentActivity as their context; it is set here,
    // before the list can receive any clicks.
    currentActivity = this;
    adapter = new HistoryListAdapter(currentActivity);
    listView.setAdapter(adapter);
  }

  private void initFooter(List<History> list) {
    // Only ever hides the footer; nothing in this class makes it visible again.
    if (list.isEmpty() || list.size() < PAGE_SIZE) {
      footer.setVisibility(View.GONE);
      footer.invalidate();
    }
  }

  /**
   * Reads the outer historyList directly, so getCount counts history rows only, and the footer is
   * not included.
   */
  private class HistoryListAdapter extends BaseAdapter {

    private Activity activity;

    public HistoryListAdapter(Activity activity) {
      this.activity = activity;
    }

    @Override
    public int getCount() {
      return historyList.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns the index rather than the History object; the listeners read historyList
      // themselves.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      // Inflates a row only when no recycled view is given, and otherwise reuses the TextViews
      // cached in the tag.
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = activity.getLayoutInflater().inflate(R.layout.history_item, null);
        holder.contentTextView = (TextView) convertView.findViewById(R.id.history_item_content_textview);
        holder.timeTextView = (TextView) convertView.findViewById(R.id.history_item_time_textview);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      String content = "";
      History history = historyList.get(position);
      // QA rows show the stored query text; other types leave the content empty unless they match
      // PC below.
      if (history.type == Type.QA) {
        QaRequest qaRequest = JSONUtil.objectFromJSONString(history.content, QaRequest.class);
        content = qaRequest.query;
      }
      if (history.type == Type.PC) {
        PcRequest pcRequest = JSONUtil.objectFromJSONString(history.content, PcRequest.class);
        // Joins the parameter values with trailing spaces and then appends the task name, e.g.
        // values a and b with task t give "a b t".
        for (ParamItem param : pcRequest.params) {
          content += (param.value + " ");
        }
        content += (pcRequest.task_name);
      }
      String time = formatTime(history.createAt);
      holder.contentTextView.setText(content);
      holder.timeTextView.setText(time);
      return convertView;
    }

    /**
     * Turns an age in milliseconds into a coarse relative label; e.g. 90 minutes ago gives 5400 s,
     * 90 min, 1 h, 0 days, so the hours branch returns "1小时以前".
     */
    private String formatTime(long time) {
      long currentTime = System.currentTimeMillis();
      int seconds = (int)((currentTime - time) / 1000);
      int minutes = seconds / 60;
      int hours = minutes / 60;
      int days = hours / 24;
      if (days > 5) {
        return "更早以前";
      } else if (days <= 5 && days > 0){
        return days + "天以前";
      } else if (hours < 24 && hours > 0) {
        return hours + "小时以前";
      } else if (minutes < 60 && minutes > 0) {
        return minutes + "分钟以前";
      } else {
        return "刚刚";
      }
    }
  }

  private class ViewHolder {

    TextView contentTextView;
    TextView timeTextView;
  }
}
