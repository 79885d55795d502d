/*
 * Renders a device stream card. createViewHolder inflates the device layout without attaching it
 * to the parent. bindData parses the post's extra JSON into the holder's adapter and hands that
 * adapter to the scroller view. Each holder creates one adapter when it is built, so every bind
 * parses into that same instance.
 */
package com.torsazo.assistant.community.stream.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.torsazo.assistant.community.widget.LimitScrollerView;
import com.torsazo.baiding.R;

import mms.BaseViewHolder;
import mms.StreamTemplate;
import mms.VideoPostData;

public class DeviceTemplate extends StreamTemplate<VideoPostData, DeviceTemplate.DeviceViewHolder> {

    public DeviceTemplate(
            @NonNull Context context,
            @Nullable VideoPostData data
    ) {
        super(context, data);
    }

    @Override
    @NonNull
    public DeviceViewHolder createViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // Inflates through the parent's context rather than the passed inflater; attachToRoot is
        // false so the parent supplies layout params while the list adds the view itself.
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_community_device_holder,
                parent,
                false
        ));
    }

    @Override
    public void bindData(@NonNull DeviceViewHolder holder, @NonNull VideoPostData data) {
        // The adapter is filled from mExtra before it is handed to the scroller, so the view
        // receives parsed data when the adapter is set.
        holder.dataAdapter.parseJson(data.mExtra);
        holder.limitScrollerView.setDataAdapter(holder.dataAdapter);
    }

    static class DeviceViewHolder extends BaseViewHolder {
        @BindView(R.id.holder)
        LimitScrollerView limitScrollerView;

        LimitScrollerView.DeviceAdapter dataAdapter = new LimitScrollerView.DeviceAdapter(limitScrollerView);

        DeviceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
