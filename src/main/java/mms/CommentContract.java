/*
 * Adds the selection and liking that the post detail's comment rows need to the comment tap
 * callbacks.
 */
package mms;

/** The comments of the post detail. */
public interface CommentContract {

    interface Listener extends CommentActions.CommentListener {
        /** The comment last tapped; a comment with no id when none was. */
        Comment getSelectedComment();

        void onLikeComment(Comment comment);
    }
}
