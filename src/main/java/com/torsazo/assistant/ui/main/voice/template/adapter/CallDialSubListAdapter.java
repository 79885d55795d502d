/*
 * Lists one contact's phone numbers as tappable rows for a voice dial card. The Contact passed to
 * the constructor or to setData supplies the rows through its phones list, and onCreateViewHolder
 * and onBindViewHolder just delegate to inflateViewHolder and bindItem. Tapping a row calls that
 * number through PhoneCaller and records a tracking event, so each row works as a one-tap dialer.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.List;

import mms.AppContextProvider;
import mms.BaseViewHolder;
import mms.Contact;
import mms.ContactPhone;
import mms.PhoneCaller;
import mms.PhoneTypeUtils;
import mms.Tracker;

public class CallDialSubListAdapter extends RecyclerView.Adapter<CallDialSubListAdapter.ViewHolder> {
    private LayoutInflater inflater;

    private Contact data;

    public CallDialSubListAdapter(@NonNull Contact data) {
        this.data = data;
        // The inflater is taken once from AppContextProvider's context, not from the parent passed
        // to inflateViewHolder.
        this.inflater = (LayoutInflater) AppContextProvider.get()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(@NonNull Contact data) {
        this.data = data;
        // notifyDataSetChanged redraws every row, since a new contact may have a different number
        // of phones.
        notifyDataSetChanged();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself; parent only supplies
        // layout params.
        final View view = inflater.inflate(R.layout.layout_template_dial_sub_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder viewHolder, int position) {
        // Positions index straight into data.phones; getItemCount keeps them below its size.
        List<ContactPhone> items = data.phones;
        Context context = viewHolder.itemView.getContext();
        // Only the first row shows the dial icon and the contact name
        if (position == 0) {
            viewHolder.dialIcon.setVisibility(View.VISIBLE);
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.name.setText(data.name);
        } else {
            // Rows are recycled, so rows after the first must hide the icon and name explicitly or
            // they could keep the first row's visible state.
            viewHolder.dialIcon.setVisibility(View.GONE);
            viewHolder.name.setVisibility(View.GONE);
        }
        final String number = items.get(position).number;
        viewHolder.number.setText(number);
        // The numeric phone type is turned into a readable label using the row's context.
        final String type = PhoneTypeUtils.getTypeLabel(context, items.get(position).type);
        viewHolder.type.setText(type);

        // The listener captures this binding's number and context; rebinding a recycled row
        // replaces it, so a tap dials the number the row currently shows.
        viewHolder.itemView.setOnClickListener(v -> {
            PhoneCaller.call(context, number);
            Tracker.getInstance().trackEvent("onebox", "call_contacts_content", "main", null, null);
        });
    }

    @Override public int getItemCount() {
        // A contact with a null phones list yields an empty list instead of a crash.
        return data.phones == null ? 0 : data.phones.size();
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override public CallDialSubListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                          int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.dial_icon) ImageView dialIcon;

        @BindView(R.id.name) TextView name;

        @BindView(R.id.number) TextView number;

        @BindView(R.id.type) TextView type;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
