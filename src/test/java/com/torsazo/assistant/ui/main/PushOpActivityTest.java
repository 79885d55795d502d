/*
 * Checks that push intents, addressed only by action within the app's package, resolve through the
 * manifest to PushOpActivity. That activity forwards to the screen the action names and finishes
 * itself. push builds the implicit intent. open resolves it with the package manager, checks what
 * it resolved to, and launches PushOpActivity with a copy made explicit. It then asserts that the
 * activity is finishing and returns the next started intent, or null when nothing was started.
 */
package com.torsazo.assistant.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.setting.achievement.AchievementActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushOpActivityTest {

    private static Intent push(String action) {
        // Setting the package limits resolution to this app's own manifest entries.
        return new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the screen a push's action resolves to, and returns what it started. */
    private static Intent open(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        assertEquals(PushOpActivity.class.getName(), info.activityInfo.name);
        // The copy keeps the push's action and extras and adds the resolved class, so Robolectric
        // can build that activity directly.
        PushOpActivity activity = Robolectric.buildActivity(PushOpActivity.class,
                new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name))
                .setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPushOpensTheScreenItsActionNames() {
        Intent card = open(push("com.torsazo.baiding.action.CARD_PUSH").putExtra("message_id", "m1"));
        assertEquals(MainActivity.class.getName(), card.getComponent().getClassName());
        // The card push reaches MainActivity with its action and message_id unchanged; for this
        // action MainActivity.tabOf gives the home tab.
        assertEquals("com.torsazo.baiding.action.CARD_PUSH", card.getAction());
        assertEquals("m1", card.getStringExtra("message_id"));

        Intent page = open(push("com.torsazo.baiding.action.OPERATE_PUSH")
                .putExtra("url", "http://127.0.0.1/offer"));
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/offer", page.getStringExtra("url"));

        Intent achievement = open(push("com.torsazo.baiding.action.ACHIEVEMENT_PUSH"));
        assertEquals(AchievementActivityV2.class.getName(), achievement.getComponent().getClassName());
    }

    @Test
    public void anOperatePushWithoutAPageOrAPushWithoutActionOpensNothing() {
        // An OPERATE_PUSH without a "url" extra starts nothing. An activity launched with no
        // action also starts nothing, yet both still finish.
        assertNull(open(push("com.torsazo.baiding.action.OPERATE_PUSH")));
        PushOpActivity bare = Robolectric.buildActivity(PushOpActivity.class).setup().get();
        assertTrue(bare.isFinishing());
        assertNull(shadowOf(bare).getNextStartedActivity());
    }
}
