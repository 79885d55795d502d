/*
 * A grid that pages through a list of watch faces. newInstance copies in the faces and whether
 * names show. Each showWatchFaces call clears the grid and rebuilds the cells for one slice: a 72
 * dp picture loaded by Glide over an optional name. With three columns, a slice of six fills two
 * rows.
 */
package mms;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A grid of watch faces (picture and name), three a row, showing a page of them at a time. */
public class WatchFaceView extends GridLayout {

    /** One watch face. */
    public static class Face implements java.io.Serializable {
        public String name;
        /**
         * image_url in the JSON maps to this field, while name keeps its own name.
         */
        @SerializedName("image_url")
        public String imageUrl;
    }

    /**
     * Holds a copy of the list passed in, so later changes to the caller's list do not reach the
     * grid.
     */
    private final List<Face> faces = new ArrayList<>();
    private boolean showNames;

    public WatchFaceView(Context context) {
        super(context);
        setColumnCount(3);
    }

    public static WatchFaceView newInstance(Context context, List<Face> faces, boolean showNames) {
        WatchFaceView view = new WatchFaceView(context);
        // A null list gives an empty grid.
        if (faces != null) {
            view.faces.addAll(faces);
        }
        view.showNames = showNames;
        return view;
    }

    public int getWatchFaceCount() {
        return faces.size();
    }

    /** Shows count faces from offset on. */
    public void showWatchFaces(int offset, int count) {
        // Old cells are removed first so each call shows only its own slice.
        removeAllViews();
        // Converted on each call so each picture is 72 dp square at any screen density.
        int size = DisplayUtils.dpToPx(getContext(), 72);
        // The end is clamped to the list size. With 8 faces, offset 6 and count 6 show faces 6 and
        // 7 only; an offset at or past the end shows nothing.
        for (int i = offset; i < Math.min(faces.size(), offset + count); i++) {
            Face face = faces.get(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(getContext());
            cell.addView(image, new LinearLayout.LayoutParams(size, size));
            Glide.with(getContext()).load(face.imageUrl).into(image);
            TextView name = new TextView(getContext());
            name.setText(face.name);
            // The name view is added even when hidden; GONE keeps it from taking space, so the
            // cell is just the picture.
            name.setVisibility(showNames ? View.VISIBLE : View.GONE);
            cell.addView(name);
            // Undefined row and column let the grid place cells in order, and a weight of 1 on
            // both axes shares spare space evenly among them.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(UNDEFINED, 1f), GridLayout.spec(UNDEFINED, 1f));
            addView(cell, params);
        }
    }
}
