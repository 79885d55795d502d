/*
 * Shows the flat list of JsonCheckValue items from the argument "data" and lets the user toggle
 * each one. Toggling flips mIsChecked on the list's own objects, and getValues hands that same
 * list to the activity. When a listener is set before the view is created, the list also gets a
 * group header decoration wired to that listener, and item taps are reported to it.
 * scrollToPosition aligns a given item to the top, using a pending flag and a scroll listener when
 * the item has not been laid out yet.
 */
package com.torsazo.assistant.ui.setting.cardconfig;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.torsazo.assistant.ui.setting.cardconfig.data.CardProperty;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.BaseFragment;
import mms.CheckValueAdapter;
import mms.OnItemCheckListener;
import mms.GroupHeaderDecoration;
import mms.SimpleDividerDecoration;

/**
 * 排序界面明细fragment
 */
public class SortDetailFragment extends BaseFragment implements OnItemCheckListener {

    @BindView(R.id.rv)
    RecyclerView mRv;
    private CheckValueAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Read only in setupList and notifySelection, so setListener must be called before the view is
     * created to get the group decoration.
     */
    private OnItemCheckListener listener;
    /**
     * True after a jump to an item that was below the visible range; cleared by the first scroll
     * callback that follows.
     */
    private boolean pendingScroll = false;
    private GroupHeaderDecoration groupDecoration;
    private int pendingPosition = 0;
    private List<CardProperty.JsonCheckValue> values = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        @SuppressWarnings("unchecked")
        List<CardProperty.JsonCheckValue> list =
                (List<CardProperty.JsonCheckValue>) getArguments().getSerializable("data");
        // values may become null here, in which case getValues returns null.
        values = list;
        // An empty or missing list returns before setupList, so the layout manager and adapter are
        // never created.
        if (list == null || list.size() <= 0 ) {
            return;
        }

        setupList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sort_detail;
    }

    protected void setupList() {
        // Registered first so it sees the scrolls started by scrollToItem.
        mRv.addOnScrollListener(new PendingScrollListener());

        layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);

        SimpleDividerDecoration decoration = new SimpleDividerDecoration(getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.whitebg_divider_horizontal));
        mRv.addItemDecoration(decoration);

        if (listener != null) {
            groupDecoration = new GroupHeaderDecoration(values);
            mRv.addItemDecoration(groupDecoration);
            groupDecoration.setListener(listener);
        }

        adapter = new CheckValueAdapter(getContext(), values, this::onItemClicked);
        mRv.setAdapter(adapter);
    }

    /**
     * item点击 更新
     */
    private void onItemClicked(int index, int position) {
        // The listener is notified before the item is toggled, with false as its flag.
        notifySelection(index, false);
        values.get(position).mIsChecked = !values.get(position).mIsChecked;
        // Only the toggled row is rebound.
        adapter.notifyItemChanged(position);
    }

    public List<CardProperty.JsonCheckValue> getValues() {
        return values;
    }

    public void highlightGroup(int index) {
        if (groupDecoration != null) {
            groupDecoration.highlightGroup(index);
        }
    }

    public void scrollToPosition(int index) {
        // called by parent list to notify child scroll, NOT treated as been selected
        pendingPosition = index;
        // Stops any fling so the visible positions read next match the settled layout.
        mRv.stopScroll();
        scrollToItem(index);
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    private void notifySelection(int index, boolean highlight) {
        if (listener != null) {
            listener.onItemCheck(index, highlight);
        }
    }

    private void scrollToItem(int index) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // Three cases. Example: with rows 10 to 15 visible, index 12 scrolls by the top of child
        // 2, index 5 jumps straight to item 5, and index 20 jumps and sets the pending flag.
        if (index <= first) {
            mRv.scrollToPosition(index);
        } else if (index <= last) {
            View child = mRv.getChildAt(index - first);
            int dy = child.getTop();
            mRv.scrollBy(0, dy);
        } else {
            // Jumping down only brings the item into view, so the flag asks the scroll listener to
            // finish aligning it once it is laid out.
            mRv.scrollToPosition(index);
            pendingScroll = true;
        }
    }

    @Override
    public void onItemCheck(int index, boolean isChecked) {
        // Relays the check event to the listener, if one is set.
        notifySelection(index, isChecked);
    }

    class PendingScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When the scroll settles, the pending item's top is smooth-scrolled to the top edge.
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;
                int top = pendingPosition - layoutManager.findFirstVisibleItemPosition();
                // The item is aligned only if it is among the attached rows.
                if (top >= 0 && top < mRv.getChildCount()) {
                    int dy = mRv.getChildAt(top).getTop();
                    mRv.smoothScrollBy(0, dy);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on the first scroll callback after the jump and aligns the item at once,
            // clearing the flag so the correction happens only once.
            if (pendingScroll) {
                pendingScroll = false;
                int top = pendingPosition - layoutManager.findFirstVisibleItemPosition();
                if (top >= 0 && top < mRv.getChildCount()) {
                    int y = mRv.getChildAt(top).getTop();
                    mRv.scrollBy(0, y);
                }
            }
        }
    }
}
