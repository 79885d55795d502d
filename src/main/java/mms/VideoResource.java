/*
 * Holds one stored picture or video of a post: id, address, pixel size, file name and type.
 */
package mms;

/** A picture or video of a post, as the community server keeps it. */
public class VideoResource {
    public long id;
    public String src;
    public int width;
    public int height;
    public String fileName;
    /** The MIME type, e.g. image/jpeg, image/gif, video/mp4. */
    public String contentType;
    /** Its place among the post's resources. */
    public int postion;

    @Override
    public String toString() {
        // Prints only id, src and size, for example VideoResource{id=7, src=a.jpg, 640x480}.
        return "VideoResource{id=" + id + ", src=" + src + ", " + width + "x" + height + "}";
    }
}
