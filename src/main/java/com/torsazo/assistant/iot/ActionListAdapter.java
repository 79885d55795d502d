/*
 * Shows a list of named actions in which at most one row is checked at a time. Actions are added
 * with addAction, which only appends and does not notify, so rows appear on the next redraw. A row
 * tap calls updateCheckState with the holder's current adapter position and then informs the
 * listener. selectedPosition is -1 until a row is marked, either by a tap or by binding a row
 * whose item was created checked.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.BaseViewHolder;

public class ActionListAdapter extends RecyclerView.Adapter<ActionListAdapter.ViewHolder> {
    private RecyclerView recyclerView;
    private List<ActionItem> items = new ArrayList<>();
    /**
     * -1 means no row is known to be checked.
     */
    private int selectedPosition = -1;

    public ActionListAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public OnActionClickListener listener;

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Marks item position as the checked one and redraws the rows, laid out or not.
     */
    public void updateCheckState(int position) {
        // If position matches no row, every row ends unchecked and selectedPosition keeps its
        // earlier value.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).checked = i == position;
            if (i == position) {
                selectedPosition = position;
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void addAction(ActionItem action) {
        items.add(action);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.layout_action_item, null);
        // View.inflate with a null parent leaves the row without layout params, so it is given a
        // full width (-1) and a wrapping height (-2) here.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.getContext();

        ActionItem item = items.get(position);
        // selectedPosition is set from bound rows only while it is still -1. For example, with
        // rows [A unchecked, B checked], binding row 0 leaves it at -1, and binding row 1 sets it
        // to 1.
        if (selectedPosition == -1) {
            selectedPosition = item.checked ? position : -1;
        }
        holder.name.setText(item.name);
        holder.check.setVisibility(item.checked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time rather than using the bound position, so
                // the tap marks the row the holder shows now.
                updateCheckState(holder.getAdapterPosition());

                if (listener != null) {
                    listener.onActionClick(view);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.action_name)
        TextView name;
        @BindView(R.id.action_check)
        View check;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(View view);
    }

    static class ActionItem {
        String name;
        boolean checked;

        /**
         * checked is the initial state; updateCheckState overwrites it on every item.
         */
        public ActionItem(String name, boolean checked) {
            this.name = name;
            this.checked = checked;
        }
    }
}
