/*
 * A stream card of recommended users or topics; because it is a VideoPostData, it also passes
 * through the post code.
 */
package mms;

import com.torsazo.assistant.community.data.SimpleUserData;

import java.util.List;

/** A card of the stream that is not a post: recommended users or topics. */
public class StreamCardData extends VideoPostData {
    public List<SimpleUserData> users;
    public List<TopicData> topicList;
}
