/*
 * Maps a SmartCard.SmartCardType to the card class that renders it and constructs that card with
 * the given activity and answer. Card constructors build their own views, and cards such as
 * WeatherCard and TravelGuideCard also log a display event, so every build call has those side
 * effects. getSmardCardContentView builds a card the same way and hands back only its content
 * view.
 */
package com.torsazo.wenwen.ui.module.smart.manager;

import android.app.Activity;
import android.view.View;

import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.ui.module.common.SmartCard;
import com.torsazo.wenwen.ui.module.smart.ConstellationCard;
import com.torsazo.wenwen.ui.module.smart.FlightCard;
import com.torsazo.wenwen.ui.module.smart.HotelCard;
import com.torsazo.wenwen.ui.module.smart.HtmlOperationCard2;
import com.torsazo.wenwen.ui.module.smart.HtmlOperationCard3;
import com.torsazo.wenwen.ui.module.smart.LocaleventCard;
import com.torsazo.wenwen.ui.module.smart.MovieCard;
import com.torsazo.wenwen.ui.module.smart.NaviCard;
import com.torsazo.wenwen.ui.module.smart.RemindCard;
import com.torsazo.wenwen.ui.module.smart.RightImageOneCard;
import com.torsazo.wenwen.ui.module.smart.SettingCard;
import com.torsazo.wenwen.ui.module.smart.TourOneCard;
import com.torsazo.wenwen.ui.module.smart.TrainCard;
import com.torsazo.wenwen.ui.module.smart.TravelGuideCard;
import com.torsazo.wenwen.ui.module.smart.WeatherCard;

/**
 * use to create Card View
 */
public class SmartCardBuilder{

    /**
     * build Smart Card Entity
     */
    public static SmartCard buildSmartCard(Activity activity, Answer answer, SmartCard.SmartCardType smartCardType) {
        // Stays null for a null type and for any type without a case below, because the switch has
        // no default.
        SmartCard smartCard = null;

        // This guard is required because switching on a null enum reference throws
        // NullPointerException.
        if (null != smartCardType) {
            // Each case passes the same smartCardType on to its card, and answer is passed along
            // unchecked, so each card deals with a null or short answer itself.
            switch (smartCardType) {
                case LOCATION_SET:
                    smartCard = new SettingCard(activity, answer, smartCardType);
                    break;
                case LOCATION_NAVI:
                    smartCard = new NaviCard(activity, answer, smartCardType);
                    break;
                case HOTEL:
                    smartCard = new HotelCard(activity, answer, smartCardType);
                    break;
                case TRAIN:
                    smartCard = new TrainCard(activity, answer, smartCardType);
                    break;
                case FLIGHT:
                    smartCard = new FlightCard(activity, answer, smartCardType);
                    break;
                case MOVIE:
                    smartCard = new MovieCard(activity, answer, smartCardType);
                    break;
                case WEATHER:
                    smartCard = new WeatherCard(activity, answer, smartCardType);
                    break;
                case CONSTELLATION:
                    smartCard = new ConstellationCard(activity, answer, smartCardType);
                    break;
                case LOCATION_EVENT:
                    smartCard = new LocaleventCard(activity, answer, smartCardType);
                    break;
                case REMIND:
                    smartCard = new RemindCard(activity, answer, smartCardType);
                    break;
                case OPERATION_HTML:
                    smartCard = new HtmlOperationCard2(activity, answer, smartCardType);
                    break;
                case OPERATION_HTML_NORMAL:
                    smartCard = new HtmlOperationCard3(activity, answer, smartCardType);
                    break;
                case RIGHT_IMAGE_ONE:
                    smartCard = new RightImageOneCard(activity, answer, smartCardType);
                    break;
                case TOUR_ONE:
                    smartCard = new TourOneCard(activity, answer, smartCardType);
                    break;
                case TRAVELGUIDE_HOME:
                    smartCard = new TravelGuideCard(activity, answer, smartCardType);
                    break;
            }
        }

        // Callers must be ready for null here.
        return smartCard;
    }

    /**
     * get Smart Card View by some params
     */
    public static View getSmardCardContentView(Activity activity, Answer answer, SmartCard.SmartCardType smartCardType) {
        // A new card is constructed on every call, so any display logging repeats each time. The
        // card object is not kept; only its view is returned, or null when no card was built.
        SmartCard smartCard = buildSmartCard(activity, answer, smartCardType);
        return (null != smartCard) ? smartCard.getContentView() : null;
    }
}
