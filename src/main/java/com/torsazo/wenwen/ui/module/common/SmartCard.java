/*
 * Base class for cards that build their own views. The constructor stores the activity, answer and
 * card type, and takes the activity's LayoutInflater when an activity is given. Subclasses inflate
 * their layout into the protected view field, and getContentView returns it, so it stays null
 * until a subclass sets it. The lifecycle hooks are empty no-ops that subclasses may override.
 */
package com.torsazo.wenwen.ui.module.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.StringUtil;

public abstract class SmartCard implements ISmartCard {

    /**
     * Each constant carries the type string that parse matches against.
     */
    public static enum SmartCardType {
        LOCATION_NAVI("navigation_normal"),
        LOCATION_SET("navigation_new"),
        TRAIN("train_normal"),
        FLIGHT("flight_normal"),
        HOTEL("hotel_normal"),
        MOVIE("movie_home"),
        WEATHER("special_one"),
        REMIND("remind_normal"),
        OPERATION_HTML("html_card_one"),
        OPERATION_HTML_NORMAL("html_normal"),
        RIGHT_IMAGE_ONE("right_image_one"),
        TOUR_ONE("tour_one"),
        TRAVELGUIDE_HOME("travelguide_home"),
        CONSTELLATION("special_three"),
        LOCATION_EVENT("localevent_home");

    	public String type;
    	SmartCardType(String type) {
    		this.type = type;
    	}
        /**
         * Scans every constant in declaration order and matches exactly and case-sensitively:
         * "flight_normal" gives FLIGHT, while "Flight_normal", an unlisted string or an empty one
         * gives null.
         */
        public static SmartCardType parse(String type) {
            if(StringUtil.isNotEmpty(type)) {
                for(SmartCardType type1 : SmartCardType.values()) {
                    if(type1.type.equals(type)) {
                        return type1;
                    }
                }
            }
            return null;
        }
    }

    protected Answer answer;
	protected Activity activity;
	protected SmartCardType type;
	protected LayoutInflater mInflater;
	protected View view;
	
	public SmartCard(Activity activity, Answer answer, SmartCardType type) {
		this.activity = activity;
		this.answer = answer;
		this.type = type;
		// With a null activity mInflater stays null; the subclasses shown skip inflation in that
		// case, so the card is left with no view.
		if (activity != null) {
			mInflater = activity.getLayoutInflater();
		}
	}

    /**
     * True when the answer's body has a first item, which the cards' display log reads.
     */
    protected boolean hasFirstItem() {
        return answer != null && CollectionUtil.isNotEmpty(answer.body) && answer.body.get(0) != null;
    }

    public String getCardId() {
        // Null when either the answer or its header is missing.
        return answer != null && answer.header != null?answer.header.card_id : null;
    }

    public void onCreate(Bundle savedInstanceState){}
	
	public void onNewIntent(Intent intent){}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){}
	
	public void onResume(){}
	
	public void onPause(){}
	
	public void onDestroy(){}

	public String getTag() {
        return "SmartCard";
    }

	public View getContentView() {
		return view;
	}
}
