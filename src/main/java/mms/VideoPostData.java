/*
 * Holds one community stream item as deserialized: the post's author and counts, its topics and
 * forum, and for the other card kinds the extra data in mExtra.
 */
package mms;

import com.torsazo.assistant.community.data.SimpleUserData;

import java.util.List;

/** A community post: its author, text, pictures or video, topics and counts. */
public class VideoPostData extends StreamItemData {
    public long id;
    public String title;
    /** The author. */
    public String wwid;
    public String nikeName;
    public String imgUrl;
    public boolean isVip;
    public String createAt;
    /**
     * The counts are ints, so they read as 0 when the answer leaves them out.
     */
    public int likeNum;
    public int commentNum;
    public int shareNum;
    public boolean isLike;
    public int followingStatus;
    public List<SimpleUserData> likedUsers;
    public List<Topic> topics;
    public String location;
    public String source;
    public String sourceUrl;
    /** The forum (group) the post belongs to. */
    public long forumId;
    public String forumName;
    /** The kind of card: "post" (the default), "users", "topics" or "device". */
    public String cardType;
    /** A device card's list, as JSON. */
    public String mExtra;

    /** One piece of a post's content: 1 text, 2 picture, 3 video, 4 video on a web page. */
    public static class VideoContentItem {
        public int type;
        public String content;
        public String htmlContent;
        /** The id of the resource that shows it (a picture, or a video's poster). */
        public long imageId;
        /** A video's own resource. */
        public long videoId;
        public String outVideoSrc;
        public String duration;

        /**
         * This explicit no-argument constructor is needed because declaring the three-argument one
         * removes Java's default constructor.
         */
        public VideoContentItem() {
        }

        public VideoContentItem(int type, String content, long imageId) {
            // Sets only type, content and imageId; htmlContent, videoId, outVideoSrc and duration
            // stay null or 0.
            this.type = type;
            this.content = content;
            this.imageId = imageId;
        }
    }
}
