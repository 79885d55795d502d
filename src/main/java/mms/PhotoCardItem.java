/*
 * Card fields for picture posts as read by Gson: the type, and media content holding the text and
 * a list of pictures with their size and format.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A stream card with pictures ({@code type} "PICTURE"): its text and up to nine pictures. */
public class PhotoCardItem extends Card {
    public String type;
    /**
     * Gson maps the JSON key media_content to this field.
     */
    @SerializedName("media_content")
    public MediaContent mediaContent;

    public static class MediaContent implements java.io.Serializable {
        public String text;
        public List<MediaItem> pictures;
    }

    public static class MediaItem implements java.io.Serializable {
        public String url;
        public int width;
        public int height;
        public String format;
    }
}
