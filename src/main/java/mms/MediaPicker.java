/*
 * Builds the intent for PhotoPickerActivity and starts it for a result. Each Builder setter writes
 * one extra into the builder's own Intent, so a setter called twice keeps the last value. An extra
 * never set leaves the picker's own default. MediaPreview reuses this Builder with another code,
 * so onActivityResult must check the code to tell the two results apart.
 */
package mms;

import android.app.Activity;
import android.content.Intent;

import com.torsazo.assistant.community.widget.photopicker.PhotoPickerActivity;

import java.util.ArrayList;

/**
 * Picks pictures or a video of the device ({@link PhotoPickerActivity}); the picks come back with
 * request code 233 as "SELECTED_PHOTOS" (paths) or "SELECTED_VIDEO" (a Photo).
 */
public final class MediaPicker {

    public static final int REQUEST_CODE = 233;

    private MediaPicker() {
    }

    public static Builder builder() {
        return new Builder(REQUEST_CODE);
    }

    /** What may be picked, and what is picked already. */
    public static class Builder {
        /**
         * One intent per builder, so calling start again sends the same extras.
         */
        final Intent intent = new Intent();
        final int requestCode;

        /**
         * Package-private, so request codes other than 233 come only from this package, as
         * MediaPreview's 666 does.
         */
        Builder(int requestCode) {
            this.requestCode = requestCode;
        }

        public Builder setMaxCount(int count) {
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, count);
            return this;
        }

        public Builder setShowPhoto(boolean show) {
            intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_PHOTO, show);
            return this;
        }

        public Builder setShowVideo(boolean show) {
            intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_VIDEO, show);
            return this;
        }

        public Builder setShowCamera(boolean show) {
            return this;
        }

        public Builder setPreviewEnabled(boolean enabled) {
            return this;
        }

        public Builder setMaxFileSize(long bytes) {
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_SIZE, bytes);
            return this;
        }

        public Builder setSelected(ArrayList<String> paths) {
            intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, paths);
            return this;
        }

        public Builder setPhotos(ArrayList<String> paths) {
            intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_PHOTOS, paths);
            return this;
        }

        public Builder setCurrentItem(int position) {
            intent.putExtra(PhotoPickerActivity.EXTRA_CURRENT, position);
            return this;
        }

        public void start(Activity activity) {
            // The class is set here rather than in the constructor because the activity is known
            // only now.
            intent.setClass(activity, PhotoPickerActivity.class);
            // The picks arrive in this activity's onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
