package mms;

import java.util.List;

/** A stream card with a video ({@code type} "VIDEO"): its text and media, the video and its cover. */
public class VideoCard extends Card {
    public String type;
    @cns(a = "video_content")
    public VideoContent videoContent;

    public static class VideoContent implements java.io.Serializable {
        public String text;
        @cns(a = "media_list")
        public List<MediaItem> mediaList;
    }

    public static class MediaItem implements java.io.Serializable {
        @cns(a = "mime_type")
        public String mimeType;
        public String url;
        public int width;
        public int height;
    }
}
