/*
 * Shows one row per contact, each holding an inner list whose entries come from
 * CallDialSubListAdapter. The outer adapter keeps the contact list and a layout inflater taken
 * from the application context. Binding either sets up the inner list for a fresh row or gives a
 * recycled row's inner adapter the new contact.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.List;

import mms.AppContextProvider;
import mms.Contact;
import mms.BaseViewHolder;
import mms.DividerItemDecoration2;

/**
 * Adapter for call dial entries; each row hosts a nested list backed by {@link CallDialSubListAdapter}.
 */
public class CallDialListAdapter extends RecyclerView.Adapter<CallDialListAdapter.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Held by reference; setItems swaps the reference and redraws every row.
     */
    private List<Contact> items;

    public CallDialListAdapter(@NonNull List<Contact> items) {
        this.items = items;
        inflater = (LayoutInflater) AppContextProvider.get().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(@NonNull List<Contact> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(
                R.layout.layout_template_dial_item, parent, false /* attachToRoot */));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // A null adapter marks a holder that has never been bound, so the setup below runs once
        // per holder and the layout manager and divider are not added again on rebinds; a reused
        // holder only gets the new contact.
        RecyclerView.Adapter adapter = holder.numberTypeList.getAdapter();
        if(adapter == null) {
            holder.numberTypeList.setAdapter(new CallDialSubListAdapter(items.get(position)));
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.numberTypeList.setLayoutManager(layoutManager);
            int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.common_divider_size);
            int paddingColor = context.getResources().getColor(R.color.common_divider_color);
            int dividerLeftColor = context.getResources().getDimensionPixelSize(R.dimen.call_dial_left_margin);
            int template_padding = context.getResources().getDimensionPixelSize(R.dimen.common_card_padding);
            // The divider's second inset is the dial left margin plus the card padding; for
            // example 48 px plus 16 px gives 64 px.
            int paddingLeft2 = dividerLeftColor + template_padding;
            // Passes the common divider size as paddingLeft, the divider colour and the summed
            // inset as paddingLeft2; DividerItemDecoration2 decides how each argument is used.
            holder.numberTypeList.addItemDecoration(new DividerItemDecoration2(
                    0, paddingColor, paddingLeft, paddingLeft2, 0, 0, 0));
        } else {
            ((CallDialSubListAdapter) adapter).setData(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.number_type_list)
        RecyclerView numberTypeList;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
