/*
 * Base of the stream's video posts. Binding goes from bindData to bindView, which passes the post
 * to StreamAdapterUtils.bind and then reports it viewed by its id.
 */
package mms;

import android.content.Context;
import android.view.View;

import com.torsazo.assistant.community.stream.StreamAdapterUtils;

/** A post of the stream shown by its video. */
public abstract class BaseVideoTemplate<D extends VideoPostData, VH extends StreamAdapterUtils.ViewHolder>
        extends StreamTemplate<D, VH> {

    protected final StreamTemplateCallback callback;
    protected final boolean deletable;
    protected final boolean isCompact;

    protected BaseVideoTemplate(Context context, D data, boolean deletable,
            StreamTemplateCallback callback) {
        super(context, data);
        this.deletable = deletable;
        this.isCompact = deletable;
        this.callback = callback;
    }

    @Override
    protected abstract VH createViewHolder(View view);

    public void onBindViewHolder(StreamAdapterUtils.ViewHolder holder, StreamItemData data) {
        // The casts select the untyped onBindViewHolder overload, so this typed variant does not
        // call itself.
        onBindViewHolder((android.support.v7.widget.RecyclerView.ViewHolder) holder, (Object) data);
    }

    /** Binds the post's own views and reports it viewed. */
    @Override
    public void bindData(VH holder, D data) {
        bindView(holder, data);
    }

    @Override
    public void bindView(VH holder, D data) {
        StreamAdapterUtils.bind(holder, data, null, callback, deletable);
        // Without a callback, the post is bound but not reported.
        if (callback != null) {
            callback.onPostViewed(data.id);
        }
    }
}
