/*
 * Fills train rows with departure and arrival times and stations, a duration with localized units,
 * a price, up to four seat columns with ticket counts, and transfer text. Tapping a row opens the
 * train's detail URL in BrowserActivity if that URL is non-empty. onCreateViewHolder inflates the
 * row layout. onBindViewHolder sets every view it shows on each call, with explicit else branches,
 * because holders are reused between rows. Only the first four seats are displayed. A train with
 * no seats hides the seat block, dash line and money symbol, and blanks the price.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import mms.BaseViewHolder;
import mms.TrainResponse;
import mms.BaseListAdapter;

public class TrainListAdapter extends BaseListAdapter<TrainResponse.TrainInfo, TrainListAdapter.ViewHolder> {

    public TrainListAdapter(@NonNull Context context, @NonNull TrainResponse.TrainInfo[] trains) {
        super(context, trains);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.inflater.inflate(R.layout.layout_template_transport_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // train is captured by the click listener below, so each click reads the detail URL of the
        // train bound at that time.
        TrainResponse.TrainInfo train = ((TrainResponse.TrainInfo[]) this.items)[position];
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A null or empty detail URL makes the click do nothing.
                if (!TextUtils.isEmpty(train.getDetailUrl())) {
                    BrowserActivity.start(view.getContext(), train.getDetailUrl());
                }
            }
        });
        viewHolder.fromTime.setText(train.getFromTime());
        viewHolder.fromStation.setText(train.getFromStation());
        // Both branches set the left drawable and clear the other three sides, so a reused view
        // never keeps the previous train's icon.
        if (train.isStartStation()) {
            viewHolder.fromStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {
            viewHolder.fromStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        if (train.isTerminalStation()) {
            viewHolder.toStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {
            viewHolder.toStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        // Every "h" is replaced with unit_hours text and then every "m" with unit_minutes text, so
        // "2h30m" shows as 2, the hours unit, 30 and the minutes unit. getDuration() must be
        // non-null.
        viewHolder.duration.setText(train.getDuration().replace("h", this.context.getString(R.string.unit_hours)).replace("m", this.context.getString(R.string.unit_minutes)));
        viewHolder.toTime.setText(train.getToTime());
        viewHolder.toStation.setText(train.getToStation());
        TrainResponse.SeatInfo[] seats = train.getSeats();
        // A null or empty seats array hides the seat views along with their container and leaves
        // their old text untouched. The price and description are set to "" so no earlier row's
        // price stays visible.
        if (seats == null || seats.length <= 0) {
            viewHolder.seatsContainer.setVisibility(View.GONE);
            viewHolder.dashLine.setVisibility(View.GONE);
            viewHolder.hintSymbol.setVisibility(View.GONE);
            viewHolder.hineDesc.setText("");
            viewHolder.priceInfo.setText("");
        } else {
            viewHolder.seatsContainer.setVisibility(View.VISIBLE);
            viewHolder.dashLine.setVisibility(View.VISIBLE);
            viewHolder.hintSymbol.setVisibility(View.VISIBLE);
            // The price is taken from the first seat only, with every occurrence of the
            // money_symbol text removed, while hintSymbol is made visible beside it.
            viewHolder.priceInfo.setText(seats[0].getPrice().replace(this.context.getString(R.string.money_symbol), ""));
            viewHolder.hineDesc.setText(R.string.money_desc);
            // A seat with zero tickets turns all three of its views gray. Otherwise the type and
            // unit are white and the count uses ticket_left_color.
            if (seats[0].getTicketCount() == 0) {
                viewHolder.seatType1.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
                viewHolder.ticketLeft1.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
                viewHolder.ticketUnit1.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
            } else {
                viewHolder.seatType1.setTextColor(this.context.getResources().getColor(R.color.common_text_white));
                viewHolder.ticketLeft1.setTextColor(this.context.getResources().getColor(R.color.ticket_left_color));
                viewHolder.ticketUnit1.setTextColor(this.context.getResources().getColor(R.color.common_text_white));
            }
            viewHolder.seatType1.setText(seats[0].getSeatType());
            viewHolder.ticketLeft1.setText(String.valueOf(seats[0].getTicketCount()));
            viewHolder.ticketUnit1.setVisibility(View.VISIBLE);
            // Columns 2 to 4 are filled only when that many seats exist. For two seats, columns 3
            // and 4 get empty text and an INVISIBLE unit, which keeps the column's space, unlike
            // GONE.
            if (seats.length > 1) {
                if (seats[1].getTicketCount() == 0) {
                    viewHolder.seatType2.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
                    viewHolder.ticketLeft2.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
                    viewHolder.ticketUnit2.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
                } else {
                    viewHolder.seatType2.setTextColor(this.context.getResources().getColor(R.color.common_text_white));
                    viewHolder.ticketLeft2.setTextColor(this.context.getResources().getColor(R.color.ticket_left_color));
                    viewHolder.ticketUnit2.setTextColor(this.context.getResources().getColor(R.color.common_text_white));
                }
                viewHolder.seatType2.setText(seats[1].getSeatType());
                viewHolder.ticketLeft2.setText(String.valueOf(seats[1].getTicketCount()));
                viewHolder.ticketUnit2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.seatType2.setText("");
                viewHolder.ticketLeft2.setText("");
                viewHolder.ticketUnit2.setVisibility(View.INVISIBLE);
            }
            if (seats.length > 2) {
                if (seats[2].getTicketCount() == 0) {
                    viewHolder.seatType3.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
                    viewHolder.ticketLeft3.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
                    viewHolder.ticketUnit3.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
                } else {
                    viewHolder.seatType3.setTextColor(this.context.getResources().getColor(R.color.common_text_white));
                    viewHolder.ticketLeft3.setTextColor(this.context.getResources().getColor(R.color.ticket_left_color));
                    viewHolder.ticketUnit3.setTextColor(this.context.getResources().getColor(R.color.common_text_white));
                }
                viewHolder.seatType3.setText(seats[2].getSeatType());
                viewHolder.ticketLeft3.setText(String.valueOf(seats[2].getTicketCount()));
                viewHolder.ticketUnit3.setVisibility(View.VISIBLE);
            } else {
                viewHolder.seatType3.setText("");
                viewHolder.ticketLeft3.setText("");
                viewHolder.ticketUnit3.setVisibility(View.INVISIBLE);
            }
            if (seats.length > 3) {
                if (seats[3].getTicketCount() == 0) {
                    viewHolder.seatType4.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
                    viewHolder.ticketLeft4.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
                    viewHolder.ticketUnit4.setTextColor(this.context.getResources().getColor(R.color.common_text_gray));
                } else {
                    viewHolder.seatType4.setTextColor(this.context.getResources().getColor(R.color.common_text_white));
                    viewHolder.ticketLeft4.setTextColor(this.context.getResources().getColor(R.color.ticket_left_color));
                    viewHolder.ticketUnit4.setTextColor(this.context.getResources().getColor(R.color.common_text_white));
                }
                viewHolder.seatType4.setText(seats[3].getSeatType());
                viewHolder.ticketLeft4.setText(String.valueOf(seats[3].getTicketCount()));
                viewHolder.ticketUnit4.setVisibility(View.VISIBLE);
            } else {
                viewHolder.seatType4.setText("");
                viewHolder.ticketLeft4.setText("");
                viewHolder.ticketUnit4.setVisibility(View.INVISIBLE);
            }
        }
        // Transfer text is set whether or not the train has seats.
        viewHolder.transferInfo.setText(train.getTransferInfo());
        // The name view is hidden for every row.
        viewHolder.name.setVisibility(View.GONE);
    }

    /**
     * The annotated fields are assigned by TrainListAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.transport_dash_line)
        View dashLine;
        @BindView(R.id.transport_duration)
        TextView duration;
        @BindView(R.id.transport_from_station)
        TextView fromStation;
        @BindView(R.id.transport_from_time)
        TextView fromTime;
        @BindView(R.id.transport_hint_money_desc)
        TextView hineDesc;
        @BindView(R.id.transport_hint_money_symbol)
        TextView hintSymbol;
        @BindView(R.id.transport_name)
        TextView name;
        @BindView(R.id.transport_price_info)
        TextView priceInfo;
        @BindView(R.id.transport_seat_type1)
        TextView seatType1;
        @BindView(R.id.transport_seat_type2)
        TextView seatType2;
        @BindView(R.id.transport_seat_type3)
        TextView seatType3;
        @BindView(R.id.transport_seat_type4)
        TextView seatType4;
        @BindView(R.id.transport_seats_container)
        View seatsContainer;
        @BindView(R.id.transport_ticket_info1)
        TextView ticketLeft1;
        @BindView(R.id.transport_ticket_info2)
        TextView ticketLeft2;
        @BindView(R.id.transport_ticket_info3)
        TextView ticketLeft3;
        @BindView(R.id.transport_ticket_info4)
        TextView ticketLeft4;
        @BindView(R.id.transport_ticket_unit1)
        TextView ticketUnit1;
        @BindView(R.id.transport_ticket_unit2)
        TextView ticketUnit2;
        @BindView(R.id.transport_ticket_unit3)
        TextView ticketUnit3;
        @BindView(R.id.transport_ticket_unit4)
        TextView ticketUnit4;
        @BindView(R.id.transport_to_station)
        TextView toStation;
        @BindView(R.id.transport_to_time)
        TextView toTime;
        @BindView(R.id.transport_transfer_info)
        TextView transferInfo;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
