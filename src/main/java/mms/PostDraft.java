/*
 * A mutable holder for a post in progress. photos starts as an empty list, so it is only null if
 * someone sets it to null.
 */
package mms;

import java.util.ArrayList;
import java.util.List;

/** A post being written, kept as a draft or handed to the publisher. */
public class PostDraft {
    public String title;
    public String content;
    public String location;
    public List<String> photos = new ArrayList<>();
    public String videoPath;
    public String videoThumb;
    public int videoWidth;
    public int videoHeight;
    public String duration;
}
