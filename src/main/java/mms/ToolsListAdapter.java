/*
 * Binds each WidgetDataItem to a row holding its title and introduction. A tap on a named tool
 * with a non-empty action1 sends that text to the PlayerController as a query. It then sets the
 * player's static hint and image, switches it to a playing state and refreshes it.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.ticpod.data.model.WidgetDataItem;
import com.torsazo.ticpod.ui.player.PlayerController;

import java.util.List;

/**
 * Rows of earbud tools: a tap asks the voice player for the tool's query and shows the tool in the
 * player bar. An item without a name is the list's closing row.
 */
public class ToolsListAdapter extends RecyclerView.Adapter<ToolsListAdapter.Holder> {
    private final Context context;
    private final int mode;
    private final List<WidgetDataItem> items;
    /**
     * Set after construction; while it is null, taps do nothing.
     */
    private PlayerController playerController;

    /** {@code mode} is the player state the tools are shown for (257: the history). */
    public ToolsListAdapter(Context context, int mode, List<WidgetDataItem> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context)
                .inflate(R.layout.ticpodcompanion_item_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WidgetDataItem item = items.get(position);
        // An empty or null name marks the closing row: it gets fixed text, no description and a
        // cleared listener, so a recycled holder keeps no tap from an earlier tool row.
        if (TextUtils.isEmpty(item.name)) {
            holder.title.setText(R.string.ticpodcompanion_tools_end);
            holder.desc.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.title.setText(item.name);
        holder.desc.setText(item.introduction);
        holder.itemView.setOnClickListener(v -> play(item));
    }

    private void play(WidgetDataItem item) {
        // Nothing happens without a controller or without a query in action1.
        if (playerController == null || TextUtils.isEmpty(item.action1)) {
            return;
        }
        // The static hint and image are set first, so they already hold this tool's name and icon
        // when refresh runs.
        PlayerController.hint = item.name;
        PlayerController.imageUrl = item.icon;
        playerController.playQuery(item.action1);
        playerController.setStatePlaying(16);
        playerController.refresh();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
        }
    }
}
