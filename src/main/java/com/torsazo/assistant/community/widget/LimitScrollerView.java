/*
 * Shows up to LIMIT rows from a DeviceAdapter and, every PERIOD_MS, rebuilds them starting LIMIT
 * rows further on, wrapping past the end of the list. setDataAdapter resets to the first row and
 * starts the timer. The next runnable reschedules itself only while the adapter has more than
 * LIMIT rows. onDetachedFromWindow stops the timer. DeviceAdapter holds products parsed from JSON
 * and inflates one row per product.
 */
package com.torsazo.assistant.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.assistant.community.data.Product;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import mms.Logger;
import com.google.gson.reflect.TypeToken;

/**
 * Shows a few rows of a longer list at a time and moves on to the next rows every few seconds
 * (the devices of a device card).
 */
public class LimitScrollerView extends LinearLayout {

    static final int LIMIT = 3;
    static final long PERIOD_MS = 3000;

    private DeviceAdapter adapter;
    private int first;
    /**
     * The runnable stops on its own when the list fits in LIMIT rows. With 7 devices, first steps
     * through 0, 3, 6 and then 2 (9 mod 7); the window starting at 6 shows rows 6, 0 and 1.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > LIMIT) {
                first = (first + LIMIT) % adapter.getCount();
                showRows();
                postDelayed(this, PERIOD_MS);
            }
        }
    };

    public LimitScrollerView(Context context) {
        this(context, null);
    }

    public LimitScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDataAdapter(DeviceAdapter adapter) {
        this.adapter = adapter;
        first = 0;
        // Removing any pending run first stops a repeated setDataAdapter from running two timers
        // at once.
        removeCallbacks(next);
        showRows();
        // The timer is posted even for a short list; the runnable then does nothing and does not
        // reschedule.
        postDelayed(next, PERIOD_MS);
    }

    /** The first row shown. */
    public int getFirstShown() {
        return first;
    }

    void showRows() {
        // Every step removes and re-inflates all rows; no row views are reused.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < LIMIT && i < adapter.getCount(); i++) {
            // The modulo wraps the window past the end of the list, so the last window can repeat
            // rows from the start.
            addView(adapter.getView(this, (first + i) % adapter.getCount()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The rotation stops while the view is detached, and only setDataAdapter starts it again.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /** The devices of a card: a JSON list of products, each row its name and price. */
    public static class DeviceAdapter {
        private final List<Product> products = new ArrayList<>();

        public DeviceAdapter(LimitScrollerView view) {
        }

        public void parseJson(String json) {
            // The list is cleared first, so empty or malformed JSON leaves an empty list rather
            // than the previous one.
            products.clear();
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                List<Product> parsed = new Gson().fromJson(json,
                        new TypeToken<List<Product>>() {
                        }.getType());
                if (parsed != null) {
                    products.addAll(parsed);
                }
            } catch (RuntimeException e) {
                Logger.e("LimitScrollerView", "no device list: " + e.getMessage());
            }
        }

        public int getCount() {
            return products.size();
        }

        public Product getItem(int position) {
            return products.get(position);
        }

        View getView(LimitScrollerView parent, int position) {
            // The row is inflated without attaching it to the parent; showRows adds it.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_item_device, parent, false);
            Product product = products.get(position);
            ((TextView) row.findViewById(R.id.community_device_name)).setText(product.productName);
            ((TextView) row.findViewById(R.id.community_device_price)).setText(product.price);
            return row;
        }
    }
}
