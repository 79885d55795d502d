/*
 * Background task that takes two strings, the picture URL and the file name. It fetches the URL
 * with the shared OkHttp client, streams the body into the public Pictures folder, and returns the
 * file, or null on any failure. Back on the main thread it shows a toast that names the saved file
 * or says the picture was not saved.
 */
package mms;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.torsazo.baiding.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a picture from its address into the phone's Pictures folder under the given name, and
 * says whether it was saved.
 */
public class PictureDownloadTask extends AsyncTask<String, Void, File> {
    private final Activity activity;

    public PictureDownloadTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected File doInBackground(String... params) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, params[1]);
        try (Response response = ApiClient.http().newCall(new Request.Builder().url(params[0]).build()).execute()) {
            // An unsuccessful answer or a missing body returns null before any folder or file is
            // made.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            dir.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1; an existing file of the same name
                // is overwritten.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            Logger.error("PictureDownloadTask", "picture not saved", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        Toast.makeText(activity, file != null ? activity.getString(R.string.cardstream_picture_saved, file.getName())
                : activity.getString(R.string.cardstream_picture_not_saved), Toast.LENGTH_SHORT).show();
    }
}
