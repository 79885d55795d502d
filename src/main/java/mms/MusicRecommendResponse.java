/*
 * Today's recommended tracks for a speaker, with the server's error code beside them.
 */
package mms;

import java.util.List;

/**
 * Today's recommended tracks for a speaker.
 */
public class MusicRecommendResponse {
    public int errorCode;
    public List<Track> tracks;

    public static class Track {
        public String title;
        public List<String> artists;
        public String coverUrl;
        public String query;
    }
}
