/*
 * Lays out RecyclerViews with a fixed measure and layout, then reads the item offsets
 * DividerItemDecoration2 and DividerDecoration give chosen rows. Card and OtherCard drive
 * CardListAdapter: they bind alike and differ only in class, which is enough for different view
 * types. Rows drives BaseListAdapter over a String array. The calls list records observer notices
 * and taps in order for the assertions.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists: their dividers and adapters. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    /** A list of {@code count} 10-pixel rows, laid out 100 wide. */
    private RecyclerView list(int count, RecyclerView.LayoutManager layoutManager, RecyclerView view) {
        view.setLayoutManager(layoutManager);
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
                // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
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
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 400);
        return view;
    }

    /**
     * Calls getItemOffsets directly for the child at that index with a fresh State. Rows are laid
     * out from the top, so child index equals adapter position.
     */
    private static Rect offsets(RecyclerView view, RecyclerView.ItemDecoration decoration, int position) {
        Rect rect = new Rect();
        decoration.getItemOffsets(rect, view.getChildAt(position), view, new RecyclerView.State());
        return rect;
    }

    @Test
    public void listDividersSitBetweenRowsWithTheirSpacing() {
        RecyclerView view = list(3, new LinearLayoutManager(app), new RecyclerView(app));
        DividerItemDecoration2 divider = new DividerItemDecoration2(0, 0xff000000, 2, 5, 1, 0, 3);
        // The first row gets a 6-pixel gap below it, and the last row gets nothing, so no divider
        // follows the end of the list.
        assertEquals(new Rect(0, 0, 0, 6), offsets(view, divider, 0));
        assertEquals(new Rect(), offsets(view, divider, 2));
        DividerItemDecoration2 spacing = new DividerItemDecoration2(0, 0, 8, 0);
        // The four-argument form on a single-column list puts its spacing below a middle row.
        assertEquals(8, offsets(view, spacing, 1).bottom);
    }

    @Test
    public void gridSpacingIsSharedByTheColumnsAndRows() {
        RecyclerView view = list(4, new GridLayoutManager(app, 2), new RecyclerView(app));
        DividerItemDecoration2 grid = new DividerItemDecoration2(2, 0, 10, 7);
        // With two columns, positions 0 and 1 form the first row. The left cell gets 5 on its
        // right and the right cell 5 on its left, a 10-pixel gap in all. Only rows after the first
        // get 7 on top, as position 2 shows.
        assertEquals(new Rect(0, 0, 5, 0), offsets(view, grid, 0));
        assertEquals(new Rect(5, 0, 0, 0), offsets(view, grid, 1));
        assertEquals(new Rect(0, 7, 5, 0), offsets(view, grid, 2));
    }

    @Test
    public void spaceAfterTheLastCardOnly() {
        RecyclerView view = list(2, new LinearLayoutManager(app), new RecyclerView(app));
        DividerDecoration decoration = new DividerDecoration(app, 1, android.R.color.transparent, 4, 50);
        // Every card but the last gets 4 below it; the last gets 50.
        assertEquals(4, offsets(view, decoration, 0).bottom);
        assertEquals(50, offsets(view, decoration, 1).bottom);
    }

    static class Card extends BaseTemplate<String, BaseViewHolder> {
        Card(String text) {
            super(null, text);
        }

        @Override
        protected BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // A bare TextView is enough as the row, since bindViewHolder only sets its text.
            return new BaseViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, String text) {
            ((TextView) holder.itemView).setText(text);
        }
    }

    /**
     * Adds nothing to Card, yet being its own class gives it its own view type in the adapter.
     */
    static class OtherCard extends Card {
        OtherCard(String text) {
            super(text);
        }
    }

    @Test
    public void cardListMakesRowsByCardKindAndAddsOnlyNewCards() {
        CardListAdapter adapter = new CardListAdapter();
        List<Card> cards = new ArrayList<>(Arrays.asList(new Card("a"), new OtherCard("b")));
        adapter.setCards(cards);
        assertEquals(2, adapter.getItemCount());
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1));
        FrameLayout parent = new FrameLayout(app);
        // The holder is created for the second card's view type, so binding position 1 puts "b"
        // into the view that card made.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("b", ((TextView) holder.itemView).getText().toString());

        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                calls.add("all");
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                calls.add("inserted " + start + "+" + count);
            }
        };
        adapter.registerAdapterDataObserver(observer);
        cards.add(new Card("c"));
        // The old cards plus one more report a range insertion of 1 item at position 2, not a full
        // refresh.
        adapter.updateCards(cards);
        // A different, shorter list falls back to a full change notice and replaces the cards,
        // leaving a count of 1.
        adapter.updateCards(Arrays.asList(new Card("x")));
        assertEquals("[inserted 2+1, all]", calls.toString());
        assertEquals(1, adapter.getItemCount());
    }

    static class Rows extends BaseListAdapter<String, BaseViewHolder> {
        Rows(String[] items) {
            // The array is handed to BaseListAdapter, and bindItem reads it back as data.
            super(RuntimeEnvironment.getApplication(), items);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(data[position]);
        }
    }

    @Test
    public void arrayAdapterBindsRowsAndReportsTaps() {
        Rows rows = new Rows(new String[]{"one", "two"});
        RecyclerView view = new RecyclerView(app);
        view.setLayoutManager(new LinearLayoutManager(app));
        rows.setOnItemClickListener((v, position) -> calls.add("tap " + position));
        view.setAdapter(rows);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 400);
        // Child 1 is the second row, since rows are laid out from the top.
        assertEquals("two", ((TextView) view.getChildAt(1)).getText().toString());
        view.getChildAt(1).performClick();
        assertEquals("[tap 1]", calls.toString());
        // After updateData the count follows the new array's length, 1.
        rows.updateData(new String[]{"three"}, null);
        assertEquals(1, rows.getItemCount());
    }

}
