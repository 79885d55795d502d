/*
 * Shows a device's media play list and asks the device to play the entry the user taps. bindHolder
 * highlights the row whose title matches currentMetadata with a looping animation and a scrolling
 * title, and a tap sends the entry's URL through the DeviceMessageManager and marks it current
 * locally before redrawing every row. setMediaSession replaces both the list and the current entry
 * from a new session update.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;
import com.torsazo.tichome.media.MetadataInfo;

import java.util.List;

import mms.BaseViewHolder;
import mms.DeviceMessageManager;

public class MusicPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MetadataInfo> playList;

    private Context context;

    private MetadataInfo currentMetadata;

    private String tichomeName;

    private String tichomeId;

    private DeviceMessageManager commandSender;

    public MusicPlayAdapter(List<MetadataInfo> playList, String tichomeName, Context context, MetadataInfo
            currentMetadata, String tichomeId, DeviceMessageManager commandSender) {
        super();
        this.playList = playList;
        this.tichomeName = tichomeName;
        this.context = context;
        this.currentMetadata = currentMetadata;
        this.tichomeId = tichomeId;
        this.commandSender = commandSender;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setMediaSession(MediaSessionInfo info) {
        currentMetadata = info.metadataInfo;
        playList = info.playList;
        // Redraws all rows since both the list and the highlighted entry may have changed.
        notifyDataSetChanged();
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.item_music_play_list, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void bindHolder(ItemViewHolder holder, int position) {
        final MetadataInfo item = this.playList.get(position);
        holder.name.setText(item.title);
        // Numbers are one-based: position 0 shows 1.
        holder.number.setText(position + 1 + "");
        holder.tichomeName.setText(tichomeName);
        // Rows are matched to the current track by title, so every entry sharing that title is
        // highlighted; currentMetadata and each title must be non-null.
        if (item.title.equals(currentMetadata.title)) {
            holder.musicPlaying.setVisibility(View.VISIBLE);
            holder.musicPlaying.setAnimation("tichome_music_play.json");
            holder.musicPlaying.loop(true);
            holder.musicPlaying.playAnimation();
            // A marquee only scrolls while the TextView is selected, hence setSelected after
            // making it single-line.
            holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.name.setFocusable(true);
            holder.name.setSingleLine(true);
            holder.name.setSelected(true);
            holder.name.setFocusableInTouchMode(true);
        } else {
            // Rows that are no longer current get END ellipsizing and a hidden animation, but keep
            // the single-line and focus settings set while they were current.
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            holder.musicPlaying.setVisibility(View.INVISIBLE);
        }
        // The last row hides its divider; in a list of 3, only position 2 has none.
        if (position == this.playList.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is sent as bytes in the platform default charset to the device named by
                // tichomeId, and the highlight moves at once without waiting for a reply.
                commandSender.sendMessage("/media/command/play_certain_url", item.url.getBytes(), tichomeId);
                currentMetadata = item;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return playList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    public static class ItemViewHolder extends BaseViewHolder {

        @BindView(R.id.number)
        TextView number;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.music_playing)
        LottieAnimationView musicPlaying;

        @BindView(R.id.tichome_name)
        TextView tichomeName;

        @BindView(R.id.line)
        View line;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
