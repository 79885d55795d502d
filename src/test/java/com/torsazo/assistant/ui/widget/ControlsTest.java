/*
 * Builds the custom widgets straight on the application context, with no activity or layout, and
 * checks what each one reports to its listener. Every listener appends to the shared calls list in
 * order, so each test compares the whole sequence at once. The sequence shows both the events that
 * reach the listener and those that are dropped.
 */
package com.torsazo.assistant.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mic button, the switch and the pager. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void switchCanShowAStoredStateWithoutTellingItsListener() {
        SwitchButton button = new SwitchButton(app);
        button.setOnCheckedChangeListener((b, checked) -> calls.add("checked " + checked));
        // Setting the state with no event keeps the listener silent, so the later click is the
        // only event recorded; it unchecks the switch.
        button.setCheckedImmediatelyNoEvent(true);
        assertTrue(button.isChecked());
        button.performClick();
        assertFalse(button.isChecked());
        assertEquals("[checked false]", calls.toString());
    }

    @Test
    public void pagerTurnsOnlyWhenScrollingIsOn() {
        NonScrollViewPager pager = new NonScrollViewPager(app);
        // A fresh pager refuses both to handle and to intercept a down event at (10, 10), so
        // scrolling starts out off.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
    }

    @Test
    public void micReportsTapsAndVolumeOnlyWhileRecording() {
        MicView mic = new MicView(app);
        mic.setMicOnClickListener(new MicView.OnUserClickListener() {
            @Override
            public void onClick() {
                calls.add("tap");
            }

            @Override
            public void onProgress(int progress) {
                calls.add("volume " + progress);
            }
        });
        // Only the volume set while recording reaches the listener, and 2f arrives as 100. The
        // 0.5f set before recording and the 0.3f set after cancelling are dropped, while the tap
        // is still reported after cancelling.
        mic.setVolume(0.5f);
        mic.startRecording();
        mic.setVolume(2f);
        mic.cancelRecording();
        mic.setVolume(0.3f);
        mic.performClick();
        assertEquals("[volume 100, tap]", calls.toString());
    }

}
