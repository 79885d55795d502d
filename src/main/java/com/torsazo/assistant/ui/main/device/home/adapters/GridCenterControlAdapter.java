/*
 * Supplies a list-backed grid of icon, label and red-dot cells through the BaseAdapter contract.
 * setItems replaces the data and triggers a redraw. getView inflates a cell only when it gets no
 * recycled view, keeping a GridViewHolder in the view's tag for reuse, and applies each GridItem's
 * resources and dot flag.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.List;

import mms.BaseViewHolder;

public class GridCenterControlAdapter extends BaseAdapter {

    private List<GridItem> items;
    private Context context;

    public GridCenterControlAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<GridItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before setItems is called, counts as an empty grid.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The caller-supplied itemId, widened from int, becomes the row id; nothing enforces
        // uniqueness.
        return items.get(i).itemId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final GridItem item = items.get(i);
        final GridViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_setting_grid_item,
                    viewGroup, false);
            viewHolder = new GridViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // A recycled view carries the GridViewHolder stored in its tag when it was inflated
            // above.
            viewHolder = (GridViewHolder) view.getTag();
        }

        viewHolder.img.setImageResource(item.iconRes);
        viewHolder.name.setText(item.labelRes);

        // Both branches are needed because a recycled cell may still show the dot from its
        // previous item.
        if (item.showRedDot) {
            viewHolder.redDot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.redDot.setVisibility(View.GONE);
        }

        return view;
    }

    public static class GridItem {
        @StringRes
        public int labelRes;
        @DrawableRes
        public int iconRes;
        public int itemId;
        public boolean showRedDot;
    }

    static class GridViewHolder extends BaseViewHolder {
        @BindView(R.id.icon)
        ImageView img;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.red_dot)
        ImageView redDot;

        GridViewHolder(View view) {
            super(view);
        }
    }
}
