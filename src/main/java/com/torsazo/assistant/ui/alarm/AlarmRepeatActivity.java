/*
 * Lets the user pick the weekdays on which an alarm repeats, reading and returning them as a
 * comma-separated string under the "params" extra. onCreate parses the incoming string into seven
 * items, Sunday to Saturday, each with a selected flag, and shows them in a RecyclerView. Tapping
 * a row toggles its item, and the three shortcut views set all, none, or Monday to Friday. Both
 * paths change the same list the adapter holds and then notify it. Save, or Up with changes after
 * the user confirms, joins the selected values back into a string and sets it as the result only
 * if it differs from the incoming one.
 */
package com.torsazo.assistant.ui.alarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AlertDialogBuilder;
import mms.BaseViewHolder;
import mms.DividerItemDecoration2;
import mms.RepeatFormatter;

public class AlarmRepeatActivity extends BaseActivity {
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    /**
     * Null when there is no intent or no "params" extra; in that case any joined string, even "",
     * differs from it, so saving always sets a result.
     */
    private String initialParams;
    private RepeatAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.repeat);
        if (getIntent() != null) {
            initialParams = getIntent().getStringExtra("params");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // The divider is transparent and agenda_item_margin tall, so it only spaces the rows
        // apart.
        final int dividerHeight = getResources().getDimensionPixelSize(
                R.dimen.agenda_item_margin);
        final int dividerColor = ContextCompat.getColor(this, android.R.color.transparent);
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(0, dividerColor,
                dividerHeight, 0));
        // The adapter keeps this list instance, and getItems() hands back that same list, so edits
        // made through it show once the adapter is notified.
        adapter = new RepeatAdapter(createItems(initialParams));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Joins the values of the selected items in list order, Sunday first, with a comma after each,
     * then drops the last character. With values a and b selected this builds "a,b," and returns
     * "a,b"; with nothing selected it returns "". Since order follows the list, an incoming "b, a"
     * comes back as "a,b" and counts as changed.
     */
    private String getSelectedDays() {
        StringBuilder days = new StringBuilder();
        for (RepeatItem item : adapter.getItems()) {
            if (item.selected) {
                days.append(item.value).append(",");
            }
        }
        return days.length() > 0 ? days.substring(0, days.length() - 1) : days.toString();
    }

    /**
     * Only sets the result; each caller finishes the activity itself.
     */
    private void returnResult(String params) {
        Intent intent = new Intent();
        intent.putExtra("params", params);
        setResult(RESULT_OK, intent);
    }

    /**
     * Each comma-separated token is trimmed and then matched by exact string equality against each
     * day's value; unknown tokens are ignored. A null string leaves every day unselected, and ""
     * splits to one empty token that matches no day.
     */
    private List<RepeatItem> createItems(String params) {
        List<String> weekdays = new ArrayList<>();
        if (params != null) {
            String[] days = params.split(",");
            for (String day : days) {
                weekdays.add(day.trim());
            }
        }
        List<RepeatItem> items = new ArrayList<>();
        RepeatItem item = new RepeatItem();
        item.title = getString(R.string.every_sunday);
        item.value = RepeatFormatter.SUNDAY;
        item.selected = weekdays.contains(item.value);
        items.add(item);
        item = new RepeatItem();
        item.title = getString(R.string.every_monday);
        item.value = RepeatFormatter.MONDAY;
        item.selected = weekdays.contains(item.value);
        items.add(item);
        item = new RepeatItem();
        item.title = getString(R.string.every_tuesday);
        item.value = RepeatFormatter.TUESDAY;
        item.selected = weekdays.contains(item.value);
        items.add(item);
        item = new RepeatItem();
        item.title = getString(R.string.every_wednesday);
        item.value = RepeatFormatter.WEDNESDAY;
        item.selected = weekdays.contains(item.value);
        items.add(item);
        item = new RepeatItem();
        item.title = getString(R.string.every_thursday);
        item.value = RepeatFormatter.THURSDAY;
        item.selected = weekdays.contains(item.value);
        items.add(item);
        item = new RepeatItem();
        item.title = getString(R.string.every_friday);
        item.value = RepeatFormatter.FRIDAY;
        item.selected = weekdays.contains(item.value);
        items.add(item);
        item = new RepeatItem();
        item.title = getString(R.string.every_saturday);
        item.value = RepeatFormatter.SATURDAY;
        item.selected = weekdays.contains(item.value);
        items.add(item);
        return items;
    }

    /**
     * Called from the three shortcut views wired by the view binding; the default branch ignores
     * any other id.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_repeat:
                for (RepeatItem item : adapter.getItems()) {
                    item.selected = false;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.repeat_everyday:
                for (RepeatItem item : adapter.getItems()) {
                    item.selected = true;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.repeat_weekday:
                // Select every day except Saturday and Sunday
                for (RepeatItem item : adapter.getItems()) {
                    item.selected = !RepeatFormatter.SATURDAY.equals(item.value)
                            && !RepeatFormatter.SUNDAY.equals(item.value);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared single_text menu supplies one action item, relabelled here as save.
        getMenuInflater().inflate(R.menu.single_text, menu);
        menu.findItem(R.id.action).setTitle(R.string.save);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action) {
            // An unchanged selection sets no result, so the caller gets the default cancelled
            // result.
            final String params = getSelectedDays();
            if (!params.equals(initialParams)) {
                returnResult(params);
            }
            finish();
            return true;
        } else if (id == android.R.id.home) {
            // Up with a changed selection opens the save prompt and consumes the event; otherwise
            // it falls through to the base handling.
            final String params = getSelectedDays();
            if (!params.equals(initialParams)) {
                showSaveDialog(params);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The params string is captured when Up was pressed. Both buttons dismiss and finish, and only
     * the positive one sets the result first.
     */
    private void showSaveDialog(final String params) {
        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
        builder.setMessage(R.string.save_or_not);
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                returnResult(params);
                finish();
            }
        });
        builder.setNegativeButton(R.string.dont_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_repeat;
    }

    @Override
    public String getPageId() {
        return "alarm_repeat";
    }

    @Override
    public String getPageName() {
        return "alarm";
    }

    /**
     * title is the shown label, value is the token written into params, and selected is toggled in
     * place by the list and shortcut handlers.
     */
    static class RepeatItem {
        String title;
        String value;
        boolean selected;

        private RepeatItem() {}
    }

    static class RepeatHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.icon)
        ImageView icon;

        RepeatHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner rather than static so it can use the activity's application context when inflating
     * rows.
     */
    class RepeatAdapter extends RecyclerView.Adapter<RepeatHolder> {
        @NonNull
        List<RepeatItem> items;

        RepeatAdapter(@NonNull List<RepeatItem> items) {
            this.items = items;
        }

        List<RepeatItem> getItems() {
            return items;
        }

        @Override
        public RepeatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            return new RepeatHolder(LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.item_single_check, parent, false));
        }

        @Override
        public void onBindViewHolder(final RepeatHolder holder, int position) {
            final RepeatItem item = items.get(position);
            holder.text.setText(item.title);
            // GONE hides the check icon for unselected days.
            holder.icon.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            // A new listener replaces the old one on each bind, so a recycled row always toggles
            // the item it currently shows. Only that row is rebound, located by its current
            // adapter position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.selected = !item.selected;
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
