/*
 * Runs SortDetailFragment inside a Robolectric activity with two values passed under the "data"
 * argument, taps the second row, and then checks the fragment's values and the listener's last
 * report. The listener is set before the commit, so it is already in place when the row is tapped.
 * The two values sit in different groups, so the test also shows how a tap in one group affects a
 * value in another.
 */
package com.torsazo.assistant.ui.setting.cardconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardProperty;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The values of a grouped property: tapping one changes its choice and tells its group. */
@RunWith(RobolectricTestRunner.class)
public class SortDetailFragmentTest {

    /**
     * Sets the public fields directly, so each value carries its group name and group id along
     * with its name and checked state.
     */
    private static CardProperty.JsonCheckValue value(String name, String group, int groupId,
            boolean checked) {
        CardProperty.JsonCheckValue value = new CardProperty.JsonCheckValue();
        value.name = name;
        value.mGroup = group;
        value.mGroupId = groupId;
        value.mIsChecked = checked;
        return value;
    }

    @Test
    public void tappingAValueTogglesItAndReportsItsGroup() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // The add at the commit below targets R.id.lin_fragment, so the container needs that id
        // before the fragment is placed.
        container.setId(R.id.lin_fragment);
        host.setContentView(container);
        ArrayList<CardProperty.JsonCheckValue> values = new ArrayList<>();
        values.add(value("Lakers", "NBA", 0, true));
        values.add(value("Arsenal", "Premier League", 1, false));
        SortDetailFragment fragment = new SortDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", values);
        fragment.setArguments(args);
        // Each report is stored as {index, 1 when checked or 0 when not}, so the asserts can
        // compare plain ints.
        List<int[]> heard = new ArrayList<>();
        fragment.setListener((index, isChecked) -> heard.add(new int[] {index, isChecked ? 1 : 0}));
        host.getSupportFragmentManager().beginTransaction().add(R.id.lin_fragment, fragment)
                .commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv);
        // Rows exist only after the list has laid out its two items; reading getChildAt(1) earlier
        // would return null.
        Await.until(() -> list.getChildCount() == 2);

        // Arsenal at index 1 starts unchecked, so its box turning checked shows that the tap
        // reached it.
        list.getChildAt(1).performClick();
        Await.until(() -> ((CheckBox) list.getChildAt(1).findViewById(R.id.settings_value_check))
                .isChecked());

        assertTrue(fragment.getValues().get(1).mIsChecked);
        // Lakers (NBA, group 0) stays checked after Arsenal (Premier League, group 1) is checked,
        // so a tap in one group leaves another group's value alone.
        assertTrue(fragment.getValues().get(0).mIsChecked);
        // Only the newest report is read, so any earlier reports are ignored; if no report
        // arrived, get(-1) throws and the test fails.
        int[] last = heard.get(heard.size() - 1);
        assertEquals(1, last[0]);
        assertFalse(last[1] == 1);
    }
}
