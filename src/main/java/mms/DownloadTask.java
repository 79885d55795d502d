/*
 * Runs the download on the AsyncTask background thread with ApiClient's OkHttp client. It streams
 * the response body into a file named args[1] under the public pictures directory and returns the
 * File, or null. onPostExecute then shows a toast on the main thread: the saved path on success,
 * or the network error text for any null result.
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

/** Saves a picture (url, file name) into the pictures folder and says where. */
public class DownloadTask extends AsyncTask<String, Void, File> {

    private final Activity activity;

    public DownloadTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected File doInBackground(String... args) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, args[1]);
        // args[0] is the URL; try-with-resources closes the response on every path.
        try (Response response = ApiClient.http().newCall(new Request.Builder().url(args[0]).build()).execute()) {
            // A failed status or a missing body returns null before the folder is created.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // An existing folder is fine here; if the folder cannot be made, the FileOutputStream
            // throws and the catch below returns null.
            dir.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        } catch (Exception e) {
            Logger.e("DownloadTask", "download failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        Toast.makeText(activity, file == null ? activity.getString(R.string.network_error)
                : activity.getString(R.string.community_picture_saved, file.getPath()), Toast.LENGTH_SHORT).show();
    }
}
