package mms;

/** A comment of the post detail's list, with its replies. */
public class Comment extends CommentData {
}
