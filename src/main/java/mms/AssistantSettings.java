/*
 * Reports the current assistant as the hotword id held by TtsSettings.
 */
package mms;

/** The assistant the speaker answers to: the id of its hotword (see {@link TtsSettings}). */
public final class AssistantSettings {

    private AssistantSettings() {
    }

    public static String getAssistant() {
        return TtsSettings.getHotword();
    }
}
