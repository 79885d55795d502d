/*
 * Checks CustomHeaderRecyclerView's refresh and load-more callbacks, and how it finds the row
 * under a touch while the header is open. layOut gives the view a linear layout manager, an
 * adapter of fixed-height blank rows and a real 100×400 layout, so the rows have bounds before any
 * refresh or touch. The shared calls list records each listener callback in order, and the tests
 * compare the whole sequence.
 */
package com.torsazo.assistant.ui.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pull to refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class CustomHeaderRecyclerViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    /**
     * Every row is 10 px high and fills the width, so 3 rows cover 30 px of the 400 px view and 30
     * rows cover 300 px.
     */
    private void layOut(RecyclerView view, int count) {
        view.setLayoutManager(new LinearLayoutManager(app));
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // Measuring with EXACTLY specs and then laying out at the same size places the children at
        // once, without waiting for a frame.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 400);
    }

    @Test
    public void pullListRefreshesOnceAndLoadsMoreAtTheEnd() {
        CustomHeaderRecyclerView view = new CustomHeaderRecyclerView(app);
        view.setOnRefreshListener(() -> calls.add("refresh"));
        view.setOnLoadMoreListener(() -> calls.add("more"));
        view.setOnHeightChangedListener(height -> calls.add("height " + height));
        layOut(view, 3);
        // The second start while a refresh is already running adds nothing: the expected list
        // holds only one refresh call and one height call before the stop.
        view.startRefresh();
        view.autoRefresh();
        assertTrue(view.isRefreshing());
        view.stopRefresh();
        // The height listener reports refreshHeight when the header opens and 0 when stopRefresh
        // closes it, with the refresh call in between.
        assertEquals(Arrays.asList("height " + view.refreshHeight, "refresh", "height 0"), calls);

        calls.clear();
        // Before setPullLoadEnable(true) this check does nothing. Of the two checks after it only
        // one calls back, so a running load blocks another until stopLoadMore. After
        // setHasMore(false), a check calls back no more.
        view.checkLoadMore();
        view.setPullLoadEnable(true);
        view.checkLoadMore();
        view.checkLoadMore();
        assertEquals("[more]", calls.toString());
        view.stopLoadMore();
        view.setHasMore(false);
        view.checkLoadMore();
        assertEquals("[more]", calls.toString());
    }

    @Test
    public void aTapWhileRefreshingReachesTheRowDrawnUnderIt() {
        CustomHeaderRecyclerView view = new CustomHeaderRecyclerView(app);
        layOut(view, 30);
        view.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView list, MotionEvent e) {
                // Logs the adapter position of the row under each intercepted touch, then returns
                // false so the touch goes on as usual.
                calls.add("row " + list.getChildAdapterPosition(list.findChildViewUnder(e.getX(), e.getY())));
                return false;
            }
        });
        view.startRefresh();
        // the rows are drawn below the open header: the first row starts at its bottom
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, view.refreshHeight + 5, 0));
        assertEquals("[row 0]", calls.toString());
    }

}
