/*
 * Starts the system video capture with a 15-second limit. On return it resolves the recorded
 * file's path, cuts a thumbnail from it, saves that as a JPEG and answers all of these. Any
 * failure along the way answers RESULT_CANCELED.
 */
package com.torsazo.assistant.community.cameralibrary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import mms.BitmapUtils;
import mms.FileUtils;
import mms.VideoUtils;

/**
 * Records a video with the camera app and answers its file ("video"), a cover picture cut from
 * it ("path") and its size ("width", "height"); nothing when no video was recorded.
 */
public class CameraActivity extends Activity {

    static final int REQUEST_RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so a recreated activity waits for the pending result
        // instead of opening the camera again.
        if (savedInstanceState == null) {
            Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    .putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
            if (record.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(record, REQUEST_RECORD);
            } else {
                // No app can record video, so it answers canceled at once.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled recording, missing data or an unresolvable URI leaves video null, which makes
        // frame null and leads to RESULT_CANCELED.
        String video = resultCode == RESULT_OK && data != null ? pathOf(data.getData()) : null;
        Bitmap frame = video == null ? null : VideoUtils.getThumbnail(video);
        if (frame == null) {
            setResult(RESULT_CANCELED);
        } else {
            // Covers go to a videoThumb folder in the app's external files directory, named after
            // the video file with thumb added.
            File dir = new File(getExternalFilesDir(null), "videoThumb");
            String cover = BitmapUtils.saveBitmap(frame, dir,
                    FileUtils.getUniqueName(dir, new File(video).getName() + "thumb"), ".jpg");
            setResult(RESULT_OK, new Intent().putExtra("video", video).putExtra("path", cover)
                    .putExtra("width", frame.getWidth()).putExtra("height", frame.getHeight()));
        }
        finish();
    }

    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Content URIs are looked up by their file path column. A null cursor is allowed, since
        // try-with-resources skips closing a null resource.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA},
                null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
