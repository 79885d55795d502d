package com.torsazo.assistant.community.widget.photopicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import mms.MediaPreview;

/** The post editor's preview of its pictures: the ones left picked go back to it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    @Test
    public void previewAnswersThePicturesLeftPicked() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        // All three paths are passed as selected, with the second one as the current item.
        MediaPreview.builder().setPhotos(photos).setSelected(photos).setCurrentItem(1).start(editor);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The preview is started for a result with request code 666.
        assertEquals(666, started.requestCode);

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.community_picker_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping position 1 in the grid unselects "/sdcard/b.jpg".
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.community_picker_done).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result keeps the original order minus the unselected picture: a and c.
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"), result.getStringArrayListExtra("SELECTED_PHOTOS"));
    }
}
