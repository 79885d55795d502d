/*
 * Starts the same picker activity through MediaPicker's Builder, but with code 666, so its result
 * is told apart from the picker's 233.
 */
package mms;

/**
 * Shows the pictures picked for a post, where some may be unpicked; the ones kept come back with
 * request code 666 as "SELECTED_PHOTOS".
 */
public final class MediaPreview {

    public static final int REQUEST_CODE = 666;

    private MediaPreview() {
    }

    public static MediaPicker.Builder builder() {
        return new MediaPicker.Builder(REQUEST_CODE);
    }
}
