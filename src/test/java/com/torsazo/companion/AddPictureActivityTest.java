/*
 * Checks that AddPictureActivity.pushPicture puts a data item for the watch under the /picture
 * path. The activity is only created, not started or resumed, before a small file is written to
 * its cache directory and pushed. The result is read back from the private items map of
 * Wearable.DataApi by reflection, keyed by path.
 */
package com.torsazo.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsazo.android.wearable.PutDataRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import mms.Wearable;

/** Sending a picture to the watch. */
@RunWith(RobolectricTestRunner.class)
public class AddPictureActivityTest {
    @Test
    public void tappedPictureIsPutForTheWatchUnderPicture() throws Exception {
        AddPictureActivity screen = Robolectric.buildActivity(AddPictureActivity.class).create().get();
        // The three bytes are arbitrary; the test only checks the item's path, not its content.
        File file = new File(screen.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }

        screen.pushPicture(file);

        // getDeclaredField looks only at the runtime class of DataApi, so items must be declared
        // on that class itself.
        Field items = Wearable.DataApi.getClass().getDeclaredField("items");
        items.setAccessible(true);
        Object item = ((Map<?, ?>) items.get(Wearable.DataApi)).get("/picture");
        assertTrue(item instanceof PutDataRequest);
        assertEquals("/picture", ((PutDataRequest) item).getUri());
    }
}
