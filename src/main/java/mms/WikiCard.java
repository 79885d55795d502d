/*
 * Carries a wiki card as public fields, with Gson renaming link_url, name_card and background_url.
 * The name card is an ordered list of key and value pairs.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The stream card of today's wiki entry: title, festival, introduction, name card, picture. */
public class WikiCard extends Card {
    @SerializedName("link_url")
    public String linkUrl;
    public String title;
    public String festival;
    public String introduction;
    @SerializedName("name_card")
    public List<NameCardItem> nameCard;
    @SerializedName("background_url")
    public String backgroundUrl;

    public static class NameCardItem implements java.io.Serializable {
        public String key;
        public String value;
    }
}
