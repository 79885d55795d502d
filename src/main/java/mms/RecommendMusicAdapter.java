/*
 * Backs a list view with the recommended tracks, inflating or reusing a row and filling in title
 * and artist. hasMore is derived in notifyDataSetChanged by comparing the list size with the size
 * seen at the previous notify, so it also works when callers append to the same list and notify.
 */
package mms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsazo.assistant.data.network.model.RecommendMusicResponseItem;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The music FM's grid of recommended tracks. hasMore stays true while the last refresh brought new
 * tracks; setEnabled sets the rows' activated state.
 */
public class RecommendMusicAdapter extends BaseAdapter {
    private final Context context;
    private List<RecommendMusicResponseItem> data = new ArrayList<>();
    private boolean enabled = true;
    private boolean more = true;
    private int shownCount;

    public RecommendMusicAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RecommendMusicResponseItem> data) {
        // Null becomes an empty list; resetting shownCount to 0 makes hasMore true exactly when
        // the new list is not empty.
        this.data = data == null ? new ArrayList<RecommendMusicResponseItem>() : data;
        shownCount = 0;
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean hasMore() {
        return more;
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: with 20 shown and 30 after a refresh, more is true; a refresh that adds none
        // leaves 30 against 30 and more false.
        more = data.size() > shownCount;
        shownCount = data.size();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RecommendMusicResponseItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(R.layout.devicehome_item_recommend_music, parent, false);
        RecommendMusicResponseItem item = data.get(position);
        ((TextView) view.findViewById(R.id.devicehome_music_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.devicehome_music_artist)).setText(item.getArtist());
        // The flag is read at bind time, so after setEnabled the rows change only when they are
        // rebound.
        view.setActivated(enabled);
        return view;
    }
}
