/*
 * A stream Card with a type string and video content, whose JSON key video_content is mapped by
 * SerializedName.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A stream card with a video in an HTML page ({@code type} "VIDEO"): its text and thumbnails. */
public class HtmlCard extends Card {
    public String type;
    @SerializedName("video_content")
    public VideoContent videoContent;

    /**
     * The nested classes are Serializable, so they can be written with Java serialization.
     */
    public static class VideoContent implements java.io.Serializable {
        public String content;
        public List<Thumbnail> thumbnails;
    }

    public static class Thumbnail implements java.io.Serializable {
        public String url;
    }
}
