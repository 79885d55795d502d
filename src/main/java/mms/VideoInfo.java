/*
 * Playing uses url and backgroundUrl and publishing uses the other fields; duration is kept as
 * text.
 */
package mms;

/** A video: to play (url, poster) or to publish (path, thumbnail, size, duration). */
public class VideoInfo {
    public String url;
    public String backgroundUrl;
    public String path;
    public String thumbPath;
    public int width;
    public int height;
    public String duration;
}
