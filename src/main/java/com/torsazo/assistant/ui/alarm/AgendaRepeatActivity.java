/*
 * Shows a single-choice list of repeat choices for an agenda entry and returns the chosen one to
 * the caller. onCreate reads the current RepeatItem from the "params" extra. buildOptions turns it
 * into six RepeatOption rows and marks the matching one, and RepeatAdapter draws each row with a
 * check icon. A tap moves the mark to that row and redraws the list. returnResult then sends the
 * row's RepeatItem back under the same "params" key and finishes.
 */
package com.torsazo.assistant.ui.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AppContextProvider;
import mms.BaseViewHolder;
import mms.DividerItemDecoration2;

public class AgendaRepeatActivity extends BaseActivity {

  @BindView(R.id.list)
  RecyclerView mRecyclerView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.repeat);

    // The item stays null when there is no intent or no "params" extra, and buildOptions then
    // marks the "never" row.
    RepeatItem item = null;
    if (getIntent() != null) {
      item = getIntent().getParcelableExtra("params");
    }

    final LinearLayoutManager layoutManager = new LinearLayoutManager(AgendaRepeatActivity.this);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setHasFixedSize(true);
    int padding = getResources().getDimensionPixelSize(R.dimen.agenda_item_margin);
    mRecyclerView.addItemDecoration(
        new DividerItemDecoration2(0,
            ContextCompat.getColor(this, android.R.color.transparent), padding, 0));
    // The adapter owns the list built here, and clicks change its selected flags in place.
    RepeatAdapter adapter = new RepeatAdapter(buildOptions(item));
    mRecyclerView.setAdapter(adapter);
  }

  /**
   * The 300 ms delay on the main handler keeps the just-redrawn check mark on screen briefly
   * before finish(). The result carries the RepeatItem under "params" with RESULT_OK.
   */
  private void returnResult(final RepeatItem result) {
    AppContextProvider.getMainHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        //保存结果
        Intent intentResult = new Intent();
        intentResult.putExtra("params", result);
        setResult(Activity.RESULT_OK, intentResult);
        finish();
      }
    }, 300);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_agenda_repeat;
  }

  @Override
  public String getPageId() {
    return "agenda_repeat";
  }

  @Override
  public String getPageName() {
    return "agenda";
  }

  /**
   * Builds the six rows in display order: every day, every week, twice a week, every month, every
   * year, never. Each row's selected flag comes from RepeatItem.equals against the item passed in.
   */
  private List<RepeatOption> buildOptions(RepeatItem item) {
    List<RepeatOption> list = new ArrayList<>();
    RepeatOption option;

    option = new RepeatOption();
    option.item = new RepeatItem(getString(R.string.every_day), "day", 1);
    option.selected = option.item.equals(item);
    list.add(option);

    option = new RepeatOption();
    option.item = new RepeatItem(getString(R.string.agenda_repeat_every_week), "week", 1);
    option.selected = option.item.equals(item);
    list.add(option);

    option = new RepeatOption();
    option.item = new RepeatItem(getString(R.string.agenda_repeat_twice_week), "week", 2);
    option.selected = option.item.equals(item);
    list.add(option);

    option = new RepeatOption();
    option.item = new RepeatItem(getString(R.string.agenda_repeat_every_month), "month", 1);
    option.selected = option.item.equals(item);
    list.add(option);

    option = new RepeatOption();
    option.item = new RepeatItem(getString(R.string.agenda_repeat_every_year), "year", 1);
    option.selected = option.item.equals(item);
    list.add(option);

    option = new RepeatOption();
    // The "never" row uses unit "day" with count 0. It is also selected when no item was passed,
    // so a fresh entry opens with "never" checked.
    option.item = new RepeatItem(getString(R.string.never), "day", 0);
    option.selected = item == null || option.item.equals(item);
    list.add(option);

    return list;
  }

  /**
   * Pairs one repeat choice with whether its check icon is shown. Only this activity creates it.
   */
  static class RepeatOption {

    RepeatItem item;
    boolean selected;

    private RepeatOption() {
    }
  }

  /**
   * The text and icon fields are filled by the generated view binding for this holder.
   */
  static class RepeatHolder extends BaseViewHolder {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.icon)
    ImageView icon;

    RepeatHolder(View view) {
      super(view);
    }
  }

  /**
   * This is an inner class, not a static one, so it can reach the activity's getApplicationContext
   * and returnResult.
   */
  class RepeatAdapter extends RecyclerView.Adapter<RepeatHolder> {

    @NonNull
    List<RepeatOption> items;

    RepeatAdapter(@NonNull List<RepeatOption> options) {
      items = options;

    }

    @Override
    public RepeatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(getApplicationContext())
          .inflate(R.layout.item_single_check, parent, false);
      return new RepeatHolder(view);
    }

    @Override
    public void onBindViewHolder(RepeatHolder holder, int position) {
      final RepeatOption option = items.get(position);
      holder.text.setText(option.item.title);
      holder.icon.setVisibility(option.selected ? View.VISIBLE : View.GONE);
      // A new listener is set on every bind and captures this row's option, so a recycled view
      // acts on the row it currently shows.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clearing every flag first leaves one check mark, and notifyDataSetChanged rebinds all
          // rows so the old icon is hidden.
          clearSelection();
          option.selected = true;
          notifyDataSetChanged();

          returnResult(option.item);
        }
      });
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    private void clearSelection() {
      for (RepeatOption info : items) {
        info.selected = false;
      }
    }
  }
}
