/*
 * Holds one post-detail picture's URL, size and index, and the post it belongs to.
 */
package mms;

/** A picture of the post detail. */
public class PhotoInfo {
    public String backgroundUrl;
    public float width;
    public float height;
    /** Its index among the post's pictures. */
    public int pos;
    public VideoPostData postDetail;
}
