/*
 * Opens TaskHelpActivity and checks that its list interleaves the help_titles and help_contents
 * arrays: 7 titles plus 13 paragraphs give 20 items, with the first title at position 0, the first
 * paragraph at 1 and the second title at 5.
 */
package com.torsazo.assistant.ui.setting.task;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The T-coin help: seven titles and thirteen paragraphs in their fixed places. */
@RunWith(RobolectricTestRunner.class)
public class TaskHelpActivityTest {
    @Test
    public void titlesAndParagraphsTakeTheirPlaces() {
        TaskHelpActivity activity = Robolectric.buildActivity(TaskHelpActivity.class).setup()
                .get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Waiting for more than five children ensures that getChildAt(5) exists. Child indexes
        // match item positions only while the list sits unscrolled at the top.
        Await.until(() -> list.getChildCount() > 5);

        String[] titles = activity.getResources().getStringArray(R.array.help_titles);
        String[] paragraphs = activity.getResources().getStringArray(R.array.help_contents);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(titles[0], ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(paragraphs[0], ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(titles[1], ((TextView) list.getChildAt(5)).getText().toString());
    }
}
