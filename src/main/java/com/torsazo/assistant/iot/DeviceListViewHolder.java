/*
 * Row holder for the device list, with public icon, name, description, "more" and check views that
 * the adapter fills in. DeviceListViewHolder_ViewBinding assigns these fields from the row view.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseViewHolder;

public class DeviceListViewHolder extends BaseViewHolder {
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(com.torsazo.baiding.R.id.name)
    public TextView name;
    @BindView(com.torsazo.baiding.R.id.desc)
    public TextView desc;
    @BindView(com.torsazo.baiding.R.id.more)
    public ImageView more;
    @BindView(com.torsazo.baiding.R.id.check)
    public ImageView check;

    /**
     * Hands the row view to BaseViewHolder; this class adds only the bound fields.
     */
    public DeviceListViewHolder(View itemView) {
        super(itemView);
    }
}
