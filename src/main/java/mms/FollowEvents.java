package mms;

import java.util.HashMap;
import java.util.Map;

/**
 * The events of the community posted on the event bus: likes, shares, comments and deletions of a
 * post, follow changes, and account changes that make the lists refresh.
 */
public final class FollowEvents {

    private FollowEvents() {
    }

    /** The user's data changed: lists refresh. */
    public static class Refresh {
    }

    public static class UserInfoChanged {
    }

    public static class Changed {
    }

    public static class ProfileChangedEvent {
    }

    /** The community tab of the home screen was tapped again. */
    public static class HomeClickEvent {
    }

    /** An event about one post. */
    public static class PostEvent {
        /**
         * Shared by every post event; toString prints the concrete class name with it, for example
         * LikeEvent{postId=42}.
         */
        public final long postId;

        public PostEvent(long postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{postId=" + postId + "}";
        }
    }

    public static class LikeEvent extends PostEvent {
        public final boolean isLike;

        public LikeEvent(long postId, boolean isLike) {
            super(postId);
            this.isLike = isLike;
        }
    }

    public static class ShareEvent extends PostEvent {
        public ShareEvent(long postId) {
            super(postId);
        }
    }

    public static class CommentEvent extends PostEvent {
        public CommentEvent(long postId) {
            super(postId);
        }
    }

    public static class PostDeleteEvent extends PostEvent {
        public PostDeleteEvent(long postId) {
            super(postId);
        }
    }

    /** Also delivered to the subscribers of {@link PostDeleteEvent}. */
    public static class DeletePostEvent extends PostDeleteEvent {
        public DeletePostEvent(long postId) {
            super(postId);
        }
    }

    public static class CommentDeleteEvent extends PostEvent {
        /** The comment deleted, with its replies. */
        public CommentData comment;

        /**
         * Without a comment the field stays null, so subscribers must allow for that.
         */
        public CommentDeleteEvent(long postId) {
            super(postId);
        }

        public CommentDeleteEvent(long postId, CommentData comment) {
            super(postId);
            this.comment = comment;
        }
    }

    /** Also delivered to the subscribers of {@link CommentDeleteEvent}. */
    public static class DeleteCommentEvent extends CommentDeleteEvent {
        public DeleteCommentEvent(long postId) {
            super(postId);
        }

        public DeleteCommentEvent(long postId, CommentData comment) {
            super(postId, comment);
        }
    }

    /** New follow states, by user (wwid). */
    public static class FollowStatusEvent {
        /**
         * A map, so one event could carry several users, though the constructor puts only one
         * entry; putting the same id again replaces its status.
         */
        public final Map<String, Integer> statuses = new HashMap<>();

        public FollowStatusEvent(String wwid, int status) {
            statuses.put(wwid, status);
        }
    }
}
