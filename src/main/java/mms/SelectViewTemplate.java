/*
 * Template for one card-config row: inflateViewHolder builds the holder with a new callback and
 * the template's sender, and bind fills the holder from the property, then makes a tap on the row
 * open the picker.
 */
package mms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torsazo.assistant.proto.CardStreamRecProto.PropertyType;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfig;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardConfigData;
import com.torsazo.assistant.ui.setting.cardconfig.viewholder.SelectViewHolder;
import com.torsazo.baiding.R;

/**
 * Row for TYPE_SELECT properties: the chosen value; a tap opens the picker of the choices, which
 * saves the one confirmed.
 */
public class SelectViewTemplate extends ViewTemplate<SelectViewHolder, CardConfigData> {
    public SelectViewTemplate(Context context, CardConfigData data) {
        super(context, data);
    }

    @Override
    public SelectViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup container) {
        // Inflates with a LayoutInflater from the template's context, not the one passed in;
        // sender must be a CardRequestSender or the cast throws ClassCastException.
        return new SelectViewHolder(context, LayoutInflater.from(context)
                .inflate(R.layout.settings_item_card_config_select, container, false),
                new CardConfigCallback(), (CardRequestSender) sender);
    }

    @Override
    public void bind(final SelectViewHolder holder, final CardConfigData data) {
        // Other property types return here, leaving the holder unbound.
        if (!hasPropertyType(data.property, PropertyType.TYPE_SELECT)) {
            return;
        }
        holder.bindTextProperty(data.property);
        // Each tap builds a fresh config that carries only the card key and passes it to the
        // picker with the property.
        holder.itemView.setOnClickListener(v -> holder.showPicker(
                UserCustomCardConfig.newBuilder().setCardKey(data.cardKey).build(), data.property,
                holder));
    }
}
