package com.torsazo.tichome.device;

/**
 * Constants are grouped per feature; interface fields are implicitly public static final.
 */
public interface Versions {
    interface MediaPlay {
        /**
         * Simple play, resume, skip, set loop mode, get media info.
         */
        int MEDIA_PLAY = 1;
    }

    interface Oem {
        int DEFAULT_VERSION = 20180408;
    }

    interface VoiceMessage {
        /**
         * Set contact name and image.
         */
        int V_1_7 = 1;
    }
}
