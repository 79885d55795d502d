/*
 * Hosts a vertical RecyclerView meant to list ScheduleData.Item entries, using the
 * activity_schedule_list layout. mRecyclerView is filled by ScheduleListActivity_ViewBinding and
 * must already be bound when super.onCreate returns, because onCreate uses it straight away. The
 * adapter sizes itself from items and hands view creation and binding to typed ScheduleViewHolder
 * methods.
 */
package com.torsazo.assistant.ui.cardstream;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.BaseViewHolder;
import mms.ScheduleData;

public class ScheduleListActivity extends BaseActivity {

    /**
     * Package-private rather than private because the binding class in the same package writes
     * this field directly.
     */
    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    private List<ScheduleData.Item> items;

    public ScheduleListActivity() {
        this.items = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that changes to the items do not change its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(new ScheduleAdapter());
    }

    /**
     * An inner class rather than a static one so that getItemCount can read the activity's items
     * list.
     */
    class ScheduleAdapter extends RecyclerView.Adapter {

        private ScheduleAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast assumes every holder passed in was made by onCreateScheduleViewHolder.
            onBindScheduleViewHolder((ScheduleViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateScheduleViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // The row count follows items directly, so an empty list shows no rows.
            return items.size();
        }

        public void onBindScheduleViewHolder(ScheduleViewHolder viewHolder, int position) {
        }

        public ScheduleViewHolder onCreateScheduleViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    }

    static class ScheduleViewHolder extends BaseViewHolder {

        protected ScheduleViewHolder() {
            super(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_list;
    }

    @Override
    public String getPageId() {
        return "schedule_list";
    }

    @Override
    public String getPageName() {
        return "stream";
    }
}
