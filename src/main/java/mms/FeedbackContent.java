/*
 * Plain data holder with public fields; the nested Comment carries the like value.
 */
package mms;

/**
 * The user's verdict on an answer, synced to the server: which answer message, and the comment.
 */
public class FeedbackContent {
    public String messageId;
    public Comment comment;

    /** like: 1 helpful, -1 not helpful. */
    public static class Comment {
        public int like;
    }
}
