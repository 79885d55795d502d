/*
 * The phrase-of-the-day card's data. Gson fills it from the card's JSON.
 */
package mms;

import com.google.gson.annotations.SerializedName;

/**
 * The phrase of the day: the sentence and its author, the day it is for (day, year, solar term)
 * and its pictures. {@code random} picks one of the three share pictures.
 */
public class MottoBean extends Card {
    public String sentence;
    public String author;
    public String day;
    public String year;
    public String solarterms;
    /**
     * Gson reads these two fields from "image_url" and "bg_image_url"; the other fields use their
     * own names as keys.
     */
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("bg_image_url")
    public String bgImageUrl;
    public int random;
}
