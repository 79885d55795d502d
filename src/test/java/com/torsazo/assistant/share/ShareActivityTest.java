/*
 * Opens ShareActivity with title, desc and url extras and checks that two text views show the
 * title and the description. Clicking the share button must start a chooser whose wrapped intent
 * carries the title and the url as one text, and must leave the activity finishing.
 */
package com.torsazo.assistant.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void theLinkGoesToTheShareSheetWithoutWeChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("title", "Rain tomorrow").putExtra("desc", "Take an umbrella")
                .putExtra("url", "https://weather.example/today");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("Rain tomorrow", ((TextView) share.findViewById(R.id.stamp)).getText());
        assertEquals("Take an umbrella", ((TextView) share.findViewById(R.id.like)).getText());

        share.findViewById(R.id.share_to_friends).performClick();

        // The started intent is the chooser itself; the share intent it offers sits in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the title, a single space, then the url, with no description.
        assertEquals("Rain tomorrow https://weather.example/today",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing closes the page at once.
        assertTrue(share.isFinishing());
    }
}
