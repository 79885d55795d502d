/*
 * Holds the answer's videos; inside this file VideoInfo means the nested class, not mms.VideoInfo,
 * which has other fields.
 */
package mms;

/**
 * The videos of a video answer.
 */
public class VideoResponse {
    public VideoInfo[] items;

    /** One video. */
    public static class VideoInfo {
        public String title;
        /**
         * score is kept as the text of the answer, not as a number.
         */
        public String score;
        public String imageUrl;
        public String webUrl;

        public String getTitle() {
            return title;
        }

        public String getScore() {
            return score;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }
}
