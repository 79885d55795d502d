/*
 * Shows a list of transport lines, one row per TransportData.Line, and opens a detail screen when
 * a row is tapped. BaseListAdapter holds the array in data along with context and inflater;
 * onCreateViewHolder and onBindViewHolder funnel into inflateViewHolder and the typed bindItem. A
 * tap sends every line, serialized to JSON with Gson, plus the tapped position and the line count
 * to TrafficDetailActivity.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.ui.traffic.TrafficDetailActivity;
import com.torsazo.baiding.R;

import mms.BaseListAdapter;
import mms.BaseViewHolder;
import com.google.gson.Gson;
import mms.StringUtils;
import mms.TransportData;

public class CityTransportListAdapter extends BaseListAdapter {
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.title) TextView title;
        @BindView(android.support.v4.R.id.start) TextView start;
        @BindView(android.support.v4.R.id.end) TextView end;
        @BindView(R.id.start_time_title) TextView startTimeTitle;
        @BindView(R.id.start_time) TextView startTime;
        @BindView(R.id.end_time_title) TextView endTimeTitle;
        @BindView(R.id.end_time) TextView endTime;
        @BindView(R.id.price) TextView price;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The array is handed to BaseListAdapter and read back by casting data to TransportData.Line[]
     * wherever it is used.
     */
    public CityTransportListAdapter(@NonNull Context context, @NonNull TransportData.Line[] data) {
        super(context, data);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_template_bus_one_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int i) {
        // The base adapter's binding runs before this row's fields are set.
        super.bindItem(holder, i);
        final TransportData.Line line = ((TransportData.Line[]) data)[i];
        holder.title.setText(line.getTitle());
        holder.start.setText(line.getStart());
        holder.end.setText(line.getEnd());
        // A missing start or end time hides both its label and its value so no title is left
        // dangling; both branches set visibility because rows are recycled.
        if (StringUtils.isEmpty(line.getStartTime())) {
            holder.startTimeTitle.setVisibility(View.GONE);
            holder.startTime.setVisibility(View.GONE);
        } else {
            holder.startTimeTitle.setVisibility(View.VISIBLE);
            holder.startTime.setVisibility(View.VISIBLE);
        }
        holder.startTime.setText(line.getStartTime());
        if (StringUtils.isEmpty(line.getEndTime())) {
            holder.endTimeTitle.setVisibility(View.GONE);
            holder.endTime.setVisibility(View.GONE);
        } else {
            holder.endTimeTitle.setVisibility(View.VISIBLE);
            holder.endTime.setVisibility(View.VISIBLE);
        }
        holder.endTime.setText(line.getEndTime());
        // start_price is a format string filled with the line's price.
        holder.price.setText(String.format(context.getString(R.string.start_price), line.getPrice()));
        // The bound index i is captured so showDetail knows which line was chosen.
        holder.itemView.setOnClickListener((v) -> {
            showDetail(i, v);
        });
    }

    // Details are only available for one or two lines
    private void showDetail(int index, View v) {
        // The intent is built before the size check and is simply dropped when the toast path
        // returns.
        Intent intent = new Intent(context, TrafficDetailActivity.class);
        // For example, with three lines the user gets a toast and nothing opens; with two, both
        // lines go into the intent.
        if (((TransportData.Line[]) this.data).length == 0 || ((TransportData.Line[]) this.data).length > 2) {
            Toast.makeText(context, context.getString(R.string.traffic_no_detail), Toast.LENGTH_SHORT).show();
            return;
        }
        Gson converter = new Gson();
        // Each line becomes its own extra keyed data0, data1 and so on, so the receiver reads them
        // back using the size extra.
        for (int i = 0; i < ((TransportData.Line[]) this.data).length; ++i) {
            String json = converter.toJson(((TransportData.Line[]) this.data)[i]);
            intent.putExtra("data" + i, json);
        }
        intent.putExtra("position", index);
        intent.putExtra("size", ((TransportData.Line[]) this.data).length);
        context.startActivity(intent);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Both this override and onBindViewHolder cast to this class's ViewHolder, which holds
        // because onCreateViewHolder only creates that type.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
