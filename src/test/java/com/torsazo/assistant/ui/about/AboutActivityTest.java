/*
 * Walks the About screen row by row. With no upgrade pending, the red point is hidden and the
 * version tips are formatted with an empty version. The guide row starts a GUIDE action that,
 * opened at its last page, finishes without starting anything further. The feedback row opens the
 * feedback device list. The wechat row copies a fixed text to the clipboard. A long press on the
 * logo opens EngineDemoActivity.
 */
package com.torsazo.assistant.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.ui.debug.EngineDemoActivity;
import com.torsazo.assistant.ui.guide.GuideActivity;
import com.torsazo.assistant.ui.guide.GuideActivityTest;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void itsRowsOpenTheGuideReplayTheFeedbackAndTheEngineDemo() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // no upgrade is pending
        assertEquals(View.GONE, about.findViewById(R.id.about_ota_red_point).getVisibility());
        // The tips string is formatted with an empty version, which is what an absent upgrade
        // yields.
        assertEquals(about.getString(R.string.about_ota_tips_text, ""),
                ((TextView) about.findViewById(R.id.ota_version_text)).getText().toString());

        ShellTestSupport.click(about.findViewById(R.id.new_feature_guide));
        Intent replay = shadowOf(about).getNextStartedActivity();
        // The guide is reached by action rather than by a component name.
        assertEquals("com.torsazo.baiding.about.GUIDE", replay.getAction());
        // The helper opens the guide at its last page; there the step button only finishes, so a
        // replay from About returns instead of moving on.
        GuideActivity guide = GuideActivityTest.openAtLastPage(replay);
        guide.findViewById(R.id.step).performClick();
        assertTrue(guide.isFinishing());
        // Nothing is started after the guide finishes.
        assertNull(shadowOf(guide).getNextStartedActivity());

        ShellTestSupport.click(about.findViewById(R.id.feedback));
        // Compared as a class-name string.
        assertEquals("com.torsazo.assistant.ui.feedback.FeedbackDeviceListActivity",
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        ShellTestSupport.click(about.findViewById(R.id.wechat));
        ClipboardManager clipboard =
                (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds exactly this text.
        assertEquals("vendor-assistant", clipboard.getPrimaryClip().getItemAt(0).getText());

        // The long press on the logo is the only way shown here to reach the engine demo.
        about.findViewById(R.id.logo).performLongClick();
        assertEquals(EngineDemoActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
