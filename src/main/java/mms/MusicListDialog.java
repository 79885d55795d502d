/*
 * A subclass that shows the same play-list dialog under the music bar's name.
 */
package mms;

import com.torsazo.tichome.media.MediaSessionInfo;

/**
 * The music bar's name for the speaker's play list dialog ({@link MusicListDialogFragment}).
 */
public class MusicListDialog extends MusicListDialogFragment {

    /**
     * Goes through withArguments so the arguments match the parent's own newInstance.
     */
    public static MusicListDialog newInstance(String deviceId, MediaSessionInfo info) {
        return withArguments(new MusicListDialog(), deviceId, info);
    }
}
