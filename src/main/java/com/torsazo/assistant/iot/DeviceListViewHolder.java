package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import mms.BaseViewHolder;

/**
 * Row holder for the device list. Its five public view fields are assigned by
 * DeviceListViewHolder_ViewBinding.
 */
public class DeviceListViewHolder extends BaseViewHolder {
    @BindView
    public ImageView icon;
    @BindView
    public TextView name;
    @BindView
    public TextView desc;
    @BindView
    public ImageView more;
    @BindView
    public ImageView check;

    public DeviceListViewHolder(View itemView) {
        super(itemView);
    }
}
