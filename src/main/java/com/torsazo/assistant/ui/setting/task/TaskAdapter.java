/*
 * Shows a list of tasks in a RecyclerView, one inflated row per task with an image, a name, a
 * description and an action button. setTasks swaps the list and refreshes the whole view.
 * getItemCount treats a null list as empty, so the adapter can be built with null tasks. Binding
 * loads the picture with Glide, disables the button and shows the finished label for finished
 * tasks, and sends clicks to the listener given to setActionListener.
 */
package com.torsazo.assistant.ui.setting.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;
import com.torsazo.be.vpabounty.TaskProto;

import java.util.List;

import com.bumptech.glide.Glide;
import mms.BaseViewHolder;

public class TaskAdapter extends RecyclerView.Adapter {

    private List<TaskProto.Task> tasks;
    private Context context;
    private OnActionClickListener actionListener;

    /**
     * With null tasks, setTasks is skipped, so the list stays null and the adapter reports 0 items
     * until setTasks is called.
     */
    public TaskAdapter(Context context, List<TaskProto.Task> tasks) {
        if (tasks != null) {
            setTasks(tasks);
        }
        this.context = context;
    }

    public void setTasks(List<TaskProto.Task> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public TaskViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_task_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder taskHolder = (TaskViewHolder) holder;
        bindTaskView(taskHolder, position);
    }

    /**
     * A null entry sets nothing, so a recycled row keeps the image, text and click handler from
     * its previous binding.
     */
    public void bindTaskView(@NonNull TaskViewHolder holder, int position) {
        TaskProto.Task task = tasks.get(position);
        if (task != null) {
            Glide.with(context).load(task.getTaskPic()).into(holder.mImgIcon);
            holder.mTvTitle.setText(task.getTaskName());
            holder.mTvSubTitle.setText(task.getTaskDesc());
            holder.mBtnAction.setEnabled(!task.getFinished());
            holder.mBtnAction.setText(task.getFinished() ? R.string.finished : R.string.task_tcoin_to_complete);
            // The lambda keeps the position it was bound with: a row bound at position 3 reports 3
            // on every click until it is bound again.
            holder.mBtnAction.setOnClickListener(v -> onButtonClicked(holder, position, v));
        }
    }

    /**
     * The listener is read at click time, so it can be set or replaced after rows are bound, and a
     * null listener ignores the click.
     */
    private void onButtonClicked(TaskViewHolder holder, int position, View v) {
        if (actionListener != null) {
            actionListener.onActionClick(holder.mBtnAction, position);
        }
    }

    /**
     * Out-of-range positions return null rather than throwing. For example, -1 or getItemCount()
     * both give null.
     */
    public TaskProto.Task getTask(int position) {
        if (position >= 0 && position < getItemCount()) {
            return tasks.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * The annotated fields are filled by TaskAdapter$TaskViewHolder_ViewBinding and are read by
     * bindTaskView.
     */
    class TaskViewHolder extends BaseViewHolder {

        @BindView(R.id.icon)
        ImageView mImgIcon;

        @BindView(R.id.title)
        TextView mTvTitle;

        @BindView(R.id.sub_title)
        TextView mTvSubTitle;

        @BindView(R.id.go_bt)
        Button mBtnAction;

        public TaskViewHolder(View itemView) {
            super(itemView);

        }
    }

    public void setActionListener(OnActionClickListener listener) {
        actionListener = listener;
    }

    /**
     * Receives the row's action button and the position that row was bound with.
     */
    public interface OnActionClickListener {

        void onActionClick(Button view, int position);
    }
}
