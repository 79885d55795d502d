/*
 * Checks the lowest-free-slot search over alarm slots 1 to 5 and the conversion of repeat days
 * between a comma list and a bit mask.
 */
package com.torsazo.ticwear.wristband.ui.settings.alarm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import mms.RepeatCodec;
import mms.Reminder;

@RunWith(RobolectricTestRunner.class)
public class AlarmListModelTest {
    private static Reminder alarm(int index) {
        Reminder alarm = new Reminder();
        alarm.index = index;
        return alarm;
    }

    @Test
    public void freeSlotsAreFoundFromOneToFive() {
        AlarmListModel model = new AlarmListModel();
        assertEquals(1, model.findFreeIndex(new ArrayList<>()));
        // Slots 1 and 2 are taken, so 3 is the lowest free slot, even though 5 is also taken.
        assertEquals(3, model.findFreeIndex(Arrays.asList(alarm(1), alarm(2), alarm(5))));
        // With all five slots taken, the result is 1, the same as for an empty list.
        assertEquals(1, model.findFreeIndex(Arrays.asList(alarm(1), alarm(2), alarm(3), alarm(4), alarm(5))));
    }

    @Test
    public void repeatDaysGoToBitsAndBack() {
        // Day d sets bit d-1: days 2 to 6 give bits 1 to 5, which is 0b0111110.
        assertEquals(0b0111110, RepeatCodec.encode("2,3,4,5,6"));
        // Spaces are ignored and out-of-range or non-numeric entries are dropped: 7 and 1 are
        // kept, and decoding lists them in ascending order as "1,7".
        assertEquals("1,7", RepeatCodec.decode(RepeatCodec.encode("7, 1, 9, x")));
        assertEquals(0, RepeatCodec.encode(null));
    }
}
