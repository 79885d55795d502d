/*
 * Checks that a new page order is sent when the pages screen closes. The list is filled with every
 * BandPage, one page is moved, and the activity is then driven through pause, stop and destroy.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref.pages;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torsazo.ticwear.wristband.BandTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import mms.BandDeviceStore;
import mms.BandPage;
import mms.BleDeviceManager;
import mms.PagesAdapter;
import mms.R;

@RunWith(RobolectricTestRunner.class)
public class PrefPagesActivityTest {
    @Before
    public void setUp() {
        BandTesting.reset();
    }

    @Test
    public void theNewOrderGoesToTheBandWhenThePageCloses() throws Exception {
        BleDeviceManager.Band band = BandTesting.pairConnected();
        ActivityController<PrefPagesActivity> controller = Robolectric.buildActivity(PrefPagesActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.pages_list_rlv);
        BandTesting.waitUntil(() -> list.getAdapter().getItemCount() == BandPage.values().length);

        ((PagesAdapter) list.getAdapter()).move(4, 1);
        controller.pause().stop().destroy();
        // Lets the work queued by the close run before the band and the store are checked.
        BandTesting.idle();

        assertEquals("0,4,1,2,3,5", band.settings.get("pages"));
        assertEquals(Arrays.asList(BandPage.TIME, BandPage.HEART_RATE, BandPage.STEPS, BandPage.DISTANCE,
                BandPage.CALORIES, BandPage.SLEEP),
                BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first().pages);
    }
}
