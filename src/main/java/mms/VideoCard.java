/*
 * Maps a video stream card's JSON; Gson fills videoContent from video_content and mediaList from
 * media_list.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A stream card with a video ({@code type} "VIDEO"): its text and media, the video and its cover. */
public class VideoCard extends Card {
    public String type;
    @SerializedName("video_content")
    public VideoContent videoContent;

    /**
     * Java serialization of VideoContent also writes its list, so the list and each MediaItem in
     * it must be serializable, and MediaItem is.
     */
    public static class VideoContent implements java.io.Serializable {
        public String text;
        @SerializedName("media_list")
        public List<MediaItem> mediaList;
    }

    public static class MediaItem implements java.io.Serializable {
        @SerializedName("mime_type")
        public String mimeType;
        public String url;
        public int width;
        public int height;
    }
}
