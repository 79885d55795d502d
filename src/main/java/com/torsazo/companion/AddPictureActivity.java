/*
 * Lets the user pick a device photo and send it to a connected wearable. onCreate builds a
 * three-column grid and starts a background task. The task queries the media store newest first
 * and hands each image's content URI to the grid's adapter on the UI thread. Thumbnails are
 * decoded from the image file whenever a cell is shown. A tap resolves the image's file path and
 * pushes the file as an urgent data item at /picture, and leaving the screen finishes the
 * activity.
 */
package com.torsazo.companion;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.torsazo.android.wearable.Asset;
import com.torsazo.android.wearable.PutDataRequest;
import com.torsazo.wear.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import mms.CompanionBaseActivity;
import mms.WearApis;

public class AddPictureActivity extends CompanionBaseActivity implements AdapterView.OnItemClickListener {

    private GridView sdcardImages;
    private ImageAdapter imageAdapter;

    @Override
    public void onCreate(Bundle icicle) {
        // Window features must be requested before the content is set, so this comes first. It
        // enables the progress spinner shown while images load.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(icicle);
        setContentView(R.layout.add_picture);
        setupViews();
        loadImages();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches each visible cell's drawable from its view and then finishes, so the activity
        // never comes back from the background.
        GridView gridView = sdcardImages;

        int count = gridView.getChildCount();

        ImageView v;

        for (int i = 0; i < count; i++) {
            v = (ImageView) gridView.getChildAt(i);
            v.getDrawable().setCallback(null);
        }
        finish();
    }

    private void setupViews() {
        sdcardImages = (GridView) findViewById(R.id.sdcard);
        sdcardImages.setNumColumns(3);
        sdcardImages.setClipToPadding(false);
        sdcardImages.setOnItemClickListener(this);

        // The adapter starts empty and is filled by LoadImagesFromSDCard.
        imageAdapter = new ImageAdapter(getApplicationContext());
        sdcardImages.setAdapter(imageAdapter);
    }

    private void loadImages() {
        new LoadImagesFromSDCard().execute();
    }

    /**
     * The adapter is notified after each added photo, so the grid grows as images arrive.
     */
    private void addImage(LoadedImage... image) {
        for (LoadedImage photo : image) {
            imageAdapter.addPhoto(photo);
            imageAdapter.notifyDataSetChanged();
        }
    }

    class LoadImagesFromSDCard extends  AsyncTask<Object, LoadedImage, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            Cursor cursor = null;
            try {
                String[] projection = null;

                // A null projection returns all columns. Rows are sorted by date_modified
                // descending, newest first.
                cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                        "date_modified desc");
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                cursor.getCount();

                while (cursor.moveToNext()) {
                    int id = cursor.getInt(column_index);
                    // Builds the row's content URI by appending its numeric id to the images
                    // collection URI.
                    Uri imageUri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""
                                    + id);
                    if(imageUri != null ) {
                        LoadedImage bitmap = new LoadedImage(AddPictureActivity.this, imageUri);
                        // Only the URI is handed over here; no bitmap is decoded on the background
                        // thread.
                        publishProgress(bitmap);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void onProgressUpdate(LoadedImage... value) {
            addImage(value);
        }

        @Override
        protected void onPostExecute(Object result) {
            setProgressBarIndeterminateVisibility(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LoadedImage item = (LoadedImage) imageAdapter.getItem(position);
        Uri uri = item.getUri();
        // A null path means the media store returned no row for this URI, and the tap is ignored.
        String image_path = getRealPathFromURI(this, uri);
        if (image_path == null) {
            return;
        }
        File file = new File(image_path);
        pushPicture(file);
    }

    class ImageAdapter extends BaseAdapter {

        public ImageAdapter(Context context) {
            mContext = context;
        }

        public void addPhoto(LoadedImage photo) {
            photos.add(photo);
        }

        public int getCount() {
            return photos.size();
        }

        public Object getItem(int position) {
            return photos.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled cell when one is offered. The bitmap is decoded again on every call,
         * because LoadedImage keeps none.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(mContext);
            } else {
                imageView = (ImageView) convertView;
            }

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(8, 8, 8, 8);
            LoadedImage item = photos.get(position) ;
            imageView.setImageBitmap(item.getBitmap());

            return imageView;
        }

        private Context mContext;

        private ArrayList<LoadedImage> photos = new ArrayList<>();
    }

    static class LoadedImage {
        /**
         * Resolves the file path through the media store and decodes it anew on each call; nothing
         * is cached.
         */
        public Bitmap getBitmap() {
            String path = getRealPathFromURI(mContext, mUri);
            return loadBitmap(path);
        }

        LoadedImage(Context ctx, Uri uri) {
            mUri = uri;
            mContext = ctx;
        }

        public Uri getUri() {
            return mUri;
        }

        private Bitmap loadBitmap(final String path) {
            // Cell side: the screen width minus 24 px, split over three columns, so 1080 px gives
            // 352.
            int size = (mContext.getResources().getDisplayMetrics().widthPixels - 24) / 3;
            Bitmap Bitmap = ImageUtils.decodeSampledBitmapFromFile(path, size, size);
            if (Bitmap != null) {
                // Scales to an exact square and recycles the sampled source, since only the
                // thumbnail is returned.
                Bitmap thumbnail = Bitmap.createScaledBitmap(Bitmap,
                        size, size, true);
                Bitmap.recycle();
                return thumbnail;
            }
            return null;
        }

        Uri mUri;
        Context mContext;
    }

    /**
     * Sends the file as the picture asset of an urgent data item at /picture through the shared
     * client, then shows a toast. If the file cannot be opened, the request is still sent, without
     * an asset.
     */
    public void pushPicture(File file) {
        PutDataRequest request = PutDataRequest.create("/picture");
        request.setUrgent();
        try {
            Asset asset = Asset.createFromFd(ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_READ_ONLY));
            request.putAsset("picture", asset);
        } catch (FileNotFoundException e) {
        }

        WearApis.dataApi.putDataItem(TorsazoClient.getInstance(), request);
        Toast.makeText(this, R.string.picture_sending, Toast.LENGTH_LONG).show();
    }

    //获得绝对路径
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Queries the DATA column of the given content URI and returns the first row's value, or
        // null when there is no row. The cursor is closed on every path.
        String result;
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index);
                return result;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }
}
