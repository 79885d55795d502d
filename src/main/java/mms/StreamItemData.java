/*
 * Shared base of stream items: the content as text or JSON, plus its media resources.
 */
package mms;

import java.util.List;

/** What every item of a community stream has: its text content and its media. */
public class StreamItemData {
    /** The content items as JSON (see {@link VideoPostData.VideoContentItem}), or plain text. */
    public String content;
    public List<VideoResource> resources;
}
