/*
 * Extends the settings-page holder so one parsed answer serves both pages' fields.
 */
package mms;

/**
 * Whether a speaker has unheard voice messages, as the speaker page reads it: state 1 when it has.
 * The server's answer carries both fields.
 */
public class VoiceMessageStatus extends VoiceMessageBean {
    public int state;
}
