/*
 * Binds a picture post to its shared holder through StreamAdapterUtils.bind and then reports it
 * viewed. The list's untyped onCreateViewHolder and onBindViewHolder forward to the typed
 * onCreateHolder and bindItem. bindItem records the holder and its adapter position before
 * binding. The report sits in run, so it can also be invoked on its own, and recycle drops the
 * recorded holder.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.assistant.community.stream.StreamAdapterUtils;

/** A post of the stream with its pictures: binds the post and reports it viewed. */
public abstract class BasePostTemplate extends StreamTemplate<VideoPostData, StreamAdapterUtils.ViewHolder>
        implements Runnable {

    protected final StreamTemplateCallback callback;
    protected final boolean showGroupName;
    /** Clicks on a picture go to the callback; rows may set their own. */
    protected View.OnClickListener photoListener;
    /** The row's place in the list when last bound. */
    protected int position;
    private StreamAdapterUtils.ViewHolder holder;

    protected BasePostTemplate(Context context, VideoPostData data, boolean showGroupName,
            StreamTemplateCallback callback) {
        super(context, data);
        this.showGroupName = showGroupName;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return onCreateHolder(view);
    }

    public abstract StreamAdapterUtils.ViewHolder onCreateHolder(View view);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindItem((StreamAdapterUtils.ViewHolder) holder, (StreamItemData) item);
    }

    /** Binds the post's own views and reports it viewed. */
    public void bindItem(StreamAdapterUtils.ViewHolder holder, StreamItemData item) {
        this.holder = holder;
        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the holder has no laid-out
        // position, so position can be -1.
        position = holder.getAdapterPosition();
        // showGroupName is passed in the same argument slot where the other stream templates pass
        // their deletable flag.
        StreamAdapterUtils.bind(holder, (VideoPostData) item, null, callback, showGroupName);
        run();
    }

    /** Reports the post as viewed. */
    @Override
    public void run() {
        // Both are checked, so run does nothing when there is no callback or no item yet.
        if (callback != null && item != null) {
            callback.onPostViewed(((VideoPostData) item).id);
        }
    }

    @Override
    public void recycle() {
        holder = null;
    }
}
