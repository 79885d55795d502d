/*
 * Base of stream rows. When getLayoutId is set it makes the holder from that layout, and otherwise
 * it leaves the job to the parent class. Binding goes through bindData to bindStreamHolder, which
 * subclasses fill in. The data is also kept under three more field names, all holding the same
 * object. When a holder is recycled, a RecyclableViewHolder is first told to free itself, and then
 * the row's own recycle hook runs.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.assistant.community.stream.StreamAdapterUtils;

/**
 * A row of a community stream. A row with a layout ({@link #getLayoutId()}) inflates it and makes
 * its holder in {@link #createViewHolder(View)}; others make it in
 * {@code createViewHolder(LayoutInflater, ViewGroup)}. Binding goes to {@link #bindData}.
 */
public abstract class StreamTemplate<D, VH> extends BaseTemplate<D, VH> implements StreamItem {

    /** The row's data under the names the rows read it by. */
    protected final Object mData;
    protected final Object item;
    protected final Object cardData;

    protected StreamTemplate(Context context, D data) {
        super(context, data);
        this.mData = data;
        this.item = data;
        this.cardData = data;
    }

    /** The row's layout, or 0 when the row inflates its own. */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        if (getLayoutId() != 0) {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            return onCreateViewHolder(inflater.inflate(getLayoutId(), parent, false));
        }
        return super.onCreateViewHolder(inflater, parent);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return (RecyclerView.ViewHolder) createViewHolder(view);
    }

    protected VH createViewHolder(View view) {
        // A row with a layout must override this; the default throws.
        throw new IllegalStateException(getClass().getName() + " makes no view holder");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // The unchecked casts hold because StreamAdapter makes each holder with a row of the same
        // class and binds that row's own data.
        bindData((VH) holder, (D) data);
    }

    public void bindData(VH holder, D data) {
        bindStreamHolder(holder, data);
    }

    /** What every stream row binds: nothing but the row itself here. */
    public void bindStreamHolder(VH holder, D data) {
    }

    public void bindView(VH holder, D data) {
        // Same as the default bindData: both end in bindStreamHolder.
        bindStreamHolder(holder, data);
    }

    /** The row left the list: its holder lets go of what it loads. */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof StreamAdapterUtils.RecyclableViewHolder) {
            ((StreamAdapterUtils.RecyclableViewHolder) holder).recycle();
        }
        // Runs for every holder, recyclable or not.
        recycle();
    }

    public void recycle() {
    }

    /** Opens the login screen. */
    protected void requestLogin() {
        requireLogin();
    }

    public void onFollowSuccess(String wwid) {
    }

    public void onFollowFailure(String wwid) {
    }
}
