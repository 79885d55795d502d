/*
 * Chat row template with no data of its own: it only inflates the loading layout into a plain
 * BaseViewHolder, and its data argument is just passed on to BaseTemplate.
 */
package mms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torsazo.baiding.R;

/**
 * The row at the top of the chat while older entries load.
 */
public class LoadingItem extends BaseTemplate<Object, BaseViewHolder> implements ChatItem {

    public LoadingItem(Context context, Object data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The row is not attached to the parent here because the RecyclerView attaches rows
        // itself.
        return new BaseViewHolder(inflater.inflate(R.layout.voice_item_loading, parent, false));
    }
}
