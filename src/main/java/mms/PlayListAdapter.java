/*
 * Shows the play list as RecyclerView rows of titles and colours the row at playIndex. Tapping a
 * row writes this list and that position into PlayerController's static playList and playIndex,
 * restarts playback and redraws every row so the highlight moves. setData and setPlayIndex only
 * store their value; the caller must notify the adapter afterwards.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.ticpod.ui.player.PlayerController;

/** Rows of the play list; the playing entry is highlighted and a tap plays the entry. */
public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.Holder> {
    static final int COLOR_PLAYING = 0xff0fc5b1;
    static final int COLOR_NORMAL = 0xff4a4a4a;

    private final Context context;
    private final PlayerController playerController;
    private PlayerController.PlayerData[] data;
    /**
     * The row drawn with COLOR_PLAYING. A tap sets it to the same position it writes into
     * PlayerController.playIndex.
     */
    private int playIndex;

    public PlayListAdapter(Context context, PlayerController playerController,
                           PlayerController.PlayerData[] data, int playIndex) {
        this.context = context;
        this.playerController = playerController;
        this.data = data;
        this.playIndex = playIndex;
    }

    public void setData(PlayerController.PlayerData[] data) {
        this.data = data;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context)
                .inflate(R.layout.ticpodcompanion_item_play_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(data[position].title);
        holder.title.setTextColor(position == playIndex ? COLOR_PLAYING : COLOR_NORMAL);
        // The position is read when the click happens, not when the row is bound, because rows can
        // move after binding.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
    }

    private void onItemClick(int position) {
        // getAdapterPosition gives -1 (NO_POSITION) when the row is no longer in the adapter, for
        // example during a data change, so such taps are ignored.
        if (position < 0) {
            return;
        }
        // The static fields are written before stopPlayback and playCurrent run, and neither of
        // those calls takes an argument.
        PlayerController.playList = data;
        PlayerController.playIndex = position;
        playIndex = position;
        playerController.stopPlayback();
        playerController.playCurrent();
        // The whole list is refreshed because two rows change colour: the old highlighted row and
        // the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return data == null ? 0 : data.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
