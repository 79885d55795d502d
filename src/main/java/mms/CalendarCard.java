/*
 * Holds the card's data in three nested Serializable levels, data, info and date, so the whole
 * data tree can be serialized with Java serialization.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The stream card of today in the calendar: the date, the lunar date, festivals, what is fit. */
public class CalendarCard extends Card {
    public Data data;

    public static class Data implements java.io.Serializable {
        public Info info;
    }

    public static class Info implements java.io.Serializable {
        public DateInfo date;
        public String lunar;
        public String fit;
        public String unfit;
    }

    public static class DateInfo implements java.io.Serializable {
        public int year;
        public int month;
        public int day;
        /** 1 for the first entry of the week array. */
        @SerializedName("week_index")
        public int weekIndex;
        /**
         * SerializedName maps the snake_case JSON keys onto the camelCase fields.
         */
        @SerializedName("is_holiday")
        public boolean isHoliday;
        @SerializedName("workday_text")
        public String workdayText;
        /**
         * festivals and lunarDate start non-null and stay so when their key is absent; a JSON null
         * still overwrites them.
         */
        public List<String> festivals = new ArrayList<>();
        public String festival;
        /** Year, month and day of the lunar calendar, separated by spaces. */
        @SerializedName("lunar_date")
        public String lunarDate = "";
        @SerializedName("chinese_year")
        public String chineseYear;
        public String constellation;
    }
}
