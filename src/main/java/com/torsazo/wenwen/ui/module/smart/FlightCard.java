/*
 * Shows a flight status card built from the first body item's params map. The constructor runs
 * initView, which inflates the layout and binds fifteen text views, then initData, which fills
 * them, and then logs a display through TorsazoLogManager. Flight number, airline, status,
 * expected times, airports and tips replace the layout's defaults only when they are non-empty.
 * Actual times and terminals instead fall back to "---". One terminal_tip param feeds both the
 * departure and the arrival tip views.
 */
package com.torsazo.wenwen.ui.module.smart;

import android.app.Activity;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.module.common.SmartCard;

public class FlightCard extends SmartCard{

	private TextView flightNumText;
	private TextView flightCompanyText;
	private TextView flightStatusText;
	private TextView flightDepTimeText;
	private TextView flightDepAirportText;
	private TextView flightDepTipText;
	private TextView flightDepTerminalTipText;
	private TextView flightDepActualTimeText;
	private TextView flightDepTerminalText;
	private TextView flightArrTimeText;
	private TextView flightArrAirportText;
	private TextView flightArrTipText;
	private TextView flightArrTerminalTipText;
	private TextView flightArrActualTimeText;
	private TextView flightArrTerminalText;

	public FlightCard(Activity activity, Answer answer, SmartCard.SmartCardType type) {
		super(activity, answer, type);
		initView();
		initData();
        // Logged only when the body has a non-null first item; a non-null
        // answer must still have a header.
        if(hasFirstItem()) {
            LogEvent logEvent = LogEvent.getInstance();
            logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                               answer.body.get(0).id, "home", answer.header.card_type, "0", "display");
            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
        }
	}
	
	private void initView() {
		// A null inflater leaves view and every text field null; initData then needs no params to
		// avoid touching them.
		if (mInflater != null) {
			view = mInflater.inflate(R.layout.smart_flight_card, null);
			if (view != null) {
				flightNumText = (TextView) view.findViewById(R.id.smart_flight_num);
				flightCompanyText = (TextView) view.findViewById(R.id.smart_flight_company);
				flightStatusText = (TextView) view.findViewById(R.id.smart_flight_status);
				flightDepTimeText = (TextView) view.findViewById(R.id.smart_flight_dep_time);
				flightDepAirportText = (TextView) view.findViewById(R.id.smart_flight_dep_airport);
				flightDepTipText = (TextView) view.findViewById(R.id.smart_flight_dep_tip);
				flightDepTerminalTipText = (TextView) view.findViewById(R.id.smart_flight_dep_terminal_tip);
				flightDepActualTimeText = (TextView) view.findViewById(R.id.smart_flight_dep_act_time);
				flightDepTerminalText = (TextView) view.findViewById(R.id.smart_flight_dep_terminal);
				flightArrTimeText = (TextView) view.findViewById(R.id.smart_flight_arr_time);
				flightArrAirportText = (TextView) view.findViewById(R.id.smart_flight_arr_airport);
				flightArrTipText = (TextView) view.findViewById(R.id.smart_flight_arr_tip);
				flightArrTerminalTipText = (TextView) view.findViewById(R.id.smart_flight_arr_terminal_tip);
				flightArrActualTimeText = (TextView) view.findViewById(R.id.smart_flight_arr_act_time);
				flightArrTerminalText = (TextView) view.findViewById(R.id.smart_flight_arr_terminal);
			}
		}
	}
	
	private void initData() {
		// If the first item is null or has no params, no view is written, but the flight display
		// log below still runs whenever the body is non-empty.
		if (answer != null && CollectionUtil.isNotEmpty(answer.body)) {
			AnswerItem answerItem = answer.body.get(0);
			if(answerItem != null && CollectionUtil.isNotEmpty(answerItem.params)) {
				String airline = answerItem.params.get("airline");
				String arriveActual = answerItem.params.get("arr_actual");
				String arriveActualTip = answerItem.params.get("arr_actual_tip");
				String arriveAirport = answerItem.params.get("arr_airport");
				String arriveExpected = answerItem.params.get("arr_expected");
				String arriveTerminal = answerItem.params.get("arr_terminal");
				String depActual = answerItem.params.get("dep_actual");
				String depActualTip = answerItem.params.get("dep_actual_tip");
				String depAirport = answerItem.params.get("dep_airport");
				String depExpected = answerItem.params.get("dep_expected");
				String depTerminal = answerItem.params.get("dep_terminal");
				String flightNumber = answerItem.params.get("flight_number");
				String status = answerItem.params.get("status");
				String termainTip = answerItem.params.get("terminal_tip");
				
				if (StringUtil.isNotEmpty(flightNumber)) {
					flightNumText.setText(flightNumber);
				}
				if (StringUtil.isNotEmpty(airline)) {
					flightCompanyText.setText(airline);
				}
				if (StringUtil.isNotEmpty(status)) {
					flightStatusText.setText(status);
					// Only a status of "延误" (delayed) or "取消" (cancelled) turns red; any other
					// status keeps the layout's colour.
					if ("延误".equals(status) || "取消".equals(status)) {
						flightStatusText.setTextColor(activity.getResources().getColor(R.color.high_light_red));
					}
				}
				if (StringUtil.isNotEmpty(depExpected)) {
					flightDepTimeText.setText(depExpected);
				}
				if (StringUtil.isNotEmpty(depAirport)) {
					flightDepAirportText.setText(depAirport);
				}
				if (StringUtil.isNotEmpty(depActualTip)) {
					flightDepTipText.setText(depActualTip);
				}
				// terminal_tip is applied here and again to the arrival view below, so both sides
				// show the same tip.
				if (StringUtil.isNotEmpty(termainTip)) {
					flightDepTerminalTipText.setText(termainTip);
				}
				// For example, a missing dep_actual shows "---", while "08:15" is shown as given.
				if (StringUtil.isNotEmpty(depActual)) {
					flightDepActualTimeText.setText(depActual);
				} else {
					flightDepActualTimeText.setText("---");
				}
				if (StringUtil.isNotEmpty(depTerminal)) {
					flightDepTerminalText.setText(depTerminal);
				} else {
					flightDepTerminalText.setText("---");
				}
				if (StringUtil.isNotEmpty(arriveExpected)) {
					flightArrTimeText.setText(arriveExpected);
				}
				if (StringUtil.isNotEmpty(arriveAirport)) {
					flightArrAirportText.setText(arriveAirport);
				}
				if (StringUtil.isNotEmpty(arriveActualTip)) {
					flightArrTipText.setText(arriveActualTip);
				}
				if (StringUtil.isNotEmpty(termainTip)) {
					flightArrTerminalTipText.setText(termainTip);
				}
				if (StringUtil.isNotEmpty(arriveActual)) {
					flightArrActualTimeText.setText(arriveActual);
				} else {
					flightArrActualTimeText.setText("---");
				}
				if (StringUtil.isNotEmpty(arriveTerminal)) {
					flightArrTerminalText.setText(arriveTerminal);
				} else {
					flightArrTerminalText.setText("---");
				}
			}
			// Uses the three-argument logEvent without the answer, unlike the other cards' display
			// logs.
			LogManager.getInstance().logEvent(activity, "action_smart_card_flight", "display_flight_card");
		}
	}
}
