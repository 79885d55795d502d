/*
 * Shows a list of voice command strings in a RecyclerView, one text row per string. Each row
 * inflates item_voice_command, its ViewHolder's voiceCommand field is annotated for view binding,
 * and the row text is read from the list by position.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.List;

import mms.BaseViewHolder;

class VoiceCommandAdapter extends RecyclerView.Adapter<VoiceCommandAdapter.ViewHolder> {
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_voice_command) TextView voiceCommand;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Held by reference; the row count and the row text are both read from this list on each call.
     */
    private final List<String> items;

    VoiceCommandAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params come from it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_command, parent, false);
        return new VoiceCommandAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.voiceCommand.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
