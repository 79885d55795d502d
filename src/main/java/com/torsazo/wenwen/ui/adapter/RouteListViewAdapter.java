/*
 * Shows a list of route steps, one RouteItem per row, from the list passed to the constructor and
 * held by reference. Each row shows either the item's icon drawable or, when it has none, its
 * index as text, plus its description. It picks a head, body or foot background by position so the
 * list reads as one grouped block.
 */
package com.torsazo.wenwen.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.map.RouteItem;
import com.torsazo.wenwen.core.util.ViewUtil;

import java.util.List;

public class RouteListViewAdapter extends BaseAdapter {

    private Activity activity;

    private List<RouteItem> routes;

    private class ViewHolder {

        public ImageView iconImageView;

        public TextView iconTextView;

        public TextView desc;

        public View divider;
    }

    public RouteListViewAdapter(Activity activity, List<RouteItem> routes) {
        this.activity = activity;
        this.routes = routes;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so no two rows share one, but an item's id changes if the list
        // shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.map_route_item, null);

            viewHolder.iconImageView = (ImageView) convertView
                    .findViewById(R.id.route_icon_imageview);

            viewHolder.iconTextView = (TextView) convertView.findViewById(R.id.route_icon_textview);

            viewHolder.desc = (TextView) convertView.findViewById(R.id.route_desc_textview);

            viewHolder.divider = convertView.findViewById(R.id.divider_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception is printed and the row is returned as it stands.
        try {
            RouteItem item = routes.get(position);

            // A positive icon is used as a drawable resource id, and zero or less falls back to
            // the index number. Only one of the two views is left visible, so a recycled row
            // switches cleanly between the two forms.
            if (item.icon > 0) {
                viewHolder.iconImageView.setImageResource(item.icon);
                viewHolder.iconImageView.setVisibility(View.VISIBLE);
                viewHolder.iconTextView.setVisibility(View.GONE);
            } else {
                viewHolder.iconTextView.setText(String.valueOf(item.index));
                viewHolder.iconImageView.setVisibility(View.GONE);
                viewHolder.iconTextView.setVisibility(View.VISIBLE);
            }
            viewHolder.desc.setText(item.desc);

            int paddingLeft = convertView.getPaddingLeft();
            int paddingRight = convertView.getPaddingRight();
            int paddingTop = convertView.getPaddingTop();
            int paddingBottom = convertView.getPaddingBottom();

            // Position 0 is checked first, so a one-item list gets head_bg with its divider shown.
            // In a list of four, row 0 gets head_bg, rows 1 and 2 get list_body_bg, and row 3 gets
            // foot_bg with its divider hidden.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.head_bg);
                ViewUtil.setViewVisibility(viewHolder.divider, true);
            } else if (position == (routes.size() - 1)) {
                convertView.setBackgroundResource(R.drawable.foot_bg);
                ViewUtil.setViewVisibility(viewHolder.divider, false);
            } else {
                convertView.setBackgroundResource(R.drawable.list_body_bg);
                ViewUtil.setViewVisibility(viewHolder.divider, true);
            }

            // Setting a background resource resets padding, so restore it
            convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
