/*
 * Binds one row per hotword from two resource arrays paired by index, values for ids and labels
 * for display text. Each bind marks position 0 as recommended and ticks the row whose value equals
 * VoiceSettings.getHotword(). A tap rebinds all rows and passes that row's value to the listener.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.assistant.ui.setting.HotwordHolder;
import com.torsazo.baiding.R;

/**
 * The hotwords to choose from (the arrays shared_hotword_values and shared_hotword_labels): each
 * with its spoken form, the first one marked as recommended, the one in use ticked; a tap tells
 * the listener.
 */
public class HotwordAdapter extends RecyclerView.Adapter<HotwordHolder> {
    /** A hotword (its id) was chosen. */
    public interface OnHotwordSelectListener {
        void onHotwordSelected(String hotword);
    }

    private final Context context;
    private final String[] values;
    private final String[] labels;
    private OnHotwordSelectListener listener;

    /** source names the screen the list is on, for tracking. */
    public HotwordAdapter(Context context, String source) {
        this.context = context;
        // values[i] and labels[i] describe the same hotword, so both arrays must keep the same
        // order.
        this.values = context.getResources().getStringArray(R.array.shared_hotword_values);
        this.labels = context.getResources().getStringArray(R.array.shared_hotword_labels);
    }

    public void setOnHotwordSelectListener(OnHotwordSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public HotwordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotwordHolder(LayoutInflater.from(context)
                .inflate(R.layout.settings_item_hotword, parent, false));
    }

    @Override
    public void onBindViewHolder(final HotwordHolder holder, int position) {
        final String value = values[position];
        holder.text.setText(labels[position]);
        // GONE frees the badge's space, while the tick below uses INVISIBLE so labels line up
        // whether or not a row is ticked.
        holder.recommendIndicator.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.icon.setVisibility(value.equals(VoiceSettings.getHotword()) ? View.VISIBLE
                : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // notifyDataSetChanged only schedules rebinding for the next layout, so the ticks are
            // read again after the listener has run.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onHotwordSelected(value);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The shorter array sets the count, so a length mismatch drops the extra entries instead
        // of indexing past the end.
        return Math.min(values.length, labels.length);
    }
}
