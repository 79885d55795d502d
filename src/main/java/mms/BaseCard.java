/*
 * Plain Gson model of one stream card, with JSON keys mapped to fields and renamed where the
 * server's names differ.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A card of the card stream as the server sends it: which card it is ({@code card_key}), which
 * template shows it ({@code template}), its title, icon and title colour, and whether the user
 * follows it. {@link CardStreamItem}, {@link StreamCard} and {@link Card} are the same card under
 * the names the templates use; every card model extends {@link Card}.
 */
public class BaseCard implements Serializable {
    /**
     * Identifies the card; templates look at template to pick a layout.
     */
    @SerializedName("card_key")
    public String cardKey;
    public String template;
    @SerializedName("display_name")
    public String displayName;
    public String icon;
    @SerializedName("display_name_color")
    public String displayNameColor;
    /**
     * Stays false when the key is missing from the JSON, so an absent status reads as not
     * followed.
     */
    public boolean status;
}
