package mms;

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
    @cns(a = "image_url")
    public String imageUrl;
    @cns(a = "bg_image_url")
    public String bgImageUrl;
    public int random;
}
