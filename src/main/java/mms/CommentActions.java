/*
 * Declares the callback a comment row uses to pass a tap on, split by whether the tapped comment
 * is the user's own.
 */
package mms;

/** What a tap on a comment asks for. */
public interface CommentActions {

    interface CommentListener {
        /** The user's own comment (under {@code parent}, null for one on the post). */
        void onOwnCommentClick(CommentData comment, CommentData parent);

        /** Someone else's comment: the user replies to it. */
        void onOtherCommentClick(CommentData comment, CommentData parent);
    }
}
