/*
 * Lists a contact's phone numbers for choosing an SMS recipient, leaving out the entry at
 * skipPosition. getCount reports one fewer than the list size. mapPosition turns each shown
 * position into a list index that steps over the skipped entry, so getView, getItem and getContact
 * all read the same entry. The constructor sets each entry's showContact flag once, and getView
 * uses that flag to show or hide the name and the contact icon.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsazo.baiding.R;

import java.util.ArrayList;

import mms.ContactPhone;
import mms.PhoneTypeUtils;

public class SmsSendDialogListAdapter extends BaseAdapter {

    /**
     * The list is stored as given, not copied. updateFlags writes showContact into these same
     * ContactPhone objects.
     */
    private ArrayList<ContactPhone> items;
    private int skipPosition;

    static class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.contact_ic)
        ImageView contactIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public SmsSendDialogListAdapter(@NonNull ArrayList<ContactPhone> items, int skipPosition) {
        this.items = items;
        this.skipPosition = skipPosition;
        updateFlags(this.items, skipPosition);
    }

    /**
     * numberIndex 为 0 的号码展示联系人信息，其他号码只展示电话号。
     * <p>
     * 若跳过的条目 numberIndex 为 0，且紧随其后的号码 numberIndex 为 1，则由后者展示联系人信息。
     */
    private void updateFlags(ArrayList<ContactPhone> items, int skipPosition) {
        // Example with numberIndex values [0, 1, 2, 0] and skipPosition 0. Index 0 keeps its old
        // flag. Index 1 first gets false, then true, because the skipped entry has 0 and it has 1.
        // Index 2 gets false and index 3 gets true.
        for (int i = 0; i < items.size(); i++) {
            if (i != skipPosition) {
                if (items.get(i).numberIndex == 0) {
                    items.get(i).showContact = true;
                } else {
                    items.get(i).showContact = false;
                }
            }
            // This check comes after the general rule so that it can override the false just
            // written for this entry.
            if (i == skipPosition + 1) {
                if (items.get(skipPosition).numberIndex == 0 && items.get(i).numberIndex == 1) {
                    items.get(i).showContact = true;
                }
            }
        }
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no view is recycled. Its holder is stored as the tag, so
        // reused views skip the id lookups.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.layout_template_sms_send_dialog_list_item,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every read below uses the mapped index, so the skipped entry is never shown.
        int mappedPosition = mapPosition(position);

        if (items.get(mappedPosition).showContact) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(items.get(mappedPosition).name);
            holder.contactIcon.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
            holder.contactIcon.setVisibility(View.GONE);
        }

        holder.type.setText(PhoneTypeUtils.getTypeLabel(convertView.getContext(), items.get(mappedPosition).type));
        holder.number.setText(items.get(mappedPosition).number);

        return convertView;
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        return getContact(position);
    }

    @Nullable
    public ContactPhone getContact(int position) {
        return items.get(mapPosition(position));
    }

    @Override
    public int getCount() {
        // Exactly one entry is hidden, so the count is one below the list size.
        return items.size() - 1;
    }

    // 跳过 skipPosition 处的条目
    private int mapPosition(int position) {
        // With skipPosition 2, positions 0, 1, 2 and 3 map to 0, 1, 3 and 4.
        return skipPosition <= position ? position + 1 : position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the shown position, not the mapped list index.
        return position;
    }
}
