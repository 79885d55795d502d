/*
 * Opens a MediaMetadataRetriever for each call on a file path and reads a frame or the duration.
 * It releases the retriever in finally, whether or not the reading succeeded.
 */
package mms;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** A video file's first frame and length. */
public final class VideoUtils {

    private VideoUtils() {
    }

    /** The video's first frame, or null when none can be read. */
    public static Bitmap getThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // getFrameAtTime(0) asks for a frame at time 0; by default the platform returns a
            // nearby sync frame.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Logger.e("VideoUtils", "no frame of " + path + ": " + e.getMessage());
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    /** The video's length as minutes:seconds, "" when unknown. */
    public static String getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The key yields milliseconds as text, for example "83000", which is parsed to a long
            // before formatting. An unparsable value throws NumberFormatException, which is caught
            // below and gives "".
            return millis == null ? "" : TimeUtils.formatDuration(Long.parseLong(millis));
        } catch (RuntimeException e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}
