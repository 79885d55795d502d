/*
 * Checks that the mic debug screen's buttons switch the microphone view between its states, judged
 * by the colour actually drawn. NATIVE graphics mode makes draw render real pixels, so
 * buttonColour can sample a bitmap. The test compares states against each other rather than
 * against fixed colour values.
 */
package com.torsazo.assistant.ui.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MicViewDebugActivityTest {

    /** The colour of the microphone button below its glyph, as drawn. */
    private static int buttonColour(View mic) {
        // The view is laid out at 100 by 100 on every call, so the sampled point falls on the same
        // spot whichever state was set.
        mic.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        mic.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        mic.draw(new Canvas(bitmap));
        // Point (50, 80) is horizontally centred and in the lower fifth, below the glyph.
        return bitmap.getPixel(50, 80);
    }

    @Test
    public void eachButtonPutsTheMicrophoneInItsState() {
        MicViewDebugActivity screen = Robolectric.setupActivity(MicViewDebugActivity.class);
        View mic = screen.findViewById(R.id.mic);
        int ready = buttonColour(mic);

        ShellTestSupport.click(screen.findViewById(R.id.error));
        int error = buttonColour(mic);
        ShellTestSupport.click(screen.findViewById(R.id.retry));
        // Retry leaves the error colour unchanged, start returns to the ready colour, and the
        // final assertion makes sure ready and error differ, so the equality checks mean
        // something.
        assertEquals(error, buttonColour(mic));

        ShellTestSupport.click(screen.findViewById(android.support.v4.R.id.start));
        assertEquals(ready, buttonColour(mic));
        assertTrue(ready != error);
    }
}
