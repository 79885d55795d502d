/*
 * The request body sent to community/post. content holds the JSON item list, and resourceIds holds
 * the uploaded ids in upload order.
 */
package mms;

import java.util.List;

/** A post sent to the community server: its text and the ids of its uploaded media and topics. */
public class PostRequest {
    public String wwid;
    public String title;
    public String content;
    public String location;
    public double latitude;
    public double longitude;
    public long forumId;
    public List<Long> topicIds;
    public List<Long> resourceIds;
}
