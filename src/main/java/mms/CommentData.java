/*
 * Holds one comment as plain fields, in the shape that is both read from and sent to the community
 * server; subComments holds its replies.
 */
package mms;

import com.torsazo.assistant.community.data.SimpleUserData;

import java.util.List;

/** A comment on a post; a reply names the user it answers. */
public class CommentData {
    public long id;
    public long postId;
    /** The comment a reply is under, 0 for a comment on the post. */
    public long parentId;
    public SimpleUserData user;
    /**
     * Left null when a comment is sent without a reply target.
     */
    public SimpleUserData replyUser;
    public String content;
    public String createdTime;
    public boolean isMyLike;
    public int likeNum;
    public List<Comment> subComments;
}
