/*
 * Mirrors a few of the app's R constants under nested classes named like R's, so player code can
 * write VideoR.id.share and get the same int as R.id.share.
 */
package mms;

import com.torsazo.baiding.R;

/**
 * The video player's own resources.
 */
public final class VideoR {
    public static final class layout {
        /**
         * Each constant equals its R counterpart, so removing a resource from R breaks the build
         * here.
         */
        public static final int video_layout_standard = R.layout.video_layout_standard;
    }

    public static final class id {
        public static final int share = R.id.share;
        public static final int more_action = R.id.more_action;
        public static final int mute_action = R.id.mute_action;
        public static final int mask_view = R.id.mask_view;
    }

    public static final class drawable {
        public static final int video_play = R.drawable.video_play;
        public static final int video_pause = R.drawable.video_pause;
        public static final int video_replay = R.drawable.video_replay;
        public static final int ic_open_voice = R.drawable.ic_open_voice;
        public static final int ic_mute = R.drawable.ic_mute;
    }
}
