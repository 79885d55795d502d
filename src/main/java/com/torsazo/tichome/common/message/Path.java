/*
 * Defines string path constants, grouped by feature into nested final classes that hold only
 * static fields. Most paths join a group prefix and a suffix, and some nest one level further, so
 * Device.SET_EQ resolves to "/device/eq/set". These are compile-time constants, so classes that
 * use them get the text copied in when they are compiled, and changing a value means recompiling
 * those users. Not every path follows the prefix pattern, as the notes on individual groups show.
 */
package com.torsazo.tichome.common.message;

public class Path {


    /**
     * Setup group: DEVICE_REGISTERED is "/setup/device_registered". QQ_MUSIC_UPDATE is a literal
     * with no leading slash and does not use the SETUP prefix.
     */
    public static final class Setup {

        public static final String SETUP                  = "/setup";
        public static final String QQ_MUSIC_UPDATE        = "tichome/qq_music/device/update";
        public static final String DEVICE_REGISTERED      = SETUP + "/device_registered";
    }


    /**
     * OTA group: every entry is the "/ota" prefix plus a suffix, so CHECK_UPGRADE is
     * "/ota/check_upgrade".
     */
    public static final class Ota {

        public static final String OTA                    = "/ota";
        public static final String UPGRADE_STATUS         = OTA + "/upgrade_status";
        public static final String UPGRADE_COMFIRM        = OTA + "/upgrade_comfirm";
        public static final String DOWNLOAD_READY         = OTA + "/download_ready";
        public static final String CHECK_UPGRADE          = OTA + "/check_upgrade";
        public static final String GET_VERSION            = OTA + "/get_version";
    }

    /**
     * Device group: every entry starts with "/device". The EQ and POWER_MODE entries add a second
     * level, so POWER_MODE_SET_STRATEGY is "/device/power_mode/set_strategy".
     */
    public static final class Device {

        public static final String DEVICE                           = "/device";
        public static final String BASIC_INFO                       = DEVICE + "/basic_info";
        public static final String APP_INFO                         = DEVICE + "/app_info";

        public static final String NSD_INFO                         = DEVICE + "/nsd_info";

        public static final String RENAME                           = DEVICE + "/rename";

        public static final String RENAME_CONFIRM                   = DEVICE + "/rename_confirm";

        public static final String ONLINE_STATUS                    = DEVICE + "/online_status";

        public static final String HEARTBEAT                        = DEVICE + "/heartbeat";

        public static final String FEEDBACK                         = DEVICE + "/feedback";

        public static final String UNBIND                           = DEVICE + "/unbind";
        public static final String UNBIND_CONFIRM                   = DEVICE + "/unbind_confirm";
        public static final String SET_HOTWORD                      = DEVICE + "/set_hotword";

        public static final String SET_ADB_DEBUG                    = DEVICE + "/set_adb_debug";
        public static final String REMOVE_LOGS                      = DEVICE + "/remove_logs";

        /**
         * A path of its own and also the prefix for SET_EQ, GET_EQ_INFO and EQ_ENABLE_ALL, so
         * changing it moves all four.
         */
        public static final String EQ                               = DEVICE + "/eq";
        public static final String SET_EQ                           = EQ + "/set";
        public static final String GET_EQ_INFO                      = EQ + "/get";

        public static final String EQ_ENABLE_ALL                    = EQ + "/enable_all";

        /**
         * A path of its own and also the prefix of the two strategy paths below it.
         */
        public static final String POWER_MODE                       = DEVICE + "/power_mode";
        public static final String POWER_MODE_GET_STRATEGY          = POWER_MODE + "/get_strategy";
        public static final String POWER_MODE_SET_STRATEGY          = POWER_MODE + "/set_strategy";

        public static final String MORNING_CALL_AUTOPLAY            = DEVICE + "/morning_call_autoplay";

        public static final String SET_TTS_PARAM                    = DEVICE + "/set_tts_param";
        public static final String SET_TTS_EFFECT                   = DEVICE + "/set_tts_effect";

        public static final String AUTO_CHANGE_ALARM_MEDIA  = DEVICE + "/auto_change_alarm_media";

        public static final String DEVICE_SET_USER_IMPROVE_ENABLE = DEVICE + "/set_user_improve_enable";
        public static final String DEVICE_GET_USER_IMPROVE_ENABLE = DEVICE + "/get_user_improve_enable";

        public static final String SET_MTKLOG_STATUS = DEVICE + "/set_mtklog_status";

        public static final String DO_NOT_DISTURB            = DEVICE + "/do_not_disturb";
        public static final String GET_DO_NOT_DISTURB        = DEVICE + "/get_do_not_disturb";

        public static final String SNOOZE_MODE              = DEVICE + "/snooze_mode";

        public static final String GET_WIFI_SSID            = DEVICE + "/get_wifi_ssid";
        public static final String GET_BT_NAME              = DEVICE + "/get_bt_name";

        public static final String GET_BATTERY_STATUS       = DEVICE + "/get_battery_status";
    }

    /**
     * Media group: the command paths sit under "/media/command", so COMMAND_VOLUME is
     * "/media/command/volume".
     */
    public static final class Media {

        public static final String MEDIA                  = "/media";
        public static final String COMMAND                = MEDIA + "/command";
        /**
         * A literal "/togglepause", built from neither MEDIA nor COMMAND, so it lies outside the
         * /media prefix.
         */
        public static final String COMMAND_PLAY_PAUSE     = "/togglepause";
        public static final String COMMAND_NEXT           = COMMAND + "/next";
        public static final String COMMAND_PREVIOUS       = COMMAND + "/previous";
        public static final String COMMAND_PAUSE          = COMMAND + "/pause";
        public static final String COMMAND_PLAY           = COMMAND + "/play";
        public static final String COMMAND_VOLUME         = COMMAND + "/volume";

        public static final String COMMAND_SET_FAVORITE   = COMMAND + "/set_favorite";
        public static final String COMMAND_SET_REPEAT_MODE  = COMMAND + "/set_repeat_mode";
        public static final String COMMAND_PLAY_CERTAIN_URL = COMMAND + "/play_certain_url";

        public static final String MEDIA_SESSION_INFO         = MEDIA + "/media_session_info";
    }

    /**
     * Voice group: every entry is "/voice" plus a suffix, so VOICE_QUERY is "/voice/query".
     */
    public static final class Voice {

        public static final String VOICE                            = "/voice";
        public static final String VOICE_QUERY                      = VOICE + "/query";
        public static final String VOICE_TRIGGER_SOUND              = VOICE + "/trigger_sound";
        public static final String VOICE_TRIGGER_MULTIKEYWORDS      = VOICE + "/trigger_multikeywords";
        public static final String VOICE_START_SPEECH               = VOICE + "/start_speech";

        public static final String VOICE_GET_HOTWORD_STATUS         = VOICE + "/get_hotword_status";
        public static final String VOICE_SET_HOTWORD_STATUS         = VOICE + "/set_hotword_status";
    }

    /**
     * Proactive group: only AI_TRAINING is built from PROACTIVE. The other entries repeat the
     * "/proactive" text as literals, so changing PROACTIVE alone does not move them.
     */
    public static final class Proactive {

        public static final String PROACTIVE_PUSH = "/proactive/intelligent_push";

        public static final String PROACTIVE = "/proactive";
        public static final String PROACTIVE_MORNING_CALL = "/proactive/morningcall";
        public static final String GET_PROACTIVE_PUSH_TOGGLES = "/proactive/get_proactive_push_toggles";
        public static final String SET_PROACTIVE_PUSH_TOGGLES = "/proactive/set_proactive_push_toggles";

        public static final String AI_TRAINING               = PROACTIVE + "/ai_training";

    }

    public static final class MessageMachine {

        public static final String MESSAGE_MACHINE                    = "/message_machine";
    }

    public static final class Vpa {

        /**
         * A literal with no leading slash, unlike most paths in this class.
         */
        public static final String VPA_USER_REMIND      = "vpa/user/remind";
    }

    /**
     * Two paths under the "/qq_sdk" prefix, for example "/qq_sdk/get_music_quality".
     */
    public static final class QqSdk {

        public static final String QQ_SDK = "/qq_sdk";
        public static final String QQ_SDK_GET_MUSIC_QUALITY = QQ_SDK + "/get_music_quality";
        public static final String QQ_SDK_SET_MUSIC_QUALITY = QQ_SDK + "/set_music_quality";

    }

    /**
     * Local play group: LOCAL_PLAY_MEDIA_PLAY is "/local_play/play_media", with the suffix words
     * in a different order from the constant name.
     */
    public static final class LocalPlay {

        public static final String LOCAL_PLAY = "/local_play";
        public static final String LOCAL_PLAY_TRIGGER_SYNC = LOCAL_PLAY + "/trigger_media_sync";
        public static final String LOCAL_PLAY_MEDIA_PLAY = LOCAL_PLAY + "/play_media";
    }

    public static final class TorsazoApp {

        /**
         * A bare segment with no slash and no group prefix.
         */
        public static final String SYNC_STATE = "sync_state";
    }

    /**
     * Andlink group nests two levels: the VoIP entries sit under "/andlink/voip", so
     * CONTACT_CHANGE is "/andlink/voip/contact_change".
     */
    public static final class Andlink {

        public static final String ANDLINK = "/andlink";

        public static final String ANDLINK_VOIP = ANDLINK + "/voip";

        public static final String ENABLE = ANDLINK_VOIP + "/enable";
        public static final String DISABLE = ANDLINK_VOIP + "/disable";
        public static final String CONTACT_CHANGE = ANDLINK_VOIP + "/contact_change";

    }

}
