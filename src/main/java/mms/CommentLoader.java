/*
 * Manages the comment part of a shared template list. request fetches a page, show rewrites the
 * rows after the CommentHeaderTemplate and redraws the whole adapter, and scrollTo can then bring
 * a comment into view. Paging state changes only when a page arrives. Writing goes through a
 * CommentHelper whose callback reloads the first page, and a delete also reloads it. A tap on a
 * comment leads to delete or reply, depending on whether it is the user's own. release drops
 * pending requests here and in the helper.
 */
package mms;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.style.ForegroundColorSpan;

import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.community.DSwipeRefresh;
import com.torsazo.assistant.community.comment.PostDetailRecyclerView;
import com.torsazo.assistant.community.postdetail.templates.CommentHeaderTemplate;
import com.torsazo.assistant.community.postdetail.templates.EndTemplate;
import com.torsazo.assistant.community.postdetail.templates.NoCommentTemplate;
import com.torsazo.assistant.community.postdetail.templates.ParentCommentTemplate;
import com.torsazo.assistant.community.postdetail.templates.SubCommentTextTemplate;
import com.torsazo.baiding.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The comments under a post in the detail list: loads them a page at a time from the community
 * server ({@code GET community/comments}) into the rows after the comment header (each comment,
 * then its replies; a row saying there are none; an end row after the last page); writes comments
 * and replies, deletes the user's own and likes others'.
 */
public class CommentLoader implements CommentContract.Listener {

    /**
     * The paged response type is kept as a Type so a generic page of Comment can be parsed.
     */
    static final Type PAGE = new TypeToken<PageData<Comment>>() {
    }.getType();

    private final Activity activity;
    private final DSwipeRefresh swipeRefresh;
    private final StreamAdapter adapter;
    private final VideoPostData post;
    private final PostDetailRecyclerView list;
    private final CommentHelper commentHelper;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Two spans of the same colour, both passed to every reply row.
     */
    private final ForegroundColorSpan nameSpan;
    private final ForegroundColorSpan replySpan;
    /**
     * Starts as an empty comment (id 0), so getSelectedComment never returns null.
     */
    private Comment selected = new Comment();
    /**
     * The last page shown; pages count from 1.
     */
    private int page;
    /**
     * The page size every request uses until loadComments sets another.
     */
    private int pageSize = 20;
    private boolean hasMore;

    public CommentLoader(Activity activity, DSwipeRefresh swipeRefresh, StreamAdapter adapter,
            VideoPostData post, PostDetailRecyclerView list) {
        this.activity = activity;
        this.swipeRefresh = swipeRefresh;
        this.adapter = adapter;
        this.post = post;
        this.list = list;
        int color = activity.getResources().getColor(R.color.light_blue);
        nameSpan = new ForegroundColorSpan(color);
        replySpan = new ForegroundColorSpan(color);
        // After a comment is sent, the first page is reloaded at the current size, without
        // scrolling.
        commentHelper = new CommentHelper(activity, commentId -> loadComments(null, pageSize));
    }

    /** Loads the first page of comments; with a comment id, the list then shows that comment. */
    public void loadComments(Long commentId, int size) {
        // Stored so that later pages and reloads ask for the same size.
        pageSize = size;
        request(1, commentId);
    }

    public void loadMore() {
        // With no further page, only the loading indicator is reset and no request is made.
        if (!hasMore) {
            swipeRefresh.setLoadingState(false);
            return;
        }
        request(page + 1, null);
    }

    private void request(final int wanted, final Long commentId) {
        subscriptions.add(ApiClient.<PageData<Comment>>get("community/comments", PAGE,
                "post", post.id, "page", wanted, "size", pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // page and hasMore change only on success, so after a failure loadMore asks
                    // for the same page again.
                    page = wanted;
                    // Set before show, which reads it: page 2 of 3 leaves hasMore true, while page
                    // 3 of 3 makes it false and adds the end row.
                    hasMore = wanted < data.totalPages;
                    show(data.results, wanted == 1);
                    swipeRefresh.setLoadingState(false);
                    if (commentId != null) {
                        // The scroll comes after show so the comment's row already exists; only
                        // first-page loads carry an id.
                        scrollTo(commentId);
                    }
                }, e -> {
                    // A failure only logs and stops the indicator; the rows stay as they were.
                    swipeRefresh.setLoadingState(false);
                    Logger.e("CommentLoader", "comments failed: " + e.getMessage());
                }));
    }

    private int headerIndex() {
        List<Template> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof CommentHeaderTemplate) {
                return i;
            }
        }
        // Without a header the last index is used, so comments go after whatever the list ends
        // with.
        return items.size() - 1;
    }

    /** Puts the comments after the header (in place of the old ones for a first page). */
    void show(List<Comment> comments, boolean first) {
        List<Template> items = adapter.getItems();
        int header = headerIndex();
        if (first) {
            // A first page removes everything after the header, old comments and end rows alike.
            while (items.size() > header + 1) {
                items.remove(items.size() - 1);
            }
        } else if (!items.isEmpty() && items.get(items.size() - 1) instanceof EndTemplate) {
            items.remove(items.size() - 1);
        }
        if (comments != null) {
            for (Comment comment : comments) {
                items.add(new ParentCommentTemplate(this, activity, post, comment));
                if (comment.subComments != null) {
                    // Each reply row directly follows its comment, which is passed to it as the
                    // parent.
                    for (Comment reply : comment.subComments) {
                        items.add(new SubCommentTextTemplate(activity, this, reply, comment, nameSpan, replySpan));
                    }
                }
            }
        }
        // Nothing after the header means there are no comments, so the empty row is added;
        // otherwise the end row is added once the last page is in.
        if (items.size() == header + 1) {
            items.add(new NoCommentTemplate(activity, post));
        } else if (!hasMore) {
            items.add(new EndTemplate(activity, activity.getString(R.string.community_comment_end)));
        }
        // The whole adapter is redrawn because rows were removed and added in several places.
        adapter.notifyDataSetChanged();
    }

    private void scrollTo(long commentId) {
        List<Template> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            // The first row whose comment id matches is scrolled to; no match means no scroll.
            Object data = ((BaseTemplate<?, ?>) items.get(i)).getData();
            if (data instanceof CommentData && ((CommentData) data).id == commentId) {
                list.scrollToItemPosition(i);
                return;
            }
        }
    }

    /** Writes a comment on the post, or a reply under {@code parent} to {@code reply}. */
    public void addComment(long postId, CommentData parent, CommentData reply) {
        commentHelper.show(postId, parent, reply);
    }

    @Override
    public Comment getSelectedComment() {
        return selected;
    }

    /** The user's own comment: asks whether to delete it. */
    @Override
    public void onOwnCommentClick(CommentData comment, CommentData parent) {
        // Deleting needs confirmation; cancel does nothing.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.community_delete_comment_confirm)
                .setPositiveButton(android.R.string.ok, (d, w) -> deleteComment(comment))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void deleteComment(CommentData comment) {
        subscriptions.add(ApiClient.post("community/comment/delete", null, BindResult.class, "id", comment.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // On success the event names the post and the comment, then the first page is
                    // reloaded; a failure is only logged.
                    EventBus.getDefault().post(new FollowEvents.DeleteCommentEvent(post.id, comment));
                    loadComments(null, pageSize);
                }, e -> Logger.e("CommentLoader", "delete failed: " + e.getMessage())));
    }

    /** Someone else's comment: the user replies to it, under its comment. */
    @Override
    public void onOtherCommentClick(CommentData comment, CommentData parent) {
        if (comment instanceof Comment) {
            // Only a Comment instance becomes the selection; plain CommentData leaves the last one
            // in place.
            selected = (Comment) comment;
        }
        // Replies stay one level deep: a tap on a top-level comment C replies under C to C, and a
        // tap on a reply R under C replies under C to R.
        addComment(post.id, parent == null ? comment : parent, comment);
    }

    @Override
    public void onLikeComment(Comment comment) {
        // There is no switch to the main thread: the result arrives on the io thread, success
        // changes nothing shown, and a failure is only logged.
        subscriptions.add(ApiClient.post("community/comment/like", null, BindResult.class, "id", comment.id)
                .subscribeOn(Schedulers.io())
                .subscribe(r -> {
                }, e -> Logger.e("CommentLoader", "like failed: " + e.getMessage())));
    }

    /**
     * Drops pending loads, deletes and likes, and releases the helper, which also dismisses any
     * open dialog.
     */
    public void release() {
        subscriptions.clear();
        commentHelper.release();
    }
}
