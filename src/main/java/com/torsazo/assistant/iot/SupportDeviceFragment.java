/*
 * Shows the devices supported for one brand group as a flat scrolling list: the fragment reads a
 * SupportDevice parcel from its arguments, SupportDeviceAdapter flattens it into section and child
 * rows, and tapping a child row opens its URL in BrowserActivity. Rows are SupportDeviceItem
 * values whose type field, 0 for a brand heading and 1 for a device, selects both the layout to
 * inflate and the binding branch.
 */
package com.torsazo.assistant.iot;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.data.network.model.SupportDeviceResponse;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.BaseFragment;
import mms.BaseViewHolder;

public class SupportDeviceFragment extends BaseFragment {
    /**
     * Assigned from the layout by SupportDeviceFragment_ViewBinding and set back to null on
     * unbind.
     */
    @BindView(R.id.device_list)
    RecyclerView mDeviceList;

    /**
     * The arguments must carry a SupportDevice parcel under the key "support_device" for the list
     * to be filled.
     */
    public static SupportDeviceFragment newInstance(Bundle args) {
        SupportDeviceFragment fragment = new SupportDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindDeviceList();
    }

    /**
     * getArguments() is dereferenced without a check, so the fragment must be created with a
     * Bundle; when the parcel is missing, the list stays without an adapter and shows nothing.
     */
    private void bindDeviceList() {
        SupportDeviceResponse.SupportDevice device = getArguments().getParcelable(
                "support_device");
        if (device != null) {
            mDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mDeviceList.setAdapter(new SupportDeviceAdapter(device));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_support_device;
    }

    static class SupportDeviceViewHolder extends BaseViewHolder {
        public SupportDeviceViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class SupportDeviceAdapter extends RecyclerView.Adapter<SupportDeviceViewHolder> {

        private List<SupportDeviceItem> items;

        /**
         * Flattens brands into one list: each DescBean adds a type-0 heading with its brand, then
         * one type-1 row per device with its name and URL. For example, two brands with three and
         * one devices give six rows typed 0,1,1,1,0,1. Both desc and each device list must be
         * non-null.
         */
        SupportDeviceAdapter(SupportDeviceResponse.SupportDevice supportDevice) {
            items = new ArrayList<>();
            List<SupportDeviceResponse.DescBean> deviceBeans = supportDevice.desc;
            for (int i = 0; i < deviceBeans.size(); i++) {
                SupportDeviceResponse.DescBean desc = deviceBeans.get(i);
                items.add(new SupportDeviceItem(0, desc.brand));
                for (int j = 0; j < desc.device.size(); j++) {
                    SupportDeviceResponse.DeviceBean device = desc.device.get(j);
                    items.add(new SupportDeviceItem(1, device.deviceName, device.deviceUrl));
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public SupportDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            if (viewType == 0) {
                // type section.
                view = inflater.inflate(R.layout.item_support_device_section, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_support_device_child, parent, false);
            }

            return new SupportDeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SupportDeviceViewHolder holder, int position) {
            SupportDeviceItem item = items.get(position);
            if (getItemViewType(position) == 0) {
                TextView sectionText = (TextView) holder.itemView.findViewById(
                        R.id.tv_support_device_section);
                sectionText.setText(item.name);
            } else {
                TextView childText = (TextView) holder.itemView.findViewById(
                        R.id.tv_support_device_child);
                childText.setText(item.name);

                // Only child rows get a listener. The lambda captures this position's item, and a
                // rebind replaces the listener, so a recycled holder always opens the URL of the
                // row it now shows. Rows with an empty or null URL ignore taps.
                holder.itemView.setOnClickListener((v) -> {
                    if (!TextUtils.isEmpty(item.url)) {
                        BrowserActivity.start(holder.itemView.getContext(), item.url);
                    }
                });
            }
        }
    }

    /**
     * One flattened row; heading rows use the two-argument constructor and so keep url null.
     */
    static class SupportDeviceItem {
        int type;
        String name;
        String url;

        public SupportDeviceItem(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public SupportDeviceItem(int type, String name, String url) {
            this.type = type;
            this.name = name;
            this.url = url;
        }
    }
}
