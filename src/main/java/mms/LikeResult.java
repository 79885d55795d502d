/*
 * Bean with public fields, filled from the reply to a like or unlike request.
 */
package mms;

/** The answer to a like or unlike of a post. */
public class LikeResult {
    public String status;
    public long postId;
    public boolean isLike;
    public int likeNum;
    /** The name of the picture it concerns, when a picture's page asked. */
    public String name;

    public String getName() {
        return name;
    }
}
