/*
 * Creates a uniquely named JPEG file under the app's photos folder, records its path and asks the
 * camera app to write into it. The result arrives with REQUEST_CAMERA, and getPhotoPath then names
 * the file, which exists only if the picture was taken.
 */
package mms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Takes a picture with the camera app into a new file (answered with request code 1). */
public class CameraHelper {

    public static final int REQUEST_CAMERA = 1;

    private final Activity activity;
    private String photoPath;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    public void openCamera(Activity activity) {
        File dir = new File(activity.getExternalFilesDir(null), "photos");
        dir.mkdirs();
        File file = new File(dir, FileUtils.getUniqueName(dir, "photo_" + System.currentTimeMillis()) + ".jpg");
        // The path is recorded before launching, because the camera result itself does not say
        // where the picture went.
        photoPath = file.getPath();
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths; a file URI is used then.
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** The file of the last picture asked for. */
    public String getPhotoPath() {
        return photoPath;
    }
}
