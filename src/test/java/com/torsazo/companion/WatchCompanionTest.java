/*
 * Checks AboutActivity's links under two locales, and checks that BrowserActivity closes when it
 * is given no address. The per-test qualifiers choose the locale, so the resources pick that
 * region's pages. The links go to the app's own BrowserActivity, with the url and key_title
 * extras, rather than to an outside browser.
 */
package com.torsazo.companion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The watch companion pages the assistant app keeps. */
@RunWith(RobolectricTestRunner.class)
public class WatchCompanionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "en-rUS")
    public void aboutLinksOpenTheRegionsPagesInTheBrowser() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();

        screen.findViewById(R.id.home_web).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://en.companyhome.example/", intent.getStringExtra("url"));
        assertEquals(screen.getString(R.string.home_web), intent.getStringExtra("key_title"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aboutInChinaLinksTheChineseForum() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        screen.findViewById(R.id.bbs_web).performClick();
        assertEquals("http://bbs.companyhome.example/",
                shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void browserWithoutAnAddressCloses() {
        // The intent carries no url extra, and the activity finishes during setup.
        BrowserActivity screen = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class)).setup().get();
        assertEquals(true, screen.isFinishing());
    }
}
