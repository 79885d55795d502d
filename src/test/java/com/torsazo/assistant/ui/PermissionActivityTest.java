/*
 * Starts PermissionActivity, clicks its request button and checks three outcomes. The stored
 * permission flag turns true. MainActivity is started with a "from" extra naming this screen. The
 * screen finishes.
 */
package com.torsazo.assistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.AppState;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void confirmingRecordsItAndGoesOnToTheMainScreen() {
        PermissionActivity screen = Robolectric.setupActivity(PermissionActivity.class);
        // A fresh app must begin with the flag false, or the assertTrue after the click would
        // prove nothing.
        assertFalse(AppState.hasPermissions());

        screen.findViewById(R.id.request).performClick();

        assertTrue(AppState.hasPermissions());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells MainActivity which screen sent it.
        assertEquals("PermissionActivity", next.getStringExtra("from"));
        assertTrue(screen.isFinishing());
    }
}
