/*
 * Shows the user's agendas in a list, loads them from the local agendas table on an IO thread, and
 * lets the user check them off, open them or delete them. Two lists share state: mAgendas holds
 * every loaded agenda sorted undone first, and mUndoneAgendas holds those not done at load time.
 * mShowDone picks which list the adapter shows, with a show/hide-done row inserted at the index
 * equal to the undone count. Local broadcasts either replace a single agenda in place or trigger a
 * full reload, and edit mode swaps checkboxes for delete icons.
 */
package com.torsazo.assistant.ui.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.WrapLinearLayoutManager;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mms.AgendaContract;
import mms.AgendaManager;
import mms.ApiClient;
import mms.BaseViewHolder;
import mms.Database;
import mms.DateUtils2;
import mms.ItemSourceProvider;
import mms.Logger;
import mms.TipDialog;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class AgendaListActivity extends BaseActivity {

    @BindView(R.id.empty)
    TextView mEmptyTv;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.action)
    TextView mActionTv;
    @BindView(R.id.add)
    FloatingActionButton mAddBtn;
    @BindView(R.id.delete)
    TextView mDeleteAllTv;

    private AgendaAdapter mAdapter;

    /**
     * Every loaded agenda, sorted by compareAgenda so undone ones come first; the adapter's
     * position math relies on that order.
     */
    private final List<AgendaBean> mAgendas = new ArrayList<>();
    /**
     * Agendas not done when last loaded; a bean checked afterwards stays here until the next load,
     * so it can still be unchecked.
     */
    private final List<AgendaBean> mUndoneAgendas = new ArrayList<>();
    /**
     * When true the adapter lists mAgendas, otherwise only mUndoneAgendas.
     */
    private boolean mShowDone;
    private boolean mEditMode;
    /**
     * Guards the unregister in onDestroy, since the receiver is registered only in
     * onLoginSucceeded.
     */
    private boolean mReceiverRegistered = false;
    /**
     * Set from the boolean "params" extra; when true, loading waits for a broadcast instead of
     * querying at once.
     */
    private boolean fromNotification = false;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Comparator<AgendaBean> agendaComparator = (lhs, rhs) -> compareAgenda(lhs, rhs);

    /**
     * Handles two local actions: UPDATE_AGENDA with an AgendaBean in "params" swaps that one
     * entry, and FINISH_LOAD_DATA reloads everything. UPDATE_AGENDA without a bean, as sent by the
     * delete paths here, changes nothing.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d("AgendaListActivity", "onReceive %s", action);
            if ("action.UPDATE_AGENDA".equals(action)) {
                AgendaBean bean = intent.getParcelableExtra("params");
                if (bean != null) {
                    // The entry equal to bean is replaced at its old index in each list that holds
                    // it, so the existing order is kept.
                    if (mAgendas.contains(bean)) {
                        int index = mAgendas.indexOf(bean);
                        if (index > -1) {
                            mAgendas.remove(index);
                            mAgendas.add(index, bean);
                        }
                        int undoneIndex = mUndoneAgendas.indexOf(bean);
                        if (undoneIndex > -1) {
                            mUndoneAgendas.remove(undoneIndex);
                            mUndoneAgendas.add(undoneIndex, bean);
                        }
                    } else {
                        // A bean not yet in mAgendas goes to the top; a done bean is added
                        // only to mAgendas.
                        mAgendas.add(0, bean);
                        if (!bean.isDone()) {
                            mUndoneAgendas.add(0, bean);
                        }
                    }
                    // The menu, empty view and action text depend on list sizes, so all three are
                    // refreshed along with the rows.
                    mAdapter.notifyDataSetChanged();
                    refreshViews();
                    invalidateOptionsMenu();
                }
            } else if ("action.FINISH_LOAD_DATA".equals(action)) {
                loadAgendas();
            }
        }
    };

    // Undone agendas first, then unchecked before checked, newest update first.
    private int compareAgenda(AgendaBean lhs, AgendaBean rhs) {
        // Membership in mUndoneAgendas is checked first, so its contents at sort time decide the
        // top group.
        if (mUndoneAgendas.contains(lhs) && !mUndoneAgendas.contains(rhs)) {
            return -1;
        }
        if (!mUndoneAgendas.contains(lhs) && mUndoneAgendas.contains(rhs)) {
            return 1;
        }
        if (lhs.checked != rhs.checked) {
            return lhs.isDone() ? 1 : -1;
        }
        // Example: A updated at 200 and B at 100, same group and same checked value:
        // Long.compare(100, 200) is negative, so A sorts before B.
        return Long.compare(rhs.updatedAt, lhs.updatedAt);
    }

    /**
     * Shared handler for the add button, the show/hide-done text and the delete-all text, wired by
     * the generated binding.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                startActivity(new Intent(this, AgendaDetailActivity.class));
                return;
            case R.id.action:
                setShowDone(!mShowDone);
                return;
            case R.id.delete:
                // A null bean makes confirmDelete ask about deleting all agendas.
                confirmDelete(null);
                return;
        }
    }

    static class AgendaHolder extends BaseViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(com.torsazo.baiding.R.id.subtitle)
        TextView subtitle;

        AgendaHolder(View itemView) {
            super(itemView);
        }
    }

    static class MoreHolder extends BaseViewHolder {
        @BindView(R.id.action)
        TextView action;

        MoreHolder(View itemView) {
            super(itemView);
        }
    }

    // View type 1 is the "show/hide done" row placed after the undone agendas, 2 is an agenda row.
    class AgendaAdapter extends RecyclerView.Adapter {

        private AgendaAdapter() {}

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            // Any view type other than 2, that is the single type-1 row, gets the show/hide-done
            // layout.
            if (viewType == 2) {
                return new AgendaHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_agenda, parent, false));
            } else {
                return new MoreHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_show_done_agenda, parent, false));
            }
        }

        public void bindHolder(BaseViewHolder viewHolder, int position) {
            if (getItemViewType(position) == 1) {
                MoreHolder holder = (MoreHolder)viewHolder;
                // The row's label follows mShowDone, and clicking it flips that mode just like the
                // standalone action text.
                holder.action.setText(mShowDone ? R.string.agenda_hide_done : R.string.agenda_show_done);
                holder.action.setOnClickListener(v -> onMoreClick(v));
                return;
            }
            AgendaHolder holder = (AgendaHolder)viewHolder;
            // getItem skips over the show/hide-done row when mapping a position to a bean.
            final AgendaBean bean = getItem(position);
            if (bean.isDone()) {
                // setFlags replaces all paint flags, so the undone branch below resets to
                // anti-alias only and clears strike-through left on a recycled holder.
                holder.title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.agenda_item_title_hint_grey));
                holder.subtitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.common_text_hint_gray));
                holder.subtitle.setCompoundDrawables(null, null, null, null);
            } else {
                holder.title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                holder.title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.common_body_text_grey));
                // A reminder time in the past, or a reminderTime of 0, takes the red branch with a
                // timeout icon; for 0 the subtitle is hidden further down anyway.
                if (bean.reminderTime > System.currentTimeMillis()) {
                    holder.subtitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.common_text_hint_gray));
                    holder.subtitle.setCompoundDrawables(null, null, null, null);
                } else {
                    holder.subtitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.agenda_item_subtitle_red));
                    Drawable icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_agenda_timeout);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its intrinsic size first.
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    holder.subtitle.setCompoundDrawables(icon, null, null, null);
                }
            }

            if (!mEditMode) {
                // Outside edit mode the icon has three states: unchecked or checked for beans in
                // the undone list, and a gray done box for beans that were done at load time.
                if (mUndoneAgendas.contains(bean)) {
                    if (!bean.isDone()) {
                        holder.icon.setImageResource(R.drawable.checkbox_normal);
                    } else {
                        holder.icon.setImageResource(R.drawable.checkbox_selected);
                    }
                } else {
                    holder.icon.setImageResource(R.drawable.checkbox_done_gray);
                }
            } else {
                holder.icon.setImageResource(R.drawable.ic_delete);
            }

            holder.title.setText(bean.note);
            holder.subtitle.setText(DateUtils2.formatReminder(getApplicationContext(), bean));
            holder.subtitle.setVisibility(bean.reminderTime == 0 ? View.GONE : View.VISIBLE);

            // Listeners are set again on every bind because recycled holders may carry ones from
            // the other mode.
            if (mEditMode) {
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(bean);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AgendaListActivity.this, AgendaDetailActivity.class);
                        intent.putExtra("params", bean);
                        startActivity(intent);

                    }
                });
                // Clears a long-click listener a recycled holder may keep from normal mode.
                holder.itemView.setOnLongClickListener(null);
            } else {
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only beans in the undone list can be toggled; beans done at load time
                        // ignore taps.
                        if (!mUndoneAgendas.contains(bean)) {
                            return;
                        }
                        // Flips checked between 1 and 0 from the current isDone() value before
                        // saving it.
                        bean.checked = !bean.isDone() ? 1 : 0;
                        toggleChecked(bean);
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mUndoneAgendas.contains(bean)) {
                            return;
                        }
                        bean.checked = !bean.isDone() ? 1 : 0;
                        toggleChecked(bean);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showItemMenu(v, bean);
                        return true;
                    }
                });
            }
        }

        private void onMoreClick(View view) {
            setShowDone(!mShowDone);
        }

        @Override
        public int getItemViewType(int position) {
            // The show/hide-done row sits at the index equal to the undone count. Example: 3
            // agendas, 2 undone: positions 0 and 1 are agendas, 2 is that row, and with mShowDone
            // position 3 is mAgendas.get(2).
            if (position == mUndoneAgendas.size()) {
                return 1;
            }
            return 2;
        }

        @Override
        public int getItemCount() {
            // One extra row is counted only when the shown list is non-empty and some agenda is
            // done. With nothing done, no position reaches mUndoneAgendas.size(), so no type-1 row
            // appears.
            int count = currentList().size();
            if (count > 0 && hasDoneItems()) {
                count++;
            }
            return count;
        }

        // Positions after the "show/hide done" row are shifted by one.
        private AgendaBean getItem(int position) {
            // Positions below the undone count map directly; later ones subtract one for the
            // inserted row, which matches mAgendas only because it keeps undone agendas first.
            if (position <= mUndoneAgendas.size() - 1) {
                return currentList().get(position);
            }
            return currentList().get(position - 1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.agenda_title);
        // The boolean "params" extra marks an entry from a notification.
        fromNotification = getIntent().getBooleanExtra("params", false);
        mRecyclerView.setLayoutManager(new WrapLinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new AgendaAdapter();
        mRecyclerView.setAdapter(mAdapter);

        if (isLoggedIn()) {
            startLogin();
        } else {
            onLoginSucceeded();
        }
    }

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.UPDATE_AGENDA");
        intentFilter.addAction("action.FINISH_LOAD_DATA");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);
        mReceiverRegistered = true;
    }

    @Override
    public void onLoginSucceeded() {
        if (fromNotification) {
            // From a notification only the loading state is shown; the list is filled once a
            // FINISH_LOAD_DATA broadcast triggers loadAgendas.
            showLoading2();
        } else {
            loadAgendas();
        }
        // Registered here so broadcasts are handled from this point until onDestroy unregisters
        // the receiver.
        registerUpdateReceiver();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_agenda_list;
    }

    @Override
    public String getPageId() {
        return "agenda_list";
    }

    @Override
    public String getPageName() {
        return "agenda";
    }

    private void loadAgendas() {
        showLoading2();
        // queryAgendas ignores the list it receives and reads the agendas table instead. The
        // subscription goes into subscriptions, on which onDestroy calls clear().
        Subscription subscription = ItemSourceProvider.getInstance().load("").map(new Func1<List<AgendaBean>, List<AgendaBean>>() {
                    @Override
                    public List<AgendaBean> call(List<AgendaBean> agendaBeen) {
                        return queryAgendas(agendaBeen);
                    }

                    public List<AgendaBean> queryAgendas(List<AgendaBean> agendaBeen) {
                        Database db = ApiClient.getDatabase();
                        List<AgendaBean> result = new ArrayList<>();
                        // With this argument the selection leaves out rows whose sync_opt is 1.
                        String[] params = new String[] {String.valueOf(1)};
                        Cursor cursor = db.query("agendas",
                                AgendaContract.AgendaColumns.projection, "sync_opt != ?", params);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                result.add(new AgendaBean(cursor));
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return result;
                    }
                })
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(new Subscriber<List<AgendaBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading view is hidden and both lists keep their previous
                        // contents.
                        Logger.e("AgendaListActivity", "error load agenda data.", e);
                        refreshViews();
                    }

                    @Override
                    public void onNext(List<AgendaBean> list) {
                        handleAgendas(list);
                    }

                    public void handleAgendas(List<AgendaBean> list) {
                        Logger.i("AgendaListActivity", "success load agenda data.");
                        mAgendas.clear();
                        mAgendas.addAll(list);
                        // The comparator reads mUndoneAgendas, which still holds the previous
                        // load's entries at this point; it is rebuilt from the sorted list just
                        // below.
                        Collections.sort(mAgendas, agendaComparator);
                        // Rebuilt from the sorted list so both lists share the same relative
                        // order.
                        mUndoneAgendas.clear();
                        for (AgendaBean agenda : mAgendas) {
                            if (!agenda.isDone()) {
                                mUndoneAgendas.add(agenda);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        invalidateOptionsMenu();
                        refreshViews();
                    }
                });
        subscriptions.add(subscription);
    }

    private void refreshViews() {
        mLoadingView.setVisibility(View.GONE);
        // The empty message shows when nothing is loaded, or when done items are hidden and none
        // are undone.
        if (mAgendas.isEmpty() || !mShowDone && mUndoneAgendas.isEmpty()) {
            mEmptyTv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            if (mAgendas.isEmpty()) {
                mEmptyTv.setText(R.string.agenda_empty_list);
            } else {
                mEmptyTv.setText(R.string.agenda_no_undone);
            }
        } else {
            mEmptyTv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        mAddBtn.show();
        mActionTv.setText(mShowDone ? R.string.agenda_hide_done : R.string.agenda_show_done);
        // The standalone show/hide-done text appears only when every agenda is done and the list
        // has no inline row to toggle. Example: 2 agendas, both done, mShowDone false: it shows;
        // after setShowDone(true) hasDoneItems is true, so it hides and the inline row sits at
        // position 0.
        mActionTv.setVisibility((mUndoneAgendas.size() == 0 && mAgendas.size() != 0 && (!mShowDone || !hasDoneItems())) ? View.VISIBLE : View.GONE);
    }

    private void showLoading2() {
        mEmptyTv.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        // The add button stays hidden until refreshViews shows it again.
        mAddBtn.hide();
        mActionTv.setVisibility(View.GONE);
    }

    private void setShowDone(boolean showDone) {
        // The edit menu item's visibility depends on mShowDone, hence invalidateOptionsMenu.
        mShowDone = showDone;
        refreshViews();
        invalidateOptionsMenu();
        mAdapter.notifyDataSetChanged();
    }

    private void setEditMode(boolean editMode) {
        mEditMode = editMode;
        invalidateOptionsMenu();
        if (mEditMode) {
            mAddBtn.hide();
        } else {
            mAddBtn.show();
        }
        // Delete-all is reachable only in edit mode; the full rebind swaps row icons to delete
        // icons.
        mDeleteAllTv.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes any pending load so its callbacks do not touch views after destroy.
        subscriptions.clear();
        if (mReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }
        mReceiverRegistered = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_text, menu);
        MenuItem action = menu.findItem(R.id.action);
        action.setTitle(mEditMode ? R.string.finish : R.string.edit);
        // The edit item shows only when the currently shown list has entries.
        action.setVisible(
                mShowDone && !mAgendas.isEmpty() ||
                        (!mShowDone && !mUndoneAgendas.isEmpty()));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action) {
            setEditMode(!mEditMode);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private List<AgendaBean> currentList() {
        return mShowDone ? mAgendas : mUndoneAgendas;
    }

    private boolean hasDoneItems() {
        // True when at least one loaded agenda is missing from the undone list.
        return !mAgendas.isEmpty() && mAgendas.size() != mUndoneAgendas.size();
    }

    /**
     * Clears both lists and storage through AgendaManager, then leaves edit mode.
     */
    private void deleteAll() {
        mAgendas.clear();
        mUndoneAgendas.clear();
        AgendaManager.getInstance().clearAll();

        // It carries no "params" extra, so this activity's own receiver ignores it.
        Intent intent = new Intent("action.UPDATE_AGENDA");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        refreshViews();
        setEditMode(false);
    }

    private void deleteAgenda(@NonNull AgendaBean bean) {
        // Maps the bean to its adapter position: indexes at or past the undone count move up one
        // for the show/hide-done row. Example: 2 undone and the bean at mAgendas index 3 while
        // showing done gives position 4; an absent bean gives -1 and no removal notice.
        int position = currentList().indexOf(bean);
        if (position >= mUndoneAgendas.size()) {
            position++;
        }
        mAgendas.remove(bean);
        mUndoneAgendas.remove(bean);
        if (position >= 0) {
            mAdapter.notifyItemRemoved(position);
        }

        AgendaManager.getInstance().delete(bean.uuid);

        Intent intent = new Intent("action.UPDATE_AGENDA");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // After the last deletion the empty view is shown and edit mode ends.
        if (mAgendas.isEmpty()) {
            refreshViews();
            setEditMode(false);
        }
    }

    private void toggleChecked(AgendaBean bean) {
        // Only storage is updated; the bean stays in mUndoneAgendas, so its row shows the checked
        // box and can be unchecked.
        AgendaManager.getInstance().updateChecked(bean.uuid, bean.isDone());
        mAdapter.notifyDataSetChanged();
    }

    private void confirmDelete(final AgendaBean bean) {
        // A null bean means delete everything, and the dialog text differs accordingly.
        boolean deleteAll = bean == null;

        final TipDialog dialog = new TipDialog(this);
        dialog.setContent(getString(deleteAll ? R.string.confirm_delete_all_agenda : R.string.confirm_delete));
        dialog.setButtons(getString(R.string.cancel), getString(R.string.confirm));
        dialog.setDialogClickListener(new TipDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                if (bean == null) {
                    deleteAll();
                } else {
                    deleteAgenda(bean);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Long-press menu in normal mode; choosing any item deletes the bean with no confirmation
     * dialog.
     */
    private void showItemMenu(View view, final AgendaBean bean) {
        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenuInflater().inflate(R.menu.delete, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                deleteAgenda(bean);
                return true;
            }
        });
        menu.setGravity(Gravity.TOP | Gravity.END);
        menu.show();
    }

}
