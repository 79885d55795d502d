/*
 * Builds a list of media items, either from the "PHOTOS" paths given in the intent or from
 * MediaStore, newest first and skipping files over the size limit. The items are shown as a grid
 * of checkable file names. The paths in picked are the selection: the grid checks the cells whose
 * path is in it, toggle edits it and redraws the grid, and done returns it. Video mode is on only
 * when SHOW_VIDEO is true and SHOW_PHOTO is explicitly false; it queries videos and keeps at most
 * one pick.
 */
package com.torsazo.assistant.community.widget.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.assistant.community.widget.photopicker.entity.Photo;
import com.torsazo.baiding.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mms.BaseActivity;

/**
 * Picks up to a number of pictures, or one video, of the device (or, given "photos", unpicks some
 * of those); "done" answers the pictures' paths ("SELECTED_PHOTOS") or the video
 * ("SELECTED_VIDEO").
 */
public class PhotoPickerActivity extends BaseActivity {

    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_PHOTO = "SHOW_PHOTO";
    public static final String EXTRA_SHOW_VIDEO = "SHOW_VIDEO";
    public static final String EXTRA_MAX_SIZE = "MAX_FILE_SIZE";
    public static final String EXTRA_SELECTED = "SELECTED";
    public static final String EXTRA_PHOTOS = "PHOTOS";
    public static final String EXTRA_CURRENT = "CURRENT";

    /**
     * picked holds paths rather than items, so two items with the same path are picked and
     * unpicked together.
     */
    final List<Photo> items = new ArrayList<>();
    final ArrayList<String> picked = new ArrayList<>();
    private int maxCount;
    private boolean video;

    @Override
    protected int getLayoutId() {
        return R.layout.community_activity_photo_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 9);
        // SHOW_PHOTO defaults to true, so setting SHOW_VIDEO alone still gives picture mode.
        video = intent.getBooleanExtra(EXTRA_SHOW_VIDEO, false) && !intent.getBooleanExtra(EXTRA_SHOW_PHOTO, true);
        ArrayList<String> given = intent.getStringArrayListExtra(EXTRA_PHOTOS);
        ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_SELECTED);
        // Preselected paths are kept even when they are not in the list; they count toward the
        // limit and are returned in picture mode.
        if (selected != null) {
            picked.addAll(selected);
        }
        // Given paths are shown as they are, without a size, dimensions or a query, so the size
        // limit applies only to the MediaStore query.
        if (given != null) {
            for (String path : given) {
                Photo photo = new Photo();
                photo.path = path;
                items.add(photo);
            }
        } else {
            // The Long.MAX_VALUE default means no size limit.
            query(intent.getLongExtra(EXTRA_MAX_SIZE, Long.MAX_VALUE));
        }
        GridView grid = (GridView) findViewById(R.id.community_picker_grid);
        // The checked state comes from picked in getView, not from the GridView's choice mode.
        grid.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused when it is a CheckedTextView, and each cell shows the
                // file's name rather than its full path.
                CheckedTextView cell = view instanceof CheckedTextView ? (CheckedTextView) view
                        : (CheckedTextView) getLayoutInflater().inflate(R.layout.community_item_picker, parent, false);
                cell.setText(new File(items.get(position).path).getName());
                cell.setChecked(picked.contains(items.get(position).path));
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(position));
        // The grid scrolls to the CURRENT position, which defaults to the first item.
        grid.setSelection(intent.getIntExtra(EXTRA_CURRENT, 0));
        findViewById(R.id.community_picker_done).setOnClickListener(v -> done());
        ((TextView) findViewById(R.id.community_picker_empty)).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void query(long maxSize) {
        // The column order matters because the loop reads columns by index: 0 is the path, 1 the
        // size, 2 the width, 3 the height and 4 the duration (video only).
        String[] columns = video
                ? new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // try-with-resources closes the cursor, and a null cursor ends the loop at once.
        try (Cursor cursor = getContentResolver().query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // MediaStore sizes are in bytes. For example, with a 5000000 limit a 6 MB file is
                // skipped.
                if (cursor.getLong(1) > maxSize) {
                    continue;
                }
                Photo photo = new Photo();
                photo.path = cursor.getString(0);
                photo.width = cursor.getInt(2);
                photo.height = cursor.getInt(3);
                photo.duration = video ? cursor.getLong(4) : 0;
                items.add(photo);
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.select_error_tips, Toast.LENGTH_SHORT).show();
        }
    }

    /** Picks or unpicks an item; no more than the count (one video). */
    void toggle(int position) {
        String path = items.get(position).path;
        // Removing first means a tap on a picked item unpicks it even when the limit has been
        // reached.
        if (picked.remove(path)) {
            refresh();
            return;
        }
        if (video) {
            // In video mode a new pick replaces the old one, so at most one stays picked.
            picked.clear();
        } else if (picked.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.photopicker_over_max_count_tips, maxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        picked.add(path);
        refresh();
    }

    private void refresh() {
        ((BaseAdapter) ((GridView) findViewById(R.id.community_picker_grid)).getAdapter()).notifyDataSetChanged();
    }

    void done() {
        Intent result = new Intent();
        if (video) {
            // The Photo whose path was picked is returned; if two items share that path, the last
            // one wins. With nothing picked there is no SELECTED_VIDEO extra.
            for (Photo photo : items) {
                if (picked.contains(photo.path)) {
                    result.putExtra("SELECTED_VIDEO", photo);
                }
            }
        } else {
            // The paths come back in the order they were picked, with any preselected paths first.
            result.putStringArrayListExtra("SELECTED_PHOTOS", picked);
        }
        // The result is RESULT_OK even when nothing is picked.
        setResult(RESULT_OK, result);
        finish();
    }
}
