/*
 * Base of the stream's picture posts. Subclasses make the holder, and binding passes the post, the
 * callback and the deletable flag to StreamAdapterUtils.bind, then reports the post viewed by its
 * id.
 */
package mms;

import android.content.Context;
import android.view.View;

import com.torsazo.assistant.community.stream.StreamAdapterUtils;

/** A post of the stream shown by its pictures in a grid. */
public abstract class BasePhotoTemplate<D extends VideoPostData, VH extends StreamAdapterUtils.ViewHolder>
        extends StreamTemplate<D, VH> {

    protected final StreamTemplateCallback callback;
    protected final boolean deletable;
    /** The size of one picture of the grid, 0 for its layout's. */
    protected int imageWidth;
    /**
     * Height of one grid picture; as with imageWidth, 0 keeps the layout's own size.
     */
    protected int imageHeight;

    protected BasePhotoTemplate(Context context, D data, boolean deletable,
            StreamTemplateCallback callback) {
        super(context, data);
        this.deletable = deletable;
        this.callback = callback;
    }

    @Override
    protected abstract VH createViewHolder(View view);

    /** Binds the post's own views and reports it viewed. */
    @Override
    public void bindData(VH holder, D data) {
        StreamAdapterUtils.bind(holder, data, null, callback, deletable);
        // The callback may be null; the post is then bound but not reported.
        if (callback != null) {
            callback.onPostViewed(data.id);
        }
    }
}
