/*
 * Plain field holder filled from the server's answer; the subclass adds the page-specific field.
 */
package mms;

/**
 * Whether a speaker has unheard voice messages, as the settings page reads it: status 1 when it
 * has.
 */
public class VoiceMessageBean {
    public int status;
}
