/*
 * Holds the rows of a stream and hands holder creation and binding to the rows themselves. The
 * first row of each template class seen makes the holders for that class's view type. The event
 * methods find rows by post id, change the post objects in place and notify only the rows touched,
 * so those rows read the new values when they are bound again.
 */
package mms;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torsazo.assistant.community.data.SimpleUserData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A list of rows of several kinds, each a {@link BaseTemplate} that makes and fills its own
 * holder; the community's events (likes, shares, comments, follows, deletions) update the posts
 * it shows.
 */
public class StreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Template> items = new ArrayList<>();
    /** The kind of a row: one per template class, with the first row of it to make holders. */
    private final Map<Class<?>, Integer> types = new HashMap<>();
    /**
     * Indexed by view type: entry n is the row that registered type n, and it makes every holder
     * of that type.
     */
    private final List<BaseTemplate<?, ?>> makers = new ArrayList<>();
    private String cardType;

    public List<Template> getItems() {
        return items;
    }

    public String getCardType() {
        return cardType;
    }

    public void setItems(Collection<? extends Template> templates) {
        items.clear();
        items.addAll(templates);
        notifyDataSetChanged();
    }

    public void setItems(Collection<? extends Template> templates, String cardType) {
        this.cardType = cardType;
        setItems(templates);
    }

    /**
     * Appends after the rows already there and notifies only the inserted range, so the rows shown
     * keep their place.
     */
    public void addItems(Collection<? extends Template> templates, String cardType) {
        int start = items.size();
        items.addAll(templates);
        notifyItemRangeInserted(start, templates.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item is cast to BaseTemplate here, so every item must be one.
        BaseTemplate<?, ?> template = (BaseTemplate<?, ?>) items.get(position);
        Integer type = types.get(template.getClass());
        // A class seen for the first time takes the next free number and its row becomes the
        // maker; rows of classes A, B, A give types 0, 1, 0 and makers [first A, first B].
        if (type == null) {
            type = makers.size();
            types.put(template.getClass(), type);
            makers.add(template);
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder comes from a row of the same class as the row it will be bound to, which
        // keeps the holder casts in the templates' binding right.
        return makers.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseTemplate<?, ?> template = (BaseTemplate<?, ?>) items.get(position);
        template.onBindViewHolder(holder, template.getData());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The position is -1 once the holder's row is no longer in the data, and then no row is
        // told.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < items.size()) {
            ((BaseTemplate<?, ?>) items.get(position)).onViewRecycled(holder);
        }
    }

    /** The index of the post's row, or -1. */
    public int indexOfPost(long postId) {
        // Only the first matching row counts; StreamCardData extends VideoPostData, so a card row
        // with the same id would match too.
        for (int i = 0; i < items.size(); i++) {
            Object data = ((BaseTemplate<?, ?>) items.get(i)).getData();
            if (data instanceof VideoPostData && ((VideoPostData) data).id == postId) {
                return i;
            }
        }
        return -1;
    }

    private VideoPostData post(int index) {
        // Callers pass only indexes that indexOfPost found, and the data at those indexes is a
        // VideoPostData.
        return (VideoPostData) ((BaseTemplate<?, ?>) items.get(index)).getData();
    }

    /** The post is liked or no longer: its mark and count follow. */
    public void updateLike(FollowEvents.LikeEvent event) {
        int index = indexOfPost(event.postId);
        // An event that repeats the current state changes nothing, so one like can't move the
        // count twice.
        if (index < 0 || post(index).isLike == event.isLike) {
            return;
        }
        VideoPostData post = post(index);
        post.isLike = event.isLike;
        // Clamped at 0: an unlike on a count of 0 leaves 0.
        post.likeNum = Math.max(0, post.likeNum + (event.isLike ? 1 : -1));
        notifyItemChanged(index);
    }

    public void updateShare(FollowEvents.ShareEvent event) {
        int index = indexOfPost(event.postId);
        if (index >= 0) {
            post(index).shareNum++;
            notifyItemChanged(index);
        }
    }

    public void updateComments(FollowEvents.CommentEvent event) {
        int index = indexOfPost(event.postId);
        if (index >= 0) {
            post(index).commentNum++;
            notifyItemChanged(index);
        }
    }

    /** A comment (with its replies) is gone from the post. */
    public void deleteComment(FollowEvents.CommentDeleteEvent event) {
        int index = indexOfPost(event.postId);
        if (index >= 0) {
            // The comment and its replies go together: a comment with two replies takes a count of
            // 5 down to 2.
            int count = 1;
            if (event.comment != null && event.comment.subComments != null) {
                count += event.comment.subComments.size();
            }
            VideoPostData post = post(index);
            post.commentNum = Math.max(0, post.commentNum - count);
            notifyItemChanged(index);
        }
    }

    /** New follow states of the authors and of the users of the users' cards. */
    public void updateFollow(FollowEvents.FollowStatusEvent event) {
        for (int i = 0; i < items.size(); i++) {
            Object data = ((BaseTemplate<?, ?>) items.get(i)).getData();
            // The card test comes first because a StreamCardData is also a VideoPostData and would
            // otherwise take the post branch.
            if (data instanceof StreamCardData && ((StreamCardData) data).users != null) {
                for (SimpleUserData user : ((StreamCardData) data).users) {
                    Integer status = user == null ? null : event.statuses.get(user.wwid);
                    if (status != null) {
                        user.followingStatus = status;
                    }
                }
                // Card rows are redrawn even when no user's state changed.
                notifyItemChanged(i);
            } else if (data instanceof VideoPostData) {
                Integer status = event.statuses.get(((VideoPostData) data).wwid);
                if (status != null) {
                    ((VideoPostData) data).followingStatus = status;
                    notifyItemChanged(i);
                }
            }
        }
    }

    /** The post's row goes. */
    public void deletePost(FollowEvents.PostDeleteEvent event) {
        Iterator<Template> iterator = items.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object data = ((BaseTemplate<?, ?>) iterator.next()).getData();
            // Every matching row goes. index advances only past kept rows, so each removal is
            // notified at its position in the list as it stands then; rows [p1, p2, p1] give
            // removals at 0 and then at 1.
            if (data instanceof VideoPostData && ((VideoPostData) data).id == event.postId) {
                iterator.remove();
                notifyItemRemoved(index);
            } else {
                index++;
            }
        }
    }
}
