/*
 * Connects a TrainListAdapter.ViewHolder to the 24 views of one transport row and releases them.
 * The constructor resolves every id against the given root view and stores each result in the
 * holder, so after construction every field is non-null. unbind sets target and then all 24 fields
 * to null. Each instance can be unbound only once, because a second call finds target null and
 * throws IllegalStateException. Fields and ids pair by name except for hineDesc, which takes
 * transport_hint_money_desc, and ticketLeft1 to ticketLeft4, which take the transport_ticket_info
 * ids.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

/**
 * Holds the bound holder until unbind, which is the only method that clears it.
 */
public class TrainListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TrainListAdapter.ViewHolder target;

    @UiThread
    public TrainListAdapter$ViewHolder_ViewBinding(TrainListAdapter.ViewHolder viewHolder, View view) {
        // target is set before any lookup, so unbind can clear a holder whose constructor
        // finished.
        this.target = viewHolder;
        // findRequiredViewAsType throws IllegalStateException when the id is missing under view or
        // the found view is not a TextView. This makes every binding here all-or-nothing.
        viewHolder.fromTime = Utils.findRequiredViewAsType(view, R.id.transport_from_time, "field 'fromTime'", TextView.class);
        viewHolder.fromStation = Utils.findRequiredViewAsType(view, R.id.transport_from_station, "field 'fromStation'", TextView.class);
        viewHolder.duration = Utils.findRequiredViewAsType(view, R.id.transport_duration, "field 'duration'", TextView.class);
        viewHolder.transferInfo = Utils.findRequiredViewAsType(view, R.id.transport_transfer_info, "field 'transferInfo'", TextView.class);
        viewHolder.toTime = Utils.findRequiredViewAsType(view, R.id.transport_to_time, "field 'toTime'", TextView.class);
        viewHolder.toStation = Utils.findRequiredViewAsType(view, R.id.transport_to_station, "field 'toStation'", TextView.class);
        viewHolder.priceInfo = Utils.findRequiredViewAsType(view, R.id.transport_price_info, "field 'priceInfo'", TextView.class);
        viewHolder.name = Utils.findRequiredViewAsType(view, R.id.transport_name, "field 'name'", TextView.class);
        viewHolder.hineDesc = Utils.findRequiredViewAsType(view, R.id.transport_hint_money_desc, "field 'hineDesc'", TextView.class);
        viewHolder.hintSymbol = Utils.findRequiredViewAsType(view, R.id.transport_hint_money_symbol, "field 'hintSymbol'", TextView.class);
        // seatsContainer and dashLine are looked up without a type check and stored as plain View,
        // since the adapter only changes their visibility.
        viewHolder.seatsContainer = Utils.findRequiredView(view, R.id.transport_seats_container, "field 'seatsContainer'");
        viewHolder.dashLine = Utils.findRequiredView(view, R.id.transport_dash_line, "field 'dashLine'");
        // Seat columns 1 to 4 each bind three views: the seat type, the remaining-ticket count
        // from the transport_ticket_info id, and the unit label.
        viewHolder.seatType1 = Utils.findRequiredViewAsType(view, R.id.transport_seat_type1, "field 'seatType1'", TextView.class);
        viewHolder.ticketLeft1 = Utils.findRequiredViewAsType(view, R.id.transport_ticket_info1, "field 'ticketLeft1'", TextView.class);
        viewHolder.ticketUnit1 = Utils.findRequiredViewAsType(view, R.id.transport_ticket_unit1, "field 'ticketUnit1'", TextView.class);
        viewHolder.seatType2 = Utils.findRequiredViewAsType(view, R.id.transport_seat_type2, "field 'seatType2'", TextView.class);
        viewHolder.ticketLeft2 = Utils.findRequiredViewAsType(view, R.id.transport_ticket_info2, "field 'ticketLeft2'", TextView.class);
        viewHolder.ticketUnit2 = Utils.findRequiredViewAsType(view, R.id.transport_ticket_unit2, "field 'ticketUnit2'", TextView.class);
        viewHolder.seatType3 = Utils.findRequiredViewAsType(view, R.id.transport_seat_type3, "field 'seatType3'", TextView.class);
        viewHolder.ticketLeft3 = Utils.findRequiredViewAsType(view, R.id.transport_ticket_info3, "field 'ticketLeft3'", TextView.class);
        viewHolder.ticketUnit3 = Utils.findRequiredViewAsType(view, R.id.transport_ticket_unit3, "field 'ticketUnit3'", TextView.class);
        viewHolder.seatType4 = Utils.findRequiredViewAsType(view, R.id.transport_seat_type4, "field 'seatType4'", TextView.class);
        viewHolder.ticketLeft4 = Utils.findRequiredViewAsType(view, R.id.transport_ticket_info4, "field 'ticketLeft4'", TextView.class);
        viewHolder.ticketUnit4 = Utils.findRequiredViewAsType(view, R.id.transport_ticket_unit4, "field 'ticketUnit4'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrainListAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind throws rather than silently nulling an already
        // released holder.
        this.target = null;
        // Nulling every field drops the holder's references to the row's views.
        viewHolder.fromTime = null;
        viewHolder.fromStation = null;
        viewHolder.duration = null;
        viewHolder.transferInfo = null;
        viewHolder.toTime = null;
        viewHolder.toStation = null;
        viewHolder.priceInfo = null;
        viewHolder.name = null;
        viewHolder.hineDesc = null;
        viewHolder.hintSymbol = null;
        viewHolder.seatsContainer = null;
        viewHolder.dashLine = null;
        viewHolder.seatType1 = null;
        viewHolder.ticketLeft1 = null;
        viewHolder.ticketUnit1 = null;
        viewHolder.seatType2 = null;
        viewHolder.ticketLeft2 = null;
        viewHolder.ticketUnit2 = null;
        viewHolder.seatType3 = null;
        viewHolder.ticketLeft3 = null;
        viewHolder.ticketUnit3 = null;
        viewHolder.seatType4 = null;
        viewHolder.ticketLeft4 = null;
        viewHolder.ticketUnit4 = null;
    }
}
