/*
 * Fills a RecyclerView with the rows shown under a voice query result: suggested hint texts, agree
 * and disagree buttons, and optional share, collect and AI-training entries. setQueryData must run
 * first, because setHints reads the query's message id to decide whether to add the two feedback
 * rows, and the click handlers send that id along. setHints rebuilds the hints list, and each
 * item's viewType drives getItemViewType, the layout createHolder inflates and the branch
 * bindHolder takes. Agreeing submits feedback and drops the feedback rows at once; disagreeing
 * submits feedback, opens the feedback screen and waits for a local broadcast before dropping
 * them.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.ui.training.AITrainingActivity;
import com.torsazo.baiding.R;
import com.torsazo.feedback.ui.type.FeedSubListActivity;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import mms.ApiClient;
import mms.AppContextProvider;
import mms.BaseViewHolder;
import mms.BindResult;
import mms.BusLine;
import mms.Database;
import mms.FeedbackContent;
import mms.HintStore;
import mms.NetworkUtils;
import rx.Subscriber;
import mms.SyncItem;
import mms.SyncRequest;
import mms.Tracker;

public class ContextHintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback the host sets for share and collect clicks; pos is the holder's adapter position at
     * the moment of the click.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p1, int p2) {
        return createHolder(p1, p2);
    }

    /**
     * Each row layout contains only some of these views, so every field is nullable and bindHolder
     * checks the one it uses before touching it.
     */
    class ViewHolder extends BaseViewHolder {

        @Nullable
        @BindView(R.id.hint_text)
        TextView hint;

        @Nullable
        @BindView(R.id.action)
        ImageView action;

        @Nullable
        @BindView(R.id.share)
        TextView share;

        @Nullable
        @BindView(R.id.collect)
        TextView collect;

        ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * When offline, shows a short tips_connect_network toast and returns false so callers can
     * simply return; returns true when connected.
     */
    private static boolean ensureNetwork(Context context) {
        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, R.string.tips_connect_network, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Click handler for the agree and disagree buttons; agree selects the path onClick takes, and
     * a null adapter means the rows are not refreshed.
     */
    public static class ActionClickListener implements View.OnClickListener {
        private BusLine queryResult;
        private String source;
        private boolean agree;
        private ContextHintAdapter adapter;

        public ActionClickListener(ContextHintAdapter adapter, BusLine queryResult, String source,
                                   boolean agree) {
            this.adapter = adapter;
            this.queryResult = queryResult;
            this.source = source;
            this.agree = agree;
        }

        @Override
        public void onClick(View view) {
            Context context = AppContextProvider.get();
            // Offline clicks end here after the toast, so no feedback is sent or recorded.
            if (!ensureNetwork(context)) {
                return;
            }

            if (agree) {
                // Agree path: like = 1 is submitted, and the message id is passed to
                // HintStore.markHandled before the rows are updated.
                ContextHintAdapter.submitFeedback(queryResult.getMessageId(), true);
                HintStore.markHandled(queryResult.getMessageId());

                Toast.makeText(context, R.string.tips_agree_query, Toast.LENGTH_SHORT).show();

                if (adapter != null) {
                    // Removal must come before notifyDataSetChanged so the refreshed list no
                    // longer counts the agree and disagree rows.
                    adapter.removeFeedbackHints();
                    adapter.notifyDataSetChanged();
                }

                Tracker.get().track("onebox", "dislike_query", "main", source, null);
            } else {
                // Disagree path: like = -1 is submitted right away, then the feedback screen opens
                // with the query's id, text and time as extras.
                ContextHintAdapter.submitFeedback(queryResult.getMessageId(), false);
                Intent intent = new Intent(context, FeedSubListActivity.class);
                intent.putExtra("wwid", AccountSession.getWwid());
                intent.putExtra("type", "vpa");
                intent.putExtra("func_type", "query");
                intent.putExtra("message_id", queryResult.getMessageId());
                intent.putExtra("query", queryResult.getQuery());
                intent.putExtra("query_time", queryResult.getQueryTime());
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // Runs after the activity is started; the adapter's disagree button overrides it
                // to listen for the feedback screen's result.
                onAfterClick(context);
                Tracker.get().track("onebox", "dislike_query", "main", source, null);
            }
        }

        /**
         * Empty hook for subclasses, called only on the disagree path.
         */
        public void onAfterClick(Context context) {
        }
    }

    /**
     * Sends one like or dislike through the database sync API: the message id is both the sync
     * item's id and the feedback's messageId, and like is 1 for agree and -1 for disagree.
     */
    public static void submitFeedback(String messageId, boolean agree) {
        FeedbackContent.Comment comment = new FeedbackContent.Comment();
        comment.like = agree ? 1 : -1;

        FeedbackContent feedbackContent = new FeedbackContent();
        feedbackContent.messageId = messageId;
        feedbackContent.comment = comment;

        SyncItem<FeedbackContent> syncItem = new SyncItem<>();
        syncItem.id = messageId;
        syncItem.syncOpt = 2;
        syncItem.dataType = "voice_query";
        syncItem.content = feedbackContent;

        List<SyncItem<FeedbackContent>> items = new ArrayList<>();
        items.add(syncItem);

        Database database = ApiClient.getDatabase();
        SyncRequest<SyncItem<FeedbackContent>> request = new SyncRequest<>();
        request.items = items;
        // Callbacks run on the main scheduler; completion, error and result all end in empty
        // methods, so submitFeedback reports nothing back to its caller.
        database.sync(request)
            .observeOn(ApiClient.getSchedulers().getMain())
            .subscribe(new Subscriber<BindResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override public void onNext(BindResult bindResult) {
                    handleResult(bindResult);
                }

                public void handleResult(BindResult result) {
                }
            });
    }

    // View types: 0 hint text, 1 agree, 2 disagree, 3 share, 4 collect, 5 AI training entry.
    class HintItem {
        /**
         * Null for every row built with the one-argument constructor, which setHints uses for
         * types 1 to 5.
         */
        String text;
        int viewType;

        public HintItem(String text, int viewType) {
            this.text = text;
            this.viewType = viewType;
        }

        public HintItem(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Equality is on viewType and text, with two null texts counting as equal, so
         * removeFeedbackHints can remove stored rows using fresh instances. Example: a new
         * HintItem(1) equals a stored HintItem(1), since both texts are null, but not a stored
         * HintItem(2).
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof HintItem) {
                HintItem item = (HintItem) obj;
                return this.viewType == item.viewType && (this.text == null && item.text == null ||
                                                          this.text != null && this.text.equals
                                                                  (item.text));
            }
            return false;
        }
    }

    /**
     * Position in this list is the adapter position, and each item's viewType picks the layout and
     * the bind branch.
     */
    private List<HintItem> hints = new ArrayList<>(5);
    private String source;
    private BusLine queryResult;
    private OnItemClickListener shareListener = null;
    private OnItemClickListener collectListener = null;

    /**
     * Registered only by a disagree click's onAfterClick; it unregisters itself on the first
     * SUBMIT_FEEDBACK broadcast it receives, whatever the result.
     */
    private BroadcastReceiver feedbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"action.SUBMIT_FEEDBACK".equals(intent.getAction())) {
                return;
            }

            // A missing result extra counts as RESULT_CANCELED, which leaves the feedback rows in
            // place.
            int result =
                    intent.getIntExtra("result", Activity.RESULT_CANCELED);

            if (result == Activity.RESULT_OK) {
                HintStore.markHandled(queryResult.getMessageId());
                removeFeedbackHints();
                notifyDataSetChanged();
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(feedbackReceiver);
        }
    };

    public void setQueryData(@NonNull BusLine queryResult, @Nullable String source) {
        this.queryResult = queryResult;
        this.source = source;
    }

    /**
     * Rebuilds the rows in a fixed order: hint texts (0), agree and disagree (1, 2), share (3),
     * collect (4), AI training (5). Example: two hints, a message id different from HintStore's,
     * and only showShare true give types [0, 0, 1, 2, 3], five rows. skipHints or a null list
     * drops only the type-0 rows.
     */
    public void setHints(List<BusLine.HintInfo.Item> hints, boolean skipHints, boolean
            showShare, boolean showCollect, boolean showAiTraining) {
        this.hints.clear();

        if (!skipHints && hints != null) {
            for (BusLine.HintInfo.Item item : hints) {
                this.hints.add(new HintItem(item.getText(), 0));
            }
        }

        // Requires setQueryData first; the feedback rows are added only when this message id
        // differs from HintStore.currentMessageId().
        if (!queryResult.getMessageId().equals(HintStore.currentMessageId())) {
            addFeedbackHints();
        }

        if (showShare) {
            this.hints.add(new HintItem(3));
        }

        if (showCollect) {
            this.hints.add(new HintItem(4));
        }

        if (showAiTraining) {
            this.hints.add(new HintItem(5));
        }

        notifyDataSetChanged();
    }

    private void addFeedbackHints() {
        hints.add(new HintItem(1));
        hints.add(new HintItem(2));
    }

    /**
     * List.remove(Object) deletes the first item that HintItem.equals matches; a row that is
     * absent leaves the list unchanged.
     */
    private void removeFeedbackHints() {
        hints.remove(new HintItem(1));
        hints.remove(new HintItem(2));
    }

    /**
     * p2 is the view type: types 0, 5 and any unknown type share the hint layout, 1 and 2 share
     * the pro/cons layout, and 3 and 4 each get their own layout.
     */
    @NonNull public ViewHolder createHolder(@NonNull ViewGroup p1, int p2) {
        if (p2 == 0) {
            View view = LayoutInflater.from(p1.getContext()).inflate(R.layout
                    .item_context_hint, p1, false);
            return new ViewHolder(view);
        } else if (p2 == 1 || p2 == 2) {
            View view =
                    LayoutInflater.from(p1.getContext()).inflate(R.layout.item_pro_cons, p1, false);
            return new ViewHolder(view);
        } else if (p2 == 3) {
            View view = LayoutInflater.from(p1.getContext()).inflate(R.layout.item_share, p1, false);
            return new ViewHolder(view);
        } else if (p2 == 4) {
            View view = LayoutInflater.from(p1.getContext()).inflate(R.layout.item_collect, p1,
                    false);
            return new ViewHolder(view);
        } else if (p2 == 5) {
            View view = LayoutInflater.from(p1.getContext()).inflate(R.layout.item_context_hint, p1,
                    false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(p1.getContext()).inflate(R.layout.item_context_hint, p1,
                    false);
            return new ViewHolder(view);
        }
    }

    /**
     * Chooses the branch from the view type at the holder's adapter position and attaches a fresh
     * click listener on every bind, replacing one left by a recycled row. Each branch checks its
     * view first, so a layout lacking that view is skipped.
     */
    public void bindHolder(@NonNull final ViewHolder holder, int p2) {
        int type = getItemViewType(holder.getAdapterPosition());

        if (type == 1 && holder.action != null) {
            holder.action.setImageResource(R.drawable.ic_agree);
            holder.action.setOnClickListener(new ActionClickListener(this, queryResult, source,
                    true));
        } else if (type == 2 && holder.action != null) {
            holder.action.setImageResource(R.drawable.ic_disagree);
            // Anonymous subclass so that a disagree click registers feedbackReceiver once the
            // feedback screen is started; the receiver removes the feedback rows only if that
            // screen reports RESULT_OK.
            holder.action.setOnClickListener(new ActionClickListener(this, queryResult, source,
                    false) {
                @Override
                public void onAfterClick(Context context) {
                    LocalBroadcastManager.getInstance(context)
                            .registerReceiver(feedbackReceiver, new IntentFilter("action.SUBMIT_FEEDBACK"));
                }
            });
        } else if (type == 3 && holder.share != null) {
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareListener != null) {
                        shareListener.onItemClick(v, holder.getAdapterPosition());
                    }

                    // Tracked whether or not a share listener is set.
                    Tracker.get().track("onebox", "share_query", "main", source, null);
                }
            });
        } else if (type == 4 && holder.collect != null) {
            holder.collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collectListener != null) {
                        collectListener.onItemClick(v, holder.getAdapterPosition());
                    }

                    Tracker.get().track("onebox", "collect_query", "main", source, null);
                }
            });
        } else if (type == 5) {
            // Type 5 overwrites the hint layout's text with the AI-training label, since its
            // HintItem carries no text.
            if (holder.hint != null) {
                holder.hint.setText(R.string.ai_training_nav_menu);

                holder.hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context = AppContextProvider.get();
                        if (!ensureNetwork(context)) {
                            return;
                        }
                        Intent intent = new Intent(context, AITrainingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        Tracker.get().track("onebox", "ai_training", "main", source, null);
                    }
                });
            }
        } else {
            // Type 0 and any unknown type land here and show the stored hint text at position p2.
            if (holder.hint != null) {
                holder.hint.setText(hints.get(p2).text);
                holder.hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a hint broadcasts it locally as a new query; message_id is added
                        // only when a query result is set and its id is non-empty.
                        Intent intent = new Intent("action.QUERY_HINT");
                        intent.putExtra("from", "hint");
                        intent.putExtra("hint_text", holder.hint.getText());
                        String messageId = null;
                        if (queryResult != null) {
                            messageId = queryResult.getMessageId();
                        }
                        if (!TextUtils.isEmpty(messageId)) {
                            intent.putExtra("message_id", messageId);
                        }
                        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
                    }
                });
            }
        }
    }

    public void setShareListener(OnItemClickListener listener) {
        this.shareListener = listener;
    }

    public void setCollectListener(OnItemClickListener listener) {
        this.collectListener = listener;
    }

    @Override
    public int getItemCount() {
        return hints.size();
    }

    @Override
    public int getItemViewType(int position) {
        return hints.get(position).viewType;
    }
}
