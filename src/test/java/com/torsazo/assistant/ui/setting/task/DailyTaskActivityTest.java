/*
 * Before each test, starts the server routes, signs in, and seeds a coin total of 120, two tasks
 * with different link types and one product, then opens DailyTaskActivity and waits until the
 * coins show. The tests tap a task's button and check what the activity starts or shows. They also
 * check that the coin text follows the route's total after a mission broadcast, or after the
 * activity is stopped and brought back. The server is closed after every test.
 */
package com.torsazo.assistant.ui.setting.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.DynamicMessage;
import com.torsazo.assistant.community.data.Product;
import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.baiding.R;
import com.torsazo.be.vpabounty.TaskProto.LinkType;
import com.torsazo.be.vpabounty.TaskProto.Task;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import mms.SessionInfo;
import com.google.gson.Gson;
import server.StandInServer;
import server.routes.SettingsRoutes;

/** The daily tasks: the account's coins, its tasks and the coupons, and what a task's button does. */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskActivityTest {
    private StandInServer server;
    private SettingsRoutes settings;
    /**
     * Kept alongside the activity so a test can drive pause, stop, restart and resume itself.
     */
    private ActivityController<DailyTaskActivity> controller;
    private DailyTaskActivity activity;

    @Before
    public void setUp() throws Exception {
        // The routes are started and seeded before the activity is built, so its first loads
        // already find the data.
        server = StandInServer.start();
        settings = server.route(SettingsRoutes.class);
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
        // setUp waits for this value to appear, so every test starts with the first load finished.
        settings.tcoin.totalTBs = 120;
        settings.tasks.add(task("Check in", LinkType.H5, "https://h5.example/checkin"));
        settings.tasks.add(task("Ask a question", LinkType.INFO, "Ask me anything"));
        // Gson fills Product from the JSON keys name, price and src; the coupon test later expects
        // src to come back as the "url" extra.
        settings.products.add(new Gson().fromJson(
                "{\"name\":\"Mug\",\"price\":\"50\",\"src\":\"https://mall.example/mug\"}",
                Product.class));
        controller = Robolectric.buildActivity(DailyTaskActivity.class).setup();
        activity = controller.get();
        TextView coins = (TextView) activity.findViewById(R.id.tv_coins);
        Await.until(() -> "120".equals(coins.getText().toString()));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds the Task through DynamicMessage on the fields task_name, type and link_content, then
     * reparses the bytes as a Task. The enum value is matched by name, so LinkType.H5 maps to the
     * descriptor's value named H5.
     */
    private static Task task(String name, LinkType type, String content) throws Exception {
        Descriptor d = Task.getDescriptor();
        EnumValueDescriptor link = d.findFieldByName("type").getEnumType().findValueByName(type.name());
        return Task.parseFrom(DynamicMessage.newBuilder(d).setField(d.findFieldByName("task_name"), name)
                .setField(d.findFieldByName("type"), link)
                .setField(d.findFieldByName("link_content"), content).build().toByteArray());
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs and the layout fixes the list at 1000x2000, so the
     * rows are bound before findViewHolderForAdapterPosition is called; without this, the holder
     * lookup can return null.
     */
    private static View row(View list, int position) {
        RecyclerView rows = (RecyclerView) list;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tasksAndCouponsShowAndTheirButtonsOpenTheirPages() {
        View checkIn = row(activity.findViewById(R.id.recycler_view), 0);
        assertEquals("Check in", ((TextView) checkIn.findViewById(R.id.title)).getText().toString());
        checkIn.findViewById(R.id.go_bt).performClick();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torsazo.assistant.ui.browser.BrowserActivity", page.getComponent().getClassName());
        assertEquals("https://h5.example/checkin", page.getStringExtra("url"));

        // The coupon pager is expected to show because the route holds one product.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());
        View pager = activity.findViewById(R.id.pager);
        // Running the queued main-looper work lets the pager build its page before its list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View mug = row(pager.findViewById(R.id.recycler_view), 0);
        assertEquals("Mug", ((TextView) mug.findViewById(R.id.tv_name)).getText().toString());
        View coupon = mug.findViewById(R.id.btn_action);
        coupon.performClick();
        // The coupon button starts a page whose "url" is the product's src.
        assertEquals("https://mall.example/mug",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void anInfoTaskShowsItsTextAndACompletedMissionReloads() {
        // Row 1 is the INFO task; its button shows a dialog whose message is the task's
        // link_content instead of starting a page.
        row(activity.findViewById(R.id.recycler_view), 1).findViewById(R.id.go_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ask me anything",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Raising the total from 120 to 130 before the broadcast makes the reload visible in the
        // coin text.
        settings.tcoin.totalTBs = 130;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action.MISSION_SUCCESS"));
        TextView coins = (TextView) activity.findViewById(R.id.tv_coins);
        Await.until(() -> "130".equals(coins.getText().toString()));
    }

    @Test
    public void comingBackToTheTasksShowsTheNewCoins() {
        row(activity.findViewById(R.id.recycler_view), 0).findViewById(R.id.go_bt).performClick();
        // The total changes to 140 while the activity is stopped, so the text reading 140 after
        // resume shows that the activity reloads when it comes back.
        controller.pause().stop();
        settings.tcoin.totalTBs = 140;
        controller.restart().resume();
        TextView coins = (TextView) activity.findViewById(R.id.tv_coins);
        Await.until(() -> "140".equals(coins.getText().toString()));
    }
}
